package com.yy.base.logger;

import android.util.Log;

/** Stand-in for the app's logger, on android.util.Log; a tag that isn't a String is named by its class. */
public final class MLog {
    public static void info(Object tag, String format, Object... args) {
        Log.i(tag(tag), String.format(format, args));
    }

    public static void error(Object tag, String format, Object... args) {
        Log.e(tag(tag), String.format(format, args));
    }

    public static void error(Object tag, Throwable t) {
        Log.e(tag(tag), "", t);
    }

    private static String tag(Object tag) {
        return tag instanceof String ? (String) tag : tag.getClass().getSimpleName();
    }
}
