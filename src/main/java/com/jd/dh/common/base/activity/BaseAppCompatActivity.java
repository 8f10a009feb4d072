/*
 * Tracks at most one loading ProgressDialog per screen: showLoading first closes any open one, and
 * dismissLoading closes and forgets it, doing nothing when none is open.
 */
package com.jd.dh.common.base.activity;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * 页面基类：加载框
 */
public abstract class BaseAppCompatActivity extends Activity {

    private ProgressDialog loadingDialog;

    public void showLoading(String text) {
        dismissLoading();
        loadingDialog = ProgressDialog.show(this, null, text);
    }

    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }
}
