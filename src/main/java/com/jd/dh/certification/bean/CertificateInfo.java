/*
 * One title and value pair shown as a list row, plus a color string.
 */
package com.jd.dh.certification.bean;

/**
 * 证书信息
 */
public final class CertificateInfo {
    public String title;
    public String value;
    public String color = "#0C0D0D";
}
