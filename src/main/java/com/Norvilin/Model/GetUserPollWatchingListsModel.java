/*
 * Carries one named list (an ID, a name and its candidate entries) across Android components as a
 * Parcelable. writeToParcel writes the two strings and then the nested list. readFromParcel,
 * reached through CREATOR and the Parcel constructor, reads them back in that order and hands each
 * candidate to PollWatchingCandidateListsModel's own CREATOR.
 */
package com.Norvilin.Model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class GetUserPollWatchingListsModel implements Parcelable {

    String ListID = null;
    String ListName = null;
    ArrayList<PollWatchingCandidateListsModel> aPollWatchingCandidateListsModel = new ArrayList<>();

    public GetUserPollWatchingListsModel(){}

    public GetUserPollWatchingListsModel(Parcel in){
        this.readFromParcel(in);
    }

    public String getListID() {
        return ListID;
    }

    public void setListID(String listID) {
        ListID = listID;
    }

    public String getListName() {
        return ListName;
    }

    public void setListName(String listName) {
        ListName = listName;
    }

    public ArrayList<PollWatchingCandidateListsModel> getaPollWatchingCandidateListsModel() {
        return aPollWatchingCandidateListsModel;
    }

    public void setaPollWatchingCandidateListsModel(
            ArrayList<PollWatchingCandidateListsModel> aPollWatchingCandidateListsModel) {
        // Stores the caller's list itself rather than a copy, and the getter returns that same
        // instance, so changes made on either side show up in this object.
        this.aPollWatchingCandidateListsModel = aPollWatchingCandidateListsModel;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ListID);
        dest.writeString(ListName);
        // Writes the list's size followed by each candidate's own writeToParcel output. A null
        // list is written so that createTypedArrayList returns null.
        dest.writeTypedList(aPollWatchingCandidateListsModel);

    }

    public static final Creator<GetUserPollWatchingListsModel> CREATOR = new Creator<GetUserPollWatchingListsModel>() {
        //To recreate the object, when the deserialization occurs
        @Override
        public GetUserPollWatchingListsModel createFromParcel(Parcel in) {
            return new GetUserPollWatchingListsModel(in);
        }

        @Override
        public GetUserPollWatchingListsModel[] newArray(int size) {
            return new GetUserPollWatchingListsModel[size];
        }
    };

    private void readFromParcel(Parcel in){
        ListID = in.readString();
        ListName = in.readString();
        // Builds a new ArrayList that replaces the one created at field initialization.
        aPollWatchingCandidateListsModel = in.createTypedArrayList(PollWatchingCandidateListsModel.CREATOR);


    }

}
