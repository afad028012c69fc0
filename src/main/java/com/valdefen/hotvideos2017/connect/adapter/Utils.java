/*
 * Holds a package name string as a static field that any caller can read or reassign.
 */
package com.valdefen.hotvideos2017.connect.adapter;

public class Utils {

    public static String APP_PACKAGE = "com.appro.hotvideo";

}
