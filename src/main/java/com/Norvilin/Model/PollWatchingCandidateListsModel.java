/*
 * Describes one candidate entry: an integer ID plus name, office and vote-count strings. It
 * flattens into a Parcel, so it can travel inside the typed list of GetUserPollWatchingListsModel.
 * The Parcel constructor, used by CREATOR, calls readparcel. readparcel reads the int and then the
 * three strings in the order writeToParcel wrote them.
 */
package com.Norvilin.Model;

import android.os.Parcel;
import android.os.Parcelable;

public class PollWatchingCandidateListsModel implements Parcelable {
    /**
     * This is a primitive, so an entry built with the no-argument constructor reports ID 0, while
     * its string fields start null.
     */
    int CandidateID;
    String CandidateName;
    String Office;
    String TotalCandidateVotesCast;


    public PollWatchingCandidateListsModel(){
    }


    public PollWatchingCandidateListsModel(Parcel parcel) {
        this.readparcel(parcel);
    }

    /**
     * Called from the Parcel constructor. Calling it again on the same Parcel would read whatever
     * follows rather than this entry.
     */
    void readparcel(Parcel parcel){
        this.CandidateID  = parcel.readInt();
        this.CandidateName  = parcel.readString();
        this.Office  = parcel.readString();
        this.TotalCandidateVotesCast  = parcel.readString();
    }

    public int getCandidateID() {
        return CandidateID;
    }


    public void setCandidateID(int candidateID) {
        CandidateID = candidateID;
    }


    public String getCandidateName() {
        return CandidateName;
    }


    public void setCandidateName(String candidateName) {
        CandidateName = candidateName;
    }


    public String getOffice() {
        return Office;
    }


    public void setOffice(String office) {
        Office = office;
    }


    public String getTotalCandidateVotesCast() {
        return TotalCandidateVotesCast;
    }


    public void setTotalCandidateVotesCast(String totalCandidateVotesCast) {
        TotalCandidateVotesCast = totalCandidateVotesCast;
    }



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as readparcel
        dest.writeInt(CandidateID);
        dest.writeString(CandidateName);
        dest.writeString(Office);
        dest.writeString(TotalCandidateVotesCast);
    }

    /**
     * Android finds this by the exact name CREATOR. It is also what createTypedArrayList uses to
     * rebuild each entry of a nested list.
     */
    public static final Creator<PollWatchingCandidateListsModel> CREATOR = new Creator<PollWatchingCandidateListsModel>() {
        @Override
        public PollWatchingCandidateListsModel[] newArray(int size) {
            return new PollWatchingCandidateListsModel[size];
        }

        @Override
        public PollWatchingCandidateListsModel createFromParcel(Parcel source) {
            return new PollWatchingCandidateListsModel(source);
        }
    };

}
