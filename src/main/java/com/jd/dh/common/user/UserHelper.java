/*
 * Reads the signed-in doctor from JdPersist under KEY_DOCTOR_INFO and parses it with JsonUtils.
 */
package com.jd.dh.common.user;

import android.text.TextUtils;

import com.jd.dh.common.bean.DoctorInfoBean;
import com.jd.dh.common.tools.persist.JdPersist;
import com.jd.dh.common.utils.JsonUtils;

/**
 * 当前登录的医生。登录不在本模块：登录时以 KEY_DOCTOR_INFO 存下医生信息（JSON）
 */
public final class UserHelper {

    public static final String KEY_DOCTOR_INFO = "doctor_info";

    private UserHelper() {
    }

    /**
     * @return 已登录的医生；未登录时为空的 DoctorInfoBean
     */
    public static DoctorInfoBean getDoctorInfo() {
        String json = JdPersist.getString(KEY_DOCTOR_INFO);
        // A null or empty value gives a new bean with every field null instead of null, so callers
        // need no null check; a stored {"pin":"p"} fills only pin.
        if (TextUtils.isEmpty(json)) {
            return new DoctorInfoBean();
        }
        return JsonUtils.getInstance().fromJson(json, DoctorInfoBean.class);
    }
}
