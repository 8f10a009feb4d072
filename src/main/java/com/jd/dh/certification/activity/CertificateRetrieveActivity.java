/*
 * Resets a forgotten certificate password after checking an SMS code. initViews fills in the name
 * and a masked ID from MKAppManager user info, and keeps the retrieve button disabled until the
 * code field has text. The send button requests an SMS and, on success, runs a countdown that
 * re-enables it when it ends. The retrieve button checks the code through
 * smart_saas_checkValidCode; if the code is valid, a password dialog opens and its entry goes to
 * MKeySDK unlockPin. On success the new password is stored and the activity finishes, and
 * onDestroy cancels the countdown and the latest request.
 */
package com.jd.dh.certification.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.garlator.ksmkey.MKeySDK;
import com.garlator.ksmkey.MKeySDKCallback;
import com.garlator.ksmkey.MKeySDKResult;
import com.garlator.ksmkey.certificate.MKUserInfo;
import com.garlator.ksmkey.common.MKAppManager;
import com.jd.dh.R;
import com.jd.dh.certification.common.BaseWhiteToolbarActivity;
import com.jd.dh.certification.countdown.CountdownTicker;
import com.jd.dh.certification.view.CertificatePasswordDialog;
import com.jd.dh.common.extensions.ColorHttpHandler;
import com.jd.dh.common.tools.network.ColorAction;
import com.jd.dh.common.tools.network.HttpSettingsUtils;
import com.jd.dh.common.tools.persist.JdPersist;
import com.jd.dh.common.tools.toast.JdToast;
import com.jd.dh.common.user.UserHelper;
import com.jd.dh.common.utils.ToastUtils;
import com.jd.dh.common.utils.rx.IoMainTransformer;

import java.util.HashMap;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 忘记证书密码
 */
public class CertificateRetrieveActivity extends BaseWhiteToolbarActivity implements View.OnClickListener {

    private TextView nameView;
    private TextView idCardView;
    private EditText codeInput;

    TextView sendCodeButton;

    private TextView retrieveButton;

    CertificatePasswordDialog passwordDialog;
    /**
     * Kept so that a new send or onDestroy can stop the running countdown.
     */
    Subscription countdownSubscription;
    /**
     * Each click overwrites this field, so onDestroy only unsubscribes the most recent request.
     */
    private Subscription requestSubscription;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_retrieve_ca_password;
    }

    @Override
    protected final int getTitleResId() {
        return R.string.find_pwd_certificate;
    }

    @Override
    public final void initViews() {
        nameView = findViewById(R.id.certificate_name_edit);
        idCardView = findViewById(R.id.certificate_cardid_edit);
        codeInput = findViewById(R.id.certificate_verify_edit);
        retrieveButton = findViewById(R.id.certificate_retrieve_btn);
        retrieveButton.setOnClickListener(this);
        // Starts disabled because the code field is empty; the TextWatcher below keeps the button
        // in step with the field.
        setRetrieveEnabled(false);
        sendCodeButton = findViewById(R.id.certificate_verify_code_btn);
        sendCodeButton.setOnClickListener(this);
        MKUserInfo mkUserInfo = MKAppManager.getInstance().getUserInfo();
        // Without user info, the name and ID views keep their layout defaults.
        if(mkUserInfo != null){
            nameView.setText(mkUserInfo.getName());
            //身份证号码要部分隐藏
            String idNo = mkUserInfo.getIdNo();
            // Only 18-character IDs are masked: the ten characters at indexes 4 to 13 become
            // asterisks. For example, 123456789012345678 is shown as 1234**********5678. IDs of
            // any other length are shown unchanged.
            if(!TextUtils.isEmpty(idNo) && idNo.length() == 18){
                idNo = idNo.replace(idNo.substring(4,14),"**********");
            }
            idCardView.setText(idNo);
        }

        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty text enables the button; length and content are not checked here.
                setRetrieveEnabled(!TextUtils.isEmpty(s.toString()));
            }
        });
    }

    final void setRetrieveEnabled(boolean enabled) {
        retrieveButton.setEnabled(enabled);
        // Alpha mirrors the enabled state, dimming the button to half opacity while it is
        // disabled.
        if (enabled) {
            retrieveButton.setAlpha(1.0F);
        } else {
            retrieveButton.setAlpha(0.5F);
        }
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (vid == R.id.certificate_verify_code_btn) {
            //发送验证码
            sendCodeButton.setEnabled(false);
            requestSubscription = HttpSettingsUtils.httpSettingCall("smart_saas_sendSms", Boolean.class)
                    .compose(new IoMainTransformer<Boolean>())
                    .flatMap(new ColorHttpHandler<Boolean>())
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean sent) {
                            if (sent) {
                                JdToast.toast(R.string.verify_code_send_success);
                                // The previous countdown is cancelled so that two tickers never
                                // write the button text at once.
                                if (countdownSubscription != null) {
                                    countdownSubscription.unsubscribe();
                                }
                                sendCodeButton.setEnabled(false);
                                countdownSubscription = CountdownTicker.INSTANCE.countdown()
                                        .subscribe(new Action1<Integer>() {
                                            @Override
                                            public void call(Integer secondsLeft) {
                                                // Each emitted value is treated as seconds left. A
                                                // value of 42 shows the timer string with 42 and
                                                // keeps the button disabled; at 0 or below, the
                                                // button is enabled and reads "send again".
                                                sendCodeButton.setEnabled(secondsLeft <= 0);
                                                if (secondsLeft <= 0) {
                                                    sendCodeButton.setText(R.string.send_again);
                                                } else {
                                                    sendCodeButton.setText(String.format(getString(R.string.code_timer_left), secondsLeft));
                                                }
                                            }
                                        });
                            } else {
                                // If the send is reported as not sent, the button is enabled at
                                // once and no countdown starts.
                                sendCodeButton.setEnabled(true);
                            }
                        }
                    }, new ColorAction() {
                        @Override
                        public final void afterCall(@NonNull Throwable throwable) {
                            // Keeps the base ColorAction error handling, then re-enables the
                            // button so the user can try again.
                            super.afterCall(throwable);
                            sendCodeButton.setEnabled(true);
                        }
                    });
        } else if (vid == R.id.certificate_retrieve_btn) {
            //找回密码
            String code = codeInput.getText().toString();
            // The code comes from the input, which is non-empty here because the TextWatcher only
            // enables this button when the field has text.
            HashMap<String, Object> params = new HashMap<>();
            params.put("validCode", code);
            requestSubscription = HttpSettingsUtils.httpSettingCall("smart_saas_checkValidCode", Boolean.class, params)
                    .compose(new IoMainTransformer<Boolean>())
                    .flatMap(new ColorHttpHandler<Boolean>())
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean valid) {
                            // A false result shows nothing and leaves the screen as it is.
                            if (valid) {
                                if (passwordDialog == null) {
                                    passwordDialog = new CertificatePasswordDialog(CertificateRetrieveActivity.this);
                                } else {
                                    passwordDialog.reset();
                                }
                                passwordDialog.setConfirmRequired(false);
                                passwordDialog.setResultListener(new CertificatePasswordDialog.ResultListener() {
                                    @Override
                                    public void onPasswordSet(final String password) {
                                        // Passes a fixed first argument and the new password.
                                        MKeySDK.getInstance(CertificateRetrieveActivity.this, "79", "","").unlockPin("000000", password, new MKeySDKCallback() {
                                            @Override
                                            public void onMKeySDKCallBack(MKeySDKResult result) {
                                                // On success the password is stored under the
                                                // doctor's pin, a toast confirms it, and the
                                                // activity finishes. On failure only the message
                                                // appears and the dialog stays open for another try.
                                                if("0".equals(result.getCode())){
                                                    String dpin = UserHelper.getDoctorInfo().pin;
                                                    if (!TextUtils.isEmpty(dpin)) {
                                                        JdPersist.putString(dpin, password);
                                                    }
                                                    //密码修改成功，返回
                                                    ToastUtils.show(CertificateRetrieveActivity.this, "密码更新成功");
                                                    passwordDialog.dismiss();
                                                    finish();
                                                }else{
                                                    ToastUtils.show(CertificateRetrieveActivity.this, result.getMsg());
                                                }
                                            }
                                        });
                                    }
                                });
                                passwordDialog.show();
                            }
                        }
                    }, new ColorAction() {
                        @Override
                        public final void afterCall(@NonNull Throwable throwable) {
                            // The retrieve button is never disabled during the request, so no view
                            // state has to be restored on error.
                            super.afterCall(throwable);
                        }
                    });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both streams are unsubscribed so that countdown ticks or responses arriving after
        // destruction do not touch this activity's views.
        if (countdownSubscription != null) {
            countdownSubscription.unsubscribe();
        }
        if (requestSubscription != null) {
            requestSubscription.unsubscribe();
        }
    }
}
