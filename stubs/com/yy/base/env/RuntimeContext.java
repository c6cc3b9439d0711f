package com.yy.base.env;

import android.content.Context;

/** Stand-in for the app's runtime context; the host sets both at start. */
public final class RuntimeContext {
    public static boolean sIsDebuggable;
    public static Context sApplicationContext;
}
