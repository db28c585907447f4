/*
 * Holds an entered date and two totals, all as strings, and passes them between Android components
 * as a Parcelable. writeToParcel and readFromParcel move the three fields in the same order, and
 * CREATOR reaches readFromParcel through the Parcel constructor.
 */
package com.Norvilin.Model;

import android.os.Parcel;
import android.os.Parcelable;

public class PollWatcherVotesCastModel implements Parcelable {

    /**
     * All three fields start null. The totals are kept as strings, so any arithmetic needs the
     * caller to parse them and to handle null or non-numeric text.
     */
    String EnteredDate = null;
    String TotalRegisteredVoters = null;
    String TotalVotesCast = null;

    public PollWatcherVotesCastModel(){}

    public PollWatcherVotesCastModel(Parcel in){
        this.readFromParcel(in);
    }

    public String getEnteredDate() {
        return EnteredDate;
    }

    public void setEnteredDate(String enteredDate) {
        EnteredDate = enteredDate;
    }

    public String getTotalRegisteredVoters() {
        return TotalRegisteredVoters;
    }

    public void setTotalRegisteredVoters(String totalRegisteredVoters) {
        TotalRegisteredVoters = totalRegisteredVoters;
    }

    public String getTotalVotesCast() {
        return TotalVotesCast;
    }

    public void setTotalVotesCast(String totalVotesCast) {
        TotalVotesCast = totalVotesCast;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int arg1) {
        // The order EnteredDate, TotalRegisteredVoters, TotalVotesCast must match readFromParcel,
        // since a Parcel carries no field names.
        dest.writeString(EnteredDate);
        dest.writeString(TotalRegisteredVoters);
        dest.writeString(TotalVotesCast);
    }

    public static final Parcelable.Creator<PollWatcherVotesCastModel> 	CREATOR = new Parcelable.Creator<PollWatcherVotesCastModel>() {
        //To recreate the object, when the deserialization occurs
        @Override
        public PollWatcherVotesCastModel createFromParcel(Parcel in) {
            return new PollWatcherVotesCastModel(in);
        }

        @Override
        public PollWatcherVotesCastModel[] newArray(int size) {
            return new PollWatcherVotesCastModel[size];
        }
    };

    private void readFromParcel(Parcel in){
        EnteredDate = in.readString();
        TotalRegisteredVoters = in.readString();
        TotalVotesCast = in.readString();
    }

}
