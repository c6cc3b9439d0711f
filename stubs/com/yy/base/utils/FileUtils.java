package com.yy.base.utils;

/** Stand-in for the app's file name helpers. */
public final class FileUtils {
    public static String getFileName(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
