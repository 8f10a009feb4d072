/*
 * Handles a failed request: a null throwable is ignored; otherwise its message is toasted and
 * afterCall runs with it. By default afterCall logs the error, and a subclass can override it to
 * add steps after the toast.
 */
package com.jd.dh.common.tools.network;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jd.dh.common.tools.toast.JdToast;

import rx.functions.Action1;

/**
 * 网关请求出错：提示错误信息，再调用 afterCall
 */
public class ColorAction implements Action1<Throwable> {

    @Override
    public void call(@Nullable Throwable throwable) {
        if (throwable == null) {
            return;
        }
        JdToast.toast(throwable.getMessage());
        afterCall(throwable);
    }

    public void afterCall(@NonNull Throwable throwable) {
        Log.e("ColorAction", "gateway call failed", throwable);
    }
}
