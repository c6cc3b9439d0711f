/*
 * Emptiness check and US-locale formatting.
 */
package com.yy.base.utils;

import java.util.Locale;

/** Stand-in for the app's string helpers. */
public final class StringUtils {
    public static boolean isNotEmpty(String s) {
        return !FP.empty(s);
    }

    public static String formatWitUSLocal(String format, Object... args) {
        return String.format(Locale.US, format, args);
    }
}
