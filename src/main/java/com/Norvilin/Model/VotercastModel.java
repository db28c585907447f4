/*
 * Holds one candidate ID and its vote count as strings, plus an int changed marker, and flattens
 * them as a Parcelable. writeToParcel writes the two strings and then the int. readparcel, reached
 * through CREATOR and the Parcel constructor, reads them back in that order.
 */
package com.Norvilin.Model;

import android.os.Parcel;
import android.os.Parcelable;

public class VotercastModel implements Parcelable {

    /**
     * The strings start empty and changed starts at 0, so a new object returns no null until a
     * setter or Parcel read stores one.
     */
    String candidateid = "";
    String votescast = "";
    int changed = 0;

    public  VotercastModel()
    {}

    public VotercastModel(Parcel parcel) {
        this.readparcel(parcel);
    }

    /**
     * Here changed comes last, unlike VoterCastDynamicModel, which writes it before its lists.
     * Each class must match only its own writeToParcel.
     */
    void readparcel(Parcel parcel){
        this.candidateid = parcel.readString();
        this.votescast = parcel.readString();
        this.changed = parcel.readInt();
    }

    public String getCandidateid() {
        return candidateid;
    }

    public void setCandidateid(String candidateid) {
        this.candidateid = candidateid;
    }

    public String getVotescast() {
        return votescast;
    }

    public void setVotescast(String votescast) {
        this.votescast = votescast;
    }

    public int getChanged() {
        return changed;
    }

    public void setChanged(int changed) {
        this.changed = changed;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(candidateid);
        dest.writeString(votescast);
        dest.writeInt(changed);
    }

    public static final Creator<VotercastModel> CREATOR = new Creator<VotercastModel>() {

        @Override
        public VotercastModel[] newArray(int size) {
            return new VotercastModel[size];
        }

        @Override
        public VotercastModel createFromParcel(Parcel source) {
            return new VotercastModel(source);
        }
    };

}
