/*
 * Adds nothing to MonitoringListItem except its own CREATOR, so a row read back from a parcel
 * comes back typed as a child checkup.
 */
package com.ixrero.ahbs.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A child checkup row of its report, sent to the detail screen as a parcel.
 */
public class ChildCheckupEntry extends MonitoringListItem {

    public ChildCheckupEntry() {
    }

    private ChildCheckupEntry(Parcel in) {
        // Reads exactly what the inherited writeToParcel wrote, in the same order.
        super(in);
    }

    public static final Parcelable.Creator<ChildCheckupEntry> CREATOR = new Parcelable.Creator<ChildCheckupEntry>() {
        @Override
        public ChildCheckupEntry createFromParcel(Parcel in) {
            return new ChildCheckupEntry(in);
        }

        @Override
        public ChildCheckupEntry[] newArray(int size) {
            return new ChildCheckupEntry[size];
        }
    };
}
