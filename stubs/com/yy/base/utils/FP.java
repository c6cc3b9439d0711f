package com.yy.base.utils;

/** Stand-in for the app's collection and string helpers. */
public final class FP {
    public static boolean empty(String s) {
        return s == null || s.isEmpty();
    }
}
