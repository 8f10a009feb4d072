// Stand-in for the mobile-key certificate SDK (not served by any registry); see README.
package com.garlator.ksmkey.common;

import com.garlator.ksmkey.certificate.MKUserInfo;

/** Holds the user that MKeySDK.getInstance was last given. */
public final class MKAppManager {
    private static final MKAppManager INSTANCE = new MKAppManager();
    private MKUserInfo userInfo;

    public static MKAppManager getInstance() {
        return INSTANCE;
    }

    public MKUserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(MKUserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
