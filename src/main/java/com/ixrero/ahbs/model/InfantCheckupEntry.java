/*
 * Has the same fields as MonitoringListItem but its own CREATOR, so the detail screen gets this
 * type back from the parcel.
 */
package com.ixrero.ahbs.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An infant checkup row of its report, sent to the detail screen as a parcel.
 */
public class InfantCheckupEntry extends MonitoringListItem {

    public InfantCheckupEntry() {
    }

    private InfantCheckupEntry(Parcel in) {
        // There are no extra fields, so the parent's reads match the parent's writes in full.
        super(in);
    }

    public static final Parcelable.Creator<InfantCheckupEntry> CREATOR = new Parcelable.Creator<InfantCheckupEntry>() {
        @Override
        public InfantCheckupEntry createFromParcel(Parcel in) {
            return new InfantCheckupEntry(in);
        }

        @Override
        public InfantCheckupEntry[] newArray(int size) {
            return new InfantCheckupEntry[size];
        }
    };
}
