/*
 * Appends asiAdi and asiDozu after the base row's fields in the parcel, writing and reading them
 * in the same order after the super call.
 */
package com.ixrero.ahbs.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An infant vaccine row of its report, with the vaccine's name and dose, sent to the detail
 * screen as a parcel.
 */
public class VaccinationEntry extends MonitoringListItem {

    private String asiAdi;
    private String asiDozu;

    public VaccinationEntry() {
    }

    private VaccinationEntry(Parcel in) {
        // After super(in) has consumed the base fields, the two strings are read in the order
        // writeToParcel writes them; swapping either pair of calls would swap the name and the
        // dose.
        super(in);
        asiAdi = in.readString();
        asiDozu = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(asiAdi);
        dest.writeString(asiDozu);
    }

    /**
     * newArray only allocates the array, and its elements stay null.
     */
    public static final Parcelable.Creator<VaccinationEntry> CREATOR = new Parcelable.Creator<VaccinationEntry>() {
        @Override
        public VaccinationEntry createFromParcel(Parcel in) {
            return new VaccinationEntry(in);
        }

        @Override
        public VaccinationEntry[] newArray(int size) {
            return new VaccinationEntry[size];
        }
    };

    public String getAsiAdi() {
        return asiAdi;
    }

    public void setAsiAdi(String asiAdi) {
        this.asiAdi = asiAdi;
    }

    public String getAsiDozu() {
        return asiDozu;
    }

    public void setAsiDozu(String asiDozu) {
        this.asiDozu = asiDozu;
    }
}
