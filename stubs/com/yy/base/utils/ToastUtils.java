package com.yy.base.utils;

import android.content.Context;
import android.widget.Toast;

/** Stand-in for the app's toast helper. */
public final class ToastUtils {
    public static void showToast(Context context, int resId, int duration) {
        Toast.makeText(context, resId, duration).show();
    }
}
