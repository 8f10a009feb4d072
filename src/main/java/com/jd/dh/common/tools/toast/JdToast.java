/*
 * Shows a short toast through the app Context from JdApplication; the resource overload resolves
 * the string, then delegates to the text one.
 */
package com.jd.dh.common.tools.toast;

import com.jd.dh.common.base.JdApplication;
import com.jd.dh.common.utils.ToastUtils;

/**
 * 用应用的 Context 弹出提示
 */
public final class JdToast {

    private JdToast() {
    }

    public static void toast(String text) {
        ToastUtils.show(JdApplication.getInstance(), text);
    }

    public static void toast(int resId) {
        toast(JdApplication.getInstance().getString(resId));
    }
}
