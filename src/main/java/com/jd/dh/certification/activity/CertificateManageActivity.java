/*
 * Lets the user verify or change the certificate password, or open the retrieve screen. Verify and
 * change both start with the same dialog and the same verifyPin call. The modifying and
 * pendingModify flags, set in onClick, decide what onPasswordSet does with each entered password.
 * For a change, the first entry is verified and kept in pin, the dialog reopens, and the second
 * entry is sent with it to modifyPin.
 */
package com.jd.dh.certification.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.garlator.ksmkey.MKeySDK;
import com.garlator.ksmkey.MKeySDKCallback;
import com.garlator.ksmkey.MKeySDKResult;
import com.garlator.ksmkey.common.MKAppManager;
import com.garlator.ksmkey.util.MKJsonUtil;
import com.jd.dh.R;
import com.jd.dh.certification.common.BaseWhiteToolbarActivity;
import com.jd.dh.certification.view.CertificatePasswordDialog;
import com.jd.dh.common.tools.persist.JdPersist;
import com.jd.dh.common.tools.toast.JdToast;
import com.jd.dh.common.user.UserHelper;

/**
 * 证书管理
 */
public class CertificateManageActivity extends BaseWhiteToolbarActivity implements View.OnClickListener, CertificatePasswordDialog.ResultListener {

    private LinearLayout verifyPasswordLayout;
    private LinearLayout modifyPasswordLayout;
    private LinearLayout retrievePasswordLayout;

    CertificatePasswordDialog passwordDialog;

    boolean verifying = false;
    boolean modifying = false;
    /**
     * Holds the old password once verifyPin succeeds during a change; it becomes the first
     * argument to modifyPin.
     */
    String pin;
    /**
     * Set after the old password is verified and cleared after modifyPin succeeds. While it is
     * true, the next onPasswordSet goes to modifyPin.
     */
    boolean pendingModify;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_certificate_password_manage;
    }

    @Override
    protected final int getTitleResId() {
        return R.string.title_certificate;
    }

    @Override
    public final void initViews() {
        verifyPasswordLayout = findViewById(R.id.certificate_verify_password);
        verifyPasswordLayout.setOnClickListener(this);
        modifyPasswordLayout = findViewById(R.id.certificate_modify_password);
        modifyPasswordLayout.setOnClickListener(this);
        retrievePasswordLayout = findViewById(R.id.certificate_retrieve_password);
        retrievePasswordLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        // Both branches clear pendingModify, so a change abandoned after verification does not
        // send the next entry straight to modifyPin. The verify branch also clears modifying, so a
        // successful verify does not reopen the dialog.
        if (vid == R.id.certificate_verify_password) {
            //验证证书密码
            verifying = true;
            modifying = false;
            pendingModify = false;
            showPasswordDialog("输入证书密码");
        } else if (vid == R.id.certificate_modify_password) {
            //修改证书密码
            modifying = true;
            pendingModify = false;
            showPasswordDialog("输入证书密码");
        } else if (vid == R.id.certificate_retrieve_password) {
            //找回证书密码
            startActivity(new Intent(this, CertificateRetrieveActivity.class));
        }
    }

    /**
     * Every dialog result comes back to this activity's onPasswordSet, so the step is chosen from
     * the flags and not from the dialog.
     */
    final void showPasswordDialog(String title) {
        if (passwordDialog == null) {
            passwordDialog = new CertificatePasswordDialog(this);
        } else {
            passwordDialog.reset();
        }
        passwordDialog.setConfirmRequired(false);
        passwordDialog.setTitle(title);
        passwordDialog.setResultListener(this);
        passwordDialog.show();
    }

    @Override
    public final void onPasswordSet(final String password) {
        // When pendingModify is true, this entry is the new password.
        if (pendingModify) {
            //旧密码已验证，调用改密接口
            MKeySDK.getInstance(this, "79", null, MKJsonUtil.toJson(MKAppManager.getInstance().getUserInfo()))
                    .modifyPin(pin, password, new MKeySDKCallback() {
                        @Override
                        public void onMKeySDKCallBack(MKeySDKResult result) {
                            // A null result falls through to the success steps. A non-"0" code
                            // shows the message and leaves the dialog open with the flags
                            // unchanged, so the next entry is again tried as the new password.
                            if (result != null && !TextUtils.equals(result.getCode(), "0")) {
                                //修改证书失败 提示证书修改失败
                                JdToast.toast(result.getMsg());
                                return;
                            }
                            // The new password is stored under the doctor's pin as key; this is
                            // skipped when that pin is empty.
                            String dpin = UserHelper.getDoctorInfo().pin;
                            if (!TextUtils.isEmpty(dpin)) {
                                JdPersist.putString(dpin, password);
                            }
                            //修改证书成功
                            passwordDialog.dismiss();
                            modifying = false;
                            pendingModify = false;
                        }
                    });
            return;
        }
        MKeySDK.getInstance(this, "79", null, "")
                .verifyPin(password, new MKeySDKCallback() {
                    @Override
                    public void onMKeySDKCallBack(MKeySDKResult result) {
                        // The dialog is dismissed as soon as any result arrives. A failed
                        // verification therefore needs a new tap on one of the items.
                        passwordDialog.dismiss();
                        if (result != null) {
                            JdToast.toast(result.getMsg());
                            if (!TextUtils.equals(result.getCode(), "0")) {
                                return;
                            }
                        }
                        // For a change, the flow is: tap change, enter the old password, and on
                        // success pin holds it, pendingModify becomes true and the dialog reopens
                        // for the new password. For a plain verify, modifying is false, so nothing
                        // reopens.
                        verifying = false;
                        if (modifying) {
                            pendingModify = true;
                            pin = password;
                            //需要输入新密码
                            showPasswordDialog("验证证书密码");
                        }
                    }
                });
    }
}
