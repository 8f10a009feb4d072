// Stand-in for the mobile-key certificate SDK (not served by any registry); see README.
package com.garlator.certificate;

/** A certificate as MKeySDK.getCertInfo hands it out (JSON); dates as yyyy-MM-dd HH:mm:ss. */
public final class KSCertInfo {
    private final String certSubject;
    private final String certIssuer;
    private final String startDate;
    private final String endDate;
    private final String certSn;

    public KSCertInfo(String certSubject, String certIssuer, String startDate, String endDate, String certSn) {
        this.certSubject = certSubject;
        this.certIssuer = certIssuer;
        this.startDate = startDate;
        this.endDate = endDate;
        this.certSn = certSn;
    }

    public String getCertSubject() {
        return certSubject;
    }

    public String getCertIssuer() {
        return certIssuer;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getCertSn() {
        return certSn;
    }
}
