package com.yy.appbase.account;

/** Sign-in stand-in: the host sets the signed-in uid. */
public final class AccountUtil {
    private static volatile long uid;

    public static long getUid() {
        return uid;
    }

    public static void setUid(long signedIn) {
        uid = signedIn;
    }
}
