package com.valdefen.hotvideos2017.service;

import android.util.Log;

public class LogUtils {

    /**
     * A String tag is used as it is; any other object is tagged with its class's simple name.
     */
    public static void errorLog(Object tag, String message) {
        // tag must not be null, since getClass() is called on it.
        Log.e(tag instanceof String ? (String) tag : tag.getClass().getSimpleName(), message);
    }
}
