/*
 * A mutable holder whose index and tcKimlikNo are both public fields and settable;
 * MonitoringListItem parcels index, tcKimlikNo and adSoyad in that order.
 */
package com.ixrero.ahbs.model;

/**
 * A person on a report row. index is the row's place in the report; with the identity number it
 * finds the row's entry again.
 */
public class PatientInfo {

    /**
     * index has no getter, so readers use the field directly.
     */
    public int index;
    public String tcKimlikNo;
    private String adSoyad;

    public void setIndex(int index) {
        this.index = index;
    }

    public String getTcKimlikNo() {
        return tcKimlikNo;
    }

    public void setTcKimlikNo(String tcKimlikNo) {
        this.tcKimlikNo = tcKimlikNo;
    }

    public String getAdSoyad() {
        return adSoyad;
    }

    public void setAdSoyad(String adSoyad) {
        this.adSoyad = adSoyad;
    }
}
