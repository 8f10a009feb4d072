// Stand-in for the mobile-key certificate SDK (not served by any registry); see README.
package com.garlator.ksmkey;

/** code "0" on success; msg says what happened; data carries the answer, if any. */
public final class MKeySDKResult {
    private final String code;
    private final String msg;
    private final String data;

    MKeySDKResult(String code, String msg, String data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }
}
