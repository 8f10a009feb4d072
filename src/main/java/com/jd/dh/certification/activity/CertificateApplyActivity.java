/*
 * Shows the current certificate user's name, mobile number and masked ID number, and lets them
 * apply for a certificate protected by a password they choose. initViews reads the user info held
 * by MKAppManager and fills the list adapter. Tapping the apply button opens a password dialog,
 * and the password it returns goes to MKeySDK.applyCert. On success the password is stored under
 * the doctor's pin, and the detail screen replaces this one.
 */
package com.jd.dh.certification.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garlator.ksmkey.MKeySDK;
import com.garlator.ksmkey.MKeySDKCallback;
import com.garlator.ksmkey.MKeySDKResult;
import com.garlator.ksmkey.certificate.MKUserInfo;
import com.garlator.ksmkey.common.MKAppManager;
import com.jd.dh.R;
import com.jd.dh.certification.adapter.CertificateInfoAdapter;
import com.jd.dh.certification.bean.CertificateInfo;
import com.jd.dh.certification.common.BaseWhiteToolbarActivity;
import com.jd.dh.certification.view.CertificatePasswordDialog;
import com.jd.dh.common.tools.persist.JdPersist;
import com.jd.dh.common.user.UserHelper;
import com.jd.dh.common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 申请证书
 */
public class CertificateApplyActivity extends BaseWhiteToolbarActivity implements View.OnClickListener {

    private RecyclerView certificateContainer;
    private TextView applyButton;

    private CertificateInfoAdapter adapter;
    /**
     * Created on the first click and reused after that, with a reset before each later show.
     */
    private CertificatePasswordDialog passwordDialog;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_certificate_apply;
    }

    @Override
    public final void initViews() {
        certificateContainer = findViewById(R.id.certificate_apply_container);
        applyButton = findViewById(R.id.certificate_apply_btn);
        applyButton.setOnClickListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        certificateContainer.setLayoutManager(layoutManager);

        adapter = new CertificateInfoAdapter();
        certificateContainer.setAdapter(adapter);

        // Rows appear in the order they are added: name, mobile, then ID number.
        MKUserInfo userInfo = MKAppManager.getInstance().getUserInfo();
        List<CertificateInfo> items = new ArrayList<>();
        CertificateInfo nameInfo = new CertificateInfo();
        nameInfo.title = "姓名";
        nameInfo.value = userInfo.getName();
        items.add(nameInfo);
        CertificateInfo mobileInfo = new CertificateInfo();
        mobileInfo.title = "手机号";
        mobileInfo.value = userInfo.getMobile();
        items.add(mobileInfo);
        CertificateInfo idInfo = new CertificateInfo();
        idInfo.title = "证件号码";
        String idNo = userInfo.getIdNo();
        //18位证件号隐藏中间十位
        idInfo.value = !TextUtils.isEmpty(idNo) && idNo.length() == 18
                ? idNo.replace(idNo.substring(4, 14), "**********")
                : idNo;
        items.add(idInfo);
        adapter.setItems(items);
    }

    @Override
    protected final int getTitleResId() {
        return R.string.title_certificate;
    }

    @Override
    public void onClick(View v) {
        // Only the apply button registers this listener, so every call here comes from an apply
        // tap.
        if (passwordDialog == null) {
            passwordDialog = new CertificatePasswordDialog(this);
        } else {
            passwordDialog.reset();
        }

        passwordDialog.setConfirmRequired(true);
        // The listener is set again on each click and replaces the previous one.
        passwordDialog.setResultListener(new CertificatePasswordDialog.ResultListener() {
            @Override
            public void onPasswordSet(final String password) {
                // The dialog closes before the SDK call, so only the loading indicator is visible
                // while the application runs.
                passwordDialog.dismiss();
                showLoading("加载中");
                MKeySDK sdk = MKeySDK.getInstance(CertificateApplyActivity.this, "79", "", "");
                sdk.applyCert(password, new MKeySDKCallback() {
                    @Override
                    public void onMKeySDKCallBack(MKeySDKResult mKeySDKResult) {
                        dismissLoading();
                        if ("0".equals(mKeySDKResult.getCode())) {
                            // The chosen password is saved with the doctor's pin as its key; if
                            // the pin is empty, nothing is stored, but the user is still taken to
                            // the detail screen.
                            String pin = UserHelper.getDoctorInfo().pin;
                            if (!TextUtils.isEmpty(pin)) {
                                JdPersist.putString(pin, password);
                            }
                            Intent intent = new Intent(CertificateApplyActivity.this, CertificateDetailActivity.class);
                            startActivity(intent);
                            // Finishing removes the apply screen, so pressing Back on the detail
                            // screen does not return here.
                            finish();
                        } else {
                            // On any non-"0" code the SDK's message is shown, and the user stays
                            // on this screen to try again.
                            ToastUtils.show(CertificateApplyActivity.this, mKeySDKResult.getMsg());
                        }
                    }
                });
            }
        });
        passwordDialog.show();

    }
}
