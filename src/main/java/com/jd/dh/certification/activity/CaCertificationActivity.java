/*
 * Lets the user open either certificate management or password management, and picks the next
 * screen from the result of a certificate lookup. A click on either row calls fetchCertificate
 * with a flag. It sends the smart_saas_getPrivateKey request, and only from that request's success
 * handler sends smart_saas_queryDoctorSensitiveInfo, so the second request waits for the first.
 * The doctor's name, ID number and mobile are packed into a JSON string and passed, together with
 * the returned key, to MKeySDK, whose getCert callback chooses the activity to start. One loading
 * indicator covers both requests and is dismissed when the second succeeds or when either one
 * fails.
 */
package com.jd.dh.certification.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garlator.ksmkey.MKeySDK;
import com.garlator.ksmkey.MKeySDKCallback;
import com.garlator.ksmkey.MKeySDKResult;
import com.google.gson.JsonObject;
import com.jd.dh.R;
import com.jd.dh.certification.common.BaseWhiteToolbarActivity;
import com.jd.dh.common.bean.DoctorInfoBean;
import com.jd.dh.common.extensions.ColorHttpHandler;
import com.jd.dh.common.tools.network.ColorAction;
import com.jd.dh.common.tools.network.HttpSettingsUtils;
import com.jd.dh.common.utils.ToastUtils;
import com.jd.dh.common.utils.rx.IoMainTransformer;

import rx.functions.Action1;

public class CaCertificationActivity extends BaseWhiteToolbarActivity implements View.OnClickListener {


    /**
     * Row that opens certificate management; its click reaches onClick, which passes true to
     * fetchCertificate.
     */
    private LinearLayout certificateManagerLayout;
    /**
     * Row that opens password management; its click makes onClick pass false to fetchCertificate.
     */
    private LinearLayout passwordManagerLayout;

    /**
     * SDK instance from the most recent completed fetch; each new fetch replaces it.
     */
    MKeySDK sdk;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_ca_certification;
    }

    @Override
    public final void initViews() {
        certificateManagerLayout = findViewById(R.id.certificate_manager);
        certificateManagerLayout.setOnClickListener(this);

        passwordManagerLayout = findViewById(R.id.password_manager);
        passwordManagerLayout.setOnClickListener(this);
    }


    @Override
    protected final int getTitleResId() {
        return R.string.title_certificate;
    }

    @Override
    public void onClick(View view) {
        // Both rows share this listener and are told apart by view id; clicks from any other view
        // are ignored.
        switch (view.getId()) {
            case R.id.certificate_manager:
                //证书管理
                fetchCertificate(true);
                break;
            case R.id.password_manager:
                //密码管理
                fetchCertificate(false);
                break;
            default:
                break;
        }
    }

    /**
     * @param isCertificate 是否为证书管理
     */
    private void fetchCertificate(final boolean isCertificate) {
        showLoading("加载中...");
        // The key returned by this first request is captured by the inner callbacks and used only
        // after the second request succeeds.
        HttpSettingsUtils.httpSettingCall("smart_saas_getPrivateKey", String.class)
                .compose(new IoMainTransformer())
                .flatMap(new ColorHttpHandler<String>())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(final String key) {
                        HttpSettingsUtils.httpSettingCall("smart_saas_queryDoctorSensitiveInfo", DoctorInfoBean.class)
                                .compose(new IoMainTransformer())
                                .flatMap(new ColorHttpHandler<DoctorInfoBean>())
                                .subscribe(new Action1<DoctorInfoBean>() {
                                    @Override
                                    public void call(DoctorInfoBean infoBean) {
                                        // Loading is hidden before getCert runs, so no indicator
                                        // is shown while the SDK lookup is pending.
                                        dismissLoading();

                                        JsonObject userInfo = new JsonObject();
                                        userInfo.addProperty("name", infoBean.docName);
                                        userInfo.addProperty("idNo", infoBean.doctorIdCard);
                                        userInfo.addProperty("mobile", infoBean.doctorPhone);
                                        // The SDK is created only once both the key and the
                                        // doctor's details are known, and userInfo is passed as
                                        // JSON text of the form
                                        // {"name":...,"idNo":...,"mobile":...}.
                                        sdk = MKeySDK.getInstance(CaCertificationActivity.this, "79", key, userInfo.toString());
                                        sdk.getCert(new MKeySDKCallback() {
                                            @Override
                                            public void onMKeySDKCallBack(MKeySDKResult mKeySDKResult) {
                                                Intent intent;
                                                // A result code of "0" counts as success:
                                                // certificate management then opens the detail
                                                // screen, and password management opens the manage
                                                // screen.
                                                if ("0".equals(mKeySDKResult.getCode())) {
                                                    if (isCertificate) {
                                                        intent = new Intent(CaCertificationActivity.this, CertificateDetailActivity.class);
                                                    } else {
                                                        intent = new Intent(CaCertificationActivity.this, CertificateManageActivity.class);
                                                    }
                                                } else {
                                                    // On a non-"0" code, password management cannot
                                                    // continue, so the user is told to apply first and
                                                    // no screen opens; certificate management goes to
                                                    // the apply screen instead.
                                                    if (!isCertificate) {
                                                        ToastUtils.show(CaCertificationActivity.this, "请在证书管理中先申请证书");
                                                        return;
                                                    }
                                                    intent = new Intent(CaCertificationActivity.this, CertificateApplyActivity.class);
                                                }
                                                startActivity(intent);
                                            }
                                        });
                                    }
                                }, new ColorAction() {
                                    // Failure of the second request: both error hooks hide the
                                    // loading indicator after the superclass handling.
                                    @Override
                                    public void afterCall(@NonNull Throwable throwable) {
                                        super.afterCall(throwable);
                                        dismissLoading();
                                    }

                                    @Override
                                    public void call(@Nullable Throwable throwable) {
                                        super.call(throwable);
                                        dismissLoading();
                                    }
                                });

                    }
                }, new ColorAction() {
                    // Same handling for a failure of the first request, in which case the second
                    // request is never sent.
                    @Override
                    public void afterCall(@NonNull Throwable throwable) {
                        super.afterCall(throwable);
                        dismissLoading();
                    }

                    @Override
                    public void call(@Nullable Throwable throwable) {
                        super.call(throwable);
                        dismissLoading();
                    }
                });

    }
}
