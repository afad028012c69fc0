package com.valdefen.hotvideos2017.connect.model;

/**
 * The app server's answer to getListApps; no field of it is read.
 */
public class ResultDTO {
}
