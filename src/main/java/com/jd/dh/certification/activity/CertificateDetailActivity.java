/*
 * Shows the device certificate as a list of labeled rows and lets the user update or revoke it
 * after entering the certificate password. onCreate wires the views and adapter, then loadCertInfo
 * asks MKeySDK for the certificate. On a "0" code it fills the adapter and sets the expired and
 * canUpdate flags that onClick reads. Update and revoke both go through showPasswordDialog, which
 * hands the entered password to the matching SDK call. A successful update reloads the
 * certificate, and a successful revoke leaves the screen.
 */
package com.jd.dh.certification.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garlator.certificate.KSCertInfo;
import com.garlator.ksmkey.MKeySDK;
import com.garlator.ksmkey.MKeySDKCallback;
import com.garlator.ksmkey.MKeySDKResult;
import com.jd.dh.R;
import com.jd.dh.certification.adapter.CertificateInfoAdapter;
import com.jd.dh.certification.bean.CertificateInfo;
import com.jd.dh.certification.view.CertificatePasswordDialog;
import com.jd.dh.common.base.activity.BaseAppCompatActivity;
import com.jd.dh.common.tools.toast.JdToast;
import com.jd.dh.common.utils.DateTimeUtils;
import com.jd.dh.common.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 证书详情
 */
public class CertificateDetailActivity extends BaseAppCompatActivity implements View.OnClickListener{

    private RecyclerView certificateContainer;
    private TextView updateButton;
    private TextView logoutButton;
    private CertificateInfoAdapter adapter;
    private CertificatePasswordDialog passwordDialog;
    /**
     * Set only by a successful loadCertInfo. Both flags stay false before that, so an early tap on
     * update shows the 30-day toast rather than the expired one.
     */
    private boolean canUpdate;
    private boolean expired;
    private ImageView backButton;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, because Android rejects
        // window features once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_certificate_detail);
        certificateContainer = findViewById(R.id.certificate_detail_container);
        updateButton = findViewById(R.id.certificate_update_btn);
        updateButton.setOnClickListener(this);
        logoutButton = findViewById(R.id.certificate_logout_btn);
        logoutButton.setOnClickListener(this);
        backButton = findViewById(R.id.ca_detail_back_iv);
        backButton.setOnClickListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        certificateContainer.setLayoutManager(layoutManager);
        adapter = new CertificateInfoAdapter();
        certificateContainer.setAdapter(adapter);
        loadCertInfo();
    }

    public final void loadCertInfo(){
        // The result arrives through the callback. On a "0" code the JSON in result.getData()
        // becomes six rows in fixed order: holder, issuer, start date, end date, serial number and
        // status. Any other code only dismisses the loading indicator and leaves the list as it
        // was.
        MKeySDK.getInstance(this, "79", "", "").getCertInfo(new MKeySDKCallback() {
            @Override
            public void onMKeySDKCallBack(MKeySDKResult result) {
                if("0".equals(result.getCode())){
                    KSCertInfo certInfo = JsonUtils.getInstance().fromJson(result.getData(), KSCertInfo.class);
                    List<CertificateInfo> items = new ArrayList<>();
                    CertificateInfo info = new CertificateInfo();
                    info.title = "证书持有者";
                    info.value = certInfo.getCertSubject();
                    items.add(info);

                    info = new CertificateInfo();
                    info.title = "证书颁布者";
                    info.value = certInfo.getCertIssuer();
                    items.add(info);

                    info = new CertificateInfo();
                    info.title = "颁布日期";
                    info.value = certInfo.getStartDate();
                    items.add(info);

                    info = new CertificateInfo();
                    info.title = "到期日期";
                    info.value = certInfo.getEndDate();
                    items.add(info);

                    info = new CertificateInfo();
                    info.title = "证书序列号";
                    info.value = certInfo.getCertSn();
                    items.add(info);

                    info = new CertificateInfo();
                    info.title = "证书状态";
                    // The parsed end date is compared with System.currentTimeMillis, so it is in
                    // epoch milliseconds. 2592000000 is 30 × 86,400,000 ms, which is 30 days. With
                    // an end date 10 days ahead, canUpdate is true and expired is false; with 40
                    // days ahead, both are false.
                    long date = DateTimeUtils.formatDataTime(certInfo.getEndDate());
                    // 到期前 30 天内才可更新
                    canUpdate = date - 2592000000L < System.currentTimeMillis();
                    // Once the end date has passed, canUpdate is true as well, because date minus
                    // 30 days is then even further in the past.
                    expired = date < System.currentTimeMillis();
                    // The status row depends only on expired; being inside the 30-day window still
                    // shows the normal status.
                    if(expired){
                        info.value = "已过期";
                        info.color = "#FFFF0000";
                    }else{
                        info.value = "正常";
                        info.color = "#14CDA2";
                    }
                    items.add(info);
                    adapter.setItems(items);
                    dismissLoading();
                }else{
                    dismissLoading();
                }
                Log.e("gt", "key data:"+result.getData());
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if(vid == R.id.certificate_update_btn){
            // Expired is tested first because canUpdate is also true for an expired certificate.
            // In the other order, an expired certificate would open the update dialog.
            if(expired){
                JdToast.toast("证书已过期，请注销后重新申请");
                return;
            }
            //更新证书
            if(canUpdate){
                showPasswordDialog(true);
            }else{
                JdToast.toast("证书过期前30天才能进行更新");
            }
        }else if(vid == R.id.certificate_logout_btn){
            //注销证书
            showPasswordDialog(false);
        }else if(vid == R.id.ca_detail_back_iv){
            onBackPressed();
        }
    }

    /**
     * One dialog is created lazily and reset before each reuse. The listener is replaced on every
     * call so that it captures the current update flag.
     */
    private void showPasswordDialog(final boolean update){
        if (passwordDialog == null) {
            passwordDialog = new CertificatePasswordDialog(this);
        } else {
            passwordDialog.reset();
        }
        passwordDialog.setConfirmRequired(false);
        passwordDialog.setResultListener(new CertificatePasswordDialog.ResultListener() {
            @Override
            public void onPasswordSet(final String password) {
                // The dialog closes before the SDK call, so a failed update or revoke leaves only
                // a toast, and a retry needs another tap on the button.
                passwordDialog.dismiss();
                if(update){
                    // This loading indicator is dismissed by the failure branch, or on success by
                    // the dismissLoading inside the reload.
                    showLoading("加载中...");
                    MKeySDK.getInstance(CertificateDetailActivity.this, "79", "", "").updateCert(password, new MKeySDKCallback() {
                        @Override
                        public void onMKeySDKCallBack(MKeySDKResult result) {
                            JdToast.toast(result.getMsg());
                            if("0".equals(result.getCode())){
                                //更新成功，刷新页面
                                loadCertInfo();
                            }else{
                                dismissLoading();
                            }
                        }
                    });
                }else{
                    // Revoke shows no loading indicator. On a non-"0" code only the toast appears
                    // and the screen stays open.
                    MKeySDK.getInstance(CertificateDetailActivity.this, "79", "", "").revokeCert(password, new MKeySDKCallback() {
                        @Override
                        public void onMKeySDKCallBack(MKeySDKResult result) {
                            JdToast.toast(result.getMsg());
                            if("0".equals(result.getCode())){
                                //注销成功，返回
                                onBackPressed();
                            }
                        }
                    });
                }
            }
        });
        passwordDialog.show();
    }

}
