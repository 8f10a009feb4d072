// Stand-in for the mobile-key certificate SDK (not served by any registry); see README.
package com.garlator.ksmkey;

public interface MKeySDKCallback {
    void onMKeySDKCallBack(MKeySDKResult result);
}
