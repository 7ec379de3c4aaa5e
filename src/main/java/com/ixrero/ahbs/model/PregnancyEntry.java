/*
 * Extends the base row with two more date strings that are parcelled after the base fields.
 * writeToParcel calls super first and so does the Parcel constructor, and both then handle
 * sonAdetTarihi followed by gebelikSonlanmaTarihi.
 */
package com.ixrero.ahbs.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A pregnancy checkup row of its report, with the last-period and pregnancy-end dates, sent to the
 * detail screen as a parcel.
 */
public class PregnancyEntry extends MonitoringListItem {

    private String sonAdetTarihi;
    private String gebelikSonlanmaTarihi;

    public PregnancyEntry() {
    }

    private PregnancyEntry(Parcel in) {
        // super(in) has already moved the read position past the base fields, and these two reads
        // then follow the write order in writeToParcel.
        super(in);
        sonAdetTarihi = in.readString();
        gebelikSonlanmaTarihi = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Appending after super keeps the base layout, so the base reader still finds its fields
        // first.
        super.writeToParcel(dest, flags);
        dest.writeString(sonAdetTarihi);
        dest.writeString(gebelikSonlanmaTarihi);
    }

    public static final Parcelable.Creator<PregnancyEntry> CREATOR = new Parcelable.Creator<PregnancyEntry>() {
        @Override
        public PregnancyEntry createFromParcel(Parcel in) {
            return new PregnancyEntry(in);
        }

        @Override
        public PregnancyEntry[] newArray(int size) {
            return new PregnancyEntry[size];
        }
    };

    public String getSonAdetTarihi() {
        return sonAdetTarihi;
    }

    public void setSonAdetTarihi(String sonAdetTarihi) {
        this.sonAdetTarihi = sonAdetTarihi;
    }

    public String getGebelikSonlanmaTarihi() {
        return gebelikSonlanmaTarihi;
    }

    public void setGebelikSonlanmaTarihi(String gebelikSonlanmaTarihi) {
        this.gebelikSonlanmaTarihi = gebelikSonlanmaTarihi;
    }
}
