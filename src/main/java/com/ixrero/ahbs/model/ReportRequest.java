/*
 * A plain bean of six strings that are set one by one and read back unchanged; nothing checks
 * them, so any getter returns null until its setter has run.
 */
package com.ixrero.ahbs.model;

/**
 * One report query. The report name is the subject area that the filters name; the query name
 * and the decision-support label come from the screen that asks.
 */
public class ReportRequest {

    /**
     * reportName and reportPath are independent fields, and setting one does not derive the other.
     */
    private String reportName;
    private String reportPath;
    private String yil;
    private String ay;
    /**
     * sorguAdi and kararDestek hold any string, because the class keeps no list of allowed values.
     */
    private String sorguAdi;
    private String kararDestek;

    public String getReportName() {
        return reportName;
    }

    public void setReportName(String reportName) {
        this.reportName = reportName;
    }

    public String getReportPath() {
        return reportPath;
    }

    public void setReportPath(String reportPath) {
        this.reportPath = reportPath;
    }

    public String getYil() {
        return yil;
    }

    public void setYil(String yil) {
        this.yil = yil;
    }

    public String getAy() {
        return ay;
    }

    public void setAy(String ay) {
        this.ay = ay;
    }

    public String getSorguAdi() {
        return sorguAdi;
    }

    public void setSorguAdi(String sorguAdi) {
        this.sorguAdi = sorguAdi;
    }

    public String getKararDestek() {
        return kararDestek;
    }

    public void setKararDestek(String kararDestek) {
        this.kararDestek = kararDestek;
    }
}
