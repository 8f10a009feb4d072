// Stand-in for the mobile-key certificate SDK (not served by any registry); see README.
// Keeps this device's one certificate and its PIN in the app's SharedPreferences and answers
// every call at once through the callback: code "0" on success, another code and a message else.
package com.garlator.ksmkey;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.garlator.certificate.KSCertInfo;
import com.garlator.ksmkey.certificate.MKUserInfo;
import com.garlator.ksmkey.common.MKAppManager;
import com.google.gson.Gson;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public final class MKeySDK {
    private static final MKeySDK INSTANCE = new MKeySDK();
    private static final String ISSUER = "MKey Test CA";
    private static final String CERT = "cert";
    private static final String PIN = "pin";
    private final Gson gson = new Gson();
    private SharedPreferences store;

    /** One instance; a non-empty userJson ({"name","idNo","mobile"}) becomes the current user. */
    public static MKeySDK getInstance(Context context, String appId, String key, String userJson) {
        INSTANCE.store = context.getApplicationContext().getSharedPreferences("mkey_sdk", Context.MODE_PRIVATE);
        if (!TextUtils.isEmpty(userJson)) {
            MKAppManager.getInstance().setUserInfo(INSTANCE.gson.fromJson(userJson, MKUserInfo.class));
        }
        return INSTANCE;
    }

    public void getCert(MKeySDKCallback callback) {
        callback.onMKeySDKCallBack(held() ? ok("证书有效", null) : noCert());
    }

    public void applyCert(String pin, MKeySDKCallback callback) {
        MKUserInfo user = MKAppManager.getInstance().getUserInfo();
        if (user == null || TextUtils.isEmpty(user.getName())) {
            callback.onMKeySDKCallBack(new MKeySDKResult("1002", "用户信息不完整，无法申请证书", null));
            return;
        }
        issue(user.getName(), pin);
        callback.onMKeySDKCallBack(ok("证书申请成功", null));
    }

    public void getCertInfo(MKeySDKCallback callback) {
        callback.onMKeySDKCallBack(held() ? ok("获取证书成功", store.getString(CERT, null)) : noCert());
    }

    public void updateCert(String pin, MKeySDKCallback callback) {
        MKeySDKResult refused = checkPin(pin);
        if (refused == null) {
            issue(gson.fromJson(store.getString(CERT, null), KSCertInfo.class).getCertSubject(), pin);
        }
        callback.onMKeySDKCallBack(refused != null ? refused : ok("证书更新成功", null));
    }

    public void revokeCert(String pin, MKeySDKCallback callback) {
        MKeySDKResult refused = checkPin(pin);
        if (refused == null) {
            store.edit().remove(CERT).remove(PIN).apply();
        }
        callback.onMKeySDKCallBack(refused != null ? refused : ok("证书注销成功", null));
    }

    public void verifyPin(String pin, MKeySDKCallback callback) {
        MKeySDKResult refused = checkPin(pin);
        callback.onMKeySDKCallBack(refused != null ? refused : ok("证书密码正确", null));
    }

    public void modifyPin(String oldPin, String newPin, MKeySDKCallback callback) {
        MKeySDKResult refused = checkPin(oldPin);
        if (refused == null) {
            store.edit().putString(PIN, newPin).apply();
        }
        callback.onMKeySDKCallBack(refused != null ? refused : ok("证书密码修改成功", null));
    }

    /** Sets a new PIN for the held certificate; the app has checked the user (SMS code) before. */
    public void unlockPin(String unlockCode, String newPin, MKeySDKCallback callback) {
        boolean held = held();
        if (held) {
            store.edit().putString(PIN, newPin).apply();
        }
        callback.onMKeySDKCallBack(held ? ok("证书密码重置成功", null) : noCert());
    }

    private boolean held() {
        return store.contains(CERT);
    }

    private MKeySDKResult checkPin(String pin) {
        if (!held()) {
            return noCert();
        }
        return pin != null && pin.equals(store.getString(PIN, null))
                ? null : new MKeySDKResult("1003", "证书密码错误", null);
    }

    /** A certificate for subject valid for one year from now, with a fresh serial number. */
    private void issue(String subject, String pin) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Calendar calendar = Calendar.getInstance();
        String start = format.format(calendar.getTime());
        calendar.add(Calendar.YEAR, 1);
        String serial = new BigInteger(64, new SecureRandom()).toString(16).toUpperCase(Locale.ROOT);
        KSCertInfo cert = new KSCertInfo(subject, ISSUER, start, format.format(calendar.getTime()), serial);
        store.edit().putString(CERT, gson.toJson(cert)).putString(PIN, pin).apply();
    }

    private static MKeySDKResult ok(String msg, String data) {
        return new MKeySDKResult("0", msg, data);
    }

    private static MKeySDKResult noCert() {
        return new MKeySDKResult("1001", "未找到证书", null);
    }
}
