/*
 * Groups one office with three string lists (candidates, vote counts and candidate IDs) plus an
 * int changed marker, and flattens them as a Parcelable. writeToParcel writes office, then
 * changed, then the three lists. readparcel, invoked by the Parcel constructor that CREATOR calls,
 * reads the same five values in the same order.
 */
package com.Norvilin.Model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class VoterCastDynamicModel implements Parcelable {

    String office = null;
    /**
     * The three lists are separate objects, and nothing here keeps their lengths equal or their
     * entries aligned. Callers that treat index i of each list as one candidate must keep them in
     * step themselves.
     */
    ArrayList<String> aArrayList_candidates = new ArrayList<String>();
    ArrayList<String> aArrayList_votescast = new ArrayList<String>();
    ArrayList<String> aArrayList_candidateid = new ArrayList<String>();
    /**
     * Starts at 0. The class only stores and transports this int and gives it no meaning of its
     * own.
     */
    int changed = 0;

    public  VoterCastDynamicModel()
    {}

    public VoterCastDynamicModel(Parcel parcel) {
        this.readparcel(parcel);
    }

    /**
     * createStringArrayList builds new lists that replace the empty ones from field
     * initialization. It returns null for a list that was written as null.
     */
    void readparcel(Parcel parcel){
        this.office = parcel.readString();
        this.changed = parcel.readInt();
        this.aArrayList_candidates = parcel.createStringArrayList();
        this.aArrayList_votescast = parcel.createStringArrayList();
        this.aArrayList_candidateid = parcel.createStringArrayList();
    }


    public String getOffice() {
        return office;
    }

    public void setOffice(String office) {
        this.office = office;
    }

    public ArrayList<String> getaArrayList_candidates() {
        return aArrayList_candidates;
    }

    public void setaArrayList_candidates(ArrayList<String> aArrayList_candidates) {
        this.aArrayList_candidates = aArrayList_candidates;
    }


    public ArrayList<String> getaArrayList_votescast() {
        return aArrayList_votescast;
    }

    public void setaArrayList_votescast(ArrayList<String> aArrayList_votescast) {
        this.aArrayList_votescast = aArrayList_votescast;
    }


    public int getChanged() {
        return changed;
    }

    public void setChanged(int changed) {
        this.changed = changed;
    }


    public ArrayList<String> getaArrayList_candidateid() {
        return aArrayList_candidateid;
    }

    public void setaArrayList_candidateid(ArrayList<String> aArrayList_candidateid) {
        this.aArrayList_candidateid = aArrayList_candidateid;
    }

    public static final Creator<VoterCastDynamicModel> CREATOR = new Creator<VoterCastDynamicModel>() {
        @Override
        public VoterCastDynamicModel[] newArray(int size) {
            return new VoterCastDynamicModel[size];
        }

        @Override
        public VoterCastDynamicModel createFromParcel(Parcel source) {
            return new VoterCastDynamicModel(source);
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Changed is written second, between office and the lists, so readparcel must read the int
        // before any list.
        dest.writeString(office);
        dest.writeInt(changed);
        dest.writeStringList(aArrayList_candidates);
        dest.writeStringList(aArrayList_votescast);
        dest.writeStringList(aArrayList_candidateid);
    }
}
