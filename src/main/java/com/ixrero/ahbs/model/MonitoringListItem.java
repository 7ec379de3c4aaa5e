/*
 * Holds one person and three date strings and writes them to a parcel as one int followed by five
 * strings; the protected Parcel constructor reads them back in the same order. Subclasses append
 * their own fields after these by calling super first, so the base part always comes first in the
 * parcel.
 */
package com.ixrero.ahbs.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A report row's person and its three checkup dates. An empty done date (yapildigiTarih) means the
 * checkup is still required. The report entries extend it and travel as parcels with their
 * patient.
 */
public class MonitoringListItem implements Parcelable {

    public PatientInfo patient;
    private String yapilabilirIlkTarih;
    private String yapildigiTarih;
    private String yapilabilirSonTarih;

    public MonitoringListItem() {
    }

    protected MonitoringListItem(Parcel in) {
        // A fresh PatientInfo is built from the three parcelled values, so the item read from the
        // parcel never shares its patient with the sender.
        patient = new PatientInfo();
        patient.setIndex(in.readInt());
        patient.setTcKimlikNo(in.readString());
        patient.setAdSoyad(in.readString());
        yapilabilirIlkTarih = in.readString();
        yapildigiTarih = in.readString();
        yapilabilirSonTarih = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // patient must be set before writing, because a null patient throws NullPointerException
        // here. Changing this write order breaks every subclass reader as well.
        dest.writeInt(patient.index);
        dest.writeString(patient.getTcKimlikNo());
        dest.writeString(patient.getAdSoyad());
        dest.writeString(yapilabilirIlkTarih);
        dest.writeString(yapildigiTarih);
        dest.writeString(yapilabilirSonTarih);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public PatientInfo getPatient() {
        return patient;
    }

    public void setPatient(PatientInfo patient) {
        this.patient = patient;
    }

    public String getYapilabilirIlkTarih() {
        return yapilabilirIlkTarih;
    }

    public void setYapilabilirIlkTarih(String yapilabilirIlkTarih) {
        this.yapilabilirIlkTarih = yapilabilirIlkTarih;
    }

    public String getYapildigiTarih() {
        return yapildigiTarih;
    }

    public void setYapildigiTarih(String yapildigiTarih) {
        this.yapildigiTarih = yapildigiTarih;
    }

    public String getYapilabilirSonTarih() {
        return yapilabilirSonTarih;
    }

    public void setYapilabilirSonTarih(String yapilabilirSonTarih) {
        this.yapilabilirSonTarih = yapilabilirSonTarih;
    }
}
