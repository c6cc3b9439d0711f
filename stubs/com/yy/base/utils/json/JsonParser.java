package com.yy.base.utils.json;

import com.google.gson.Gson;

/** Stand-in for the app's JSON helper, on Gson. */
public final class JsonParser {
    private static final Gson GSON = new Gson();

    public static String toJson(Object o) {
        return GSON.toJson(o);
    }
}
