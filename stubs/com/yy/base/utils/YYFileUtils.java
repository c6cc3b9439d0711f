package com.yy.base.utils;

import java.io.File;

/** Stand-in for the app's file helpers. */
public final class YYFileUtils {
    public static boolean deleteFile(File file) {
        return file.delete();
    }
}
