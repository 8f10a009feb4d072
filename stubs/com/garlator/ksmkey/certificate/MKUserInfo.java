// Stand-in for the mobile-key certificate SDK (not served by any registry); see README.
package com.garlator.ksmkey.certificate;

public final class MKUserInfo {
    private String name;
    private String idNo;
    private String mobile;

    public String getName() {
        return name;
    }

    public String getIdNo() {
        return idNo;
    }

    public String getMobile() {
        return mobile;
    }
}
