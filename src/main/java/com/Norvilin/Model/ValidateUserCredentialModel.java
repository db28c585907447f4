/*
 * Holds twelve string fields about one user, with plain getters and setters. These cover access
 * and start dates, a poll list assignment flag, state, ID, user name, password, email and two
 * totals. writeToParcel writes them in declaration order. readFromParcel, called through CREATOR
 * and the Parcel constructor, reads them back in the same order, so the two methods must change
 * together.
 */
package com.Norvilin.Model;

import android.os.Parcel;
import android.os.Parcelable;

public class ValidateUserCredentialModel implements Parcelable {

    /**
     * Every field starts null, and flags, dates and totals are all stored as raw text. The class
     * neither parses nor validates any of them, so callers must check for null and for the
     * expected format.
     */
    String AccessEndDate = null;
    String ExpDate = null;
    String IsPollListAssign = null;
    String StartDate = null;
    String State = null;
    String UserID = null;
    String UserName = null;
    String Password = null;
    String EnteredDate = null;
    String TotalRegisteredVoters = null;
    String TotalVotesCast = null;
    String email = null;

    public ValidateUserCredentialModel(){}

    public ValidateUserCredentialModel(Parcel in){
        this.readFromParcel(in);
    }

    public String getAccessEndDate() {
        return AccessEndDate;
    }

    public void setAccessEndDate(String accessEndDate) {
        AccessEndDate = accessEndDate;
    }

    public String getExpDate() {
        return ExpDate;
    }

    public void setExpDate(String expDate) {
        ExpDate = expDate;
    }

    public String getIsPollListAssign() {
        return IsPollListAssign;
    }

    public void setIsPollListAssign(String isPollListAssign) {
        IsPollListAssign = isPollListAssign;
    }

    public String getStartDate() {
        return StartDate;
    }

    public void setStartDate(String startDate) {
        StartDate = startDate;
    }

    public String getState() {
        return State;
    }

    public void setState(String state) {
        State = state;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String password) {
        Password = password;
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

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The twelve writes follow declaration order, from AccessEndDate to email. Moving or
        // inserting one here without the same change in readFromParcel would shift every value
        // after it by one slot.
        dest.writeString(AccessEndDate);
        dest.writeString(ExpDate);
        dest.writeString(IsPollListAssign);
        dest.writeString(StartDate);
        dest.writeString(State);
        dest.writeString(UserID);
        dest.writeString(UserName);
        dest.writeString(Password);
        dest.writeString(EnteredDate);
        dest.writeString(TotalRegisteredVoters);
        dest.writeString(TotalVotesCast);
        dest.writeString(email);
    }

    /**
     * Android finds this by the exact name CREATOR when it unflattens the object. newArray returns
     * an array of nulls of the requested size.
     */
    public static final Parcelable.Creator<ValidateUserCredentialModel> 	CREATOR = new Parcelable.Creator<ValidateUserCredentialModel>() {
        //To recreate the object, when the deserialization occurs
        @Override
        public ValidateUserCredentialModel createFromParcel(Parcel in) {
            return new ValidateUserCredentialModel(in);
        }

        @Override
        public ValidateUserCredentialModel[] newArray(int size) {
            return new ValidateUserCredentialModel[size];
        }
    };

    /**
     * Assigns in the same twelve-step order as writeToParcel. Any field written as null reads back
     * as null.
     */
    private void readFromParcel(Parcel in){

        AccessEndDate = in.readString();
        ExpDate = in.readString();
        IsPollListAssign = in.readString();
        StartDate = in.readString();
        State = in.readString();
        UserID = in.readString();
        UserName = in.readString();
        Password = in.readString();
        EnteredDate = in.readString();
        TotalRegisteredVoters = in.readString();
        TotalVotesCast = in.readString();
        email = in.readString();

    }


}
