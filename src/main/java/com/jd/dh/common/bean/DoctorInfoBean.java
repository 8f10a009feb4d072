/*
 * Holds the signed-in doctor as Gson fills it from stored JSON; missing keys stay null.
 */
package com.jd.dh.common.bean;

/**
 * 医生信息
 */
public class DoctorInfoBean {
    public String docName;
    public String doctorIdCard;
    public String doctorPhone;
    public String pin;
}
