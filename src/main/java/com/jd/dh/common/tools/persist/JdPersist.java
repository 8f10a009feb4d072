/*
 * Stores strings in the private jd_persist SharedPreferences file of the app held by
 * JdApplication, so JdApplication must have been created first. putString writes to disk
 * asynchronously but updates memory at once, so getString sees the value right away; a missing key
 * gives null.
 */
package com.jd.dh.common.tools.persist;

import android.content.Context;
import android.content.SharedPreferences;

import com.jd.dh.common.base.JdApplication;

/**
 * 键值存储（SharedPreferences）
 */
public final class JdPersist {

    private static final String NAME = "jd_persist";

    private JdPersist() {
    }

    private static SharedPreferences preferences() {
        return JdApplication.getInstance().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void putString(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    public static String getString(String key) {
        return preferences().getString(key, null);
    }
}
