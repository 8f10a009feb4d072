// Stand-in for the mobile-key certificate SDK (not served by any registry); see README.
package com.garlator.ksmkey.util;

import com.google.gson.Gson;

public final class MKJsonUtil {
    private static final Gson GSON = new Gson();

    public static String toJson(Object o) {
        return GSON.toJson(o);
    }
}
