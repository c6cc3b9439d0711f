package com.yy.appbase.envsetting.uriprovider;

/**
 * Stand-in for the app's server settings: the report server's base URL is the system property ikxd.svr.host.
 */
public final class UriProvider {
    public static String getIkxdSvrHost() {
        return System.getProperty("ikxd.svr.host", "");
    }
}
