/*
 * Keeps the running Application in a static field, so JdToast and JdPersist reach a Context
 * without being passed one; getInstance returns null until onCreate has run.
 */
package com.jd.dh.common.base;

import android.app.Application;

/**
 * 应用：为不传入 Context 的工具（JdToast、JdPersist）提供应用的 Context
 */
public class JdApplication extends Application {

    private static JdApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static JdApplication getInstance() {
        return instance;
    }
}
