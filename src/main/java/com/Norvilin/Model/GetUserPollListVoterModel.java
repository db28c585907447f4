/*
 * Holds one voter's record as fourteen string fields with plain getters and setters, and passes it
 * between Android components as a Parcelable. writeToParcel flattens the fields into a Parcel in a
 * fixed order. CREATOR rebuilds an object through the Parcel constructor, which reads the fields
 * back in that same order via readFromParcel. The two sequences must stay identical, because a
 * Parcel stores values by position only.
 */
package com.Norvilin.Model;

import android.os.Parcel;
import android.os.Parcelable;

public class GetUserPollListVoterModel implements Parcelable {

    /**
     * Every field starts as an empty string, so a new record's getters return no null until a
     * setter stores null or a Parcel read yields one.
     */
    String Age = "";
    String FirstName = "";
    String HH_Number = "";
    String IsVoted = "";
    String JurisdictionCode = "";
    String JurisdictionName = "";
    String LastName = "";
    String NameSuffix = "";
    String PrecinctCode = "";
    String PrecinctName = "";
    String RNCID = "";
    String Sex = "";
    String StreetAddress = "";
    String ZipCode = "";

    public GetUserPollListVoterModel(){}

    /**
     * Called by CREATOR. It expects the Parcel's read position at the first string writeToParcel
     * wrote, and moves it past the fourteenth.
     */
    public GetUserPollListVoterModel(Parcel in){
        this.readFromParcel(in);
    }

    public String getAge() {
        return Age;
    }

    public void setAge(String age) {
        Age = age;
    }

    public String getFirstName() {
        return FirstName;
    }

    public void setFirstName(String firstName) {
        FirstName = firstName;
    }

    public String getHH_Number() {
        return HH_Number;
    }

    public void setHH_Number(String hH_Number) {
        HH_Number = hH_Number;
    }

    public String getIsVoted() {
        return IsVoted;
    }

    public void setIsVoted(String isVoted) {
        IsVoted = isVoted;
    }

    public String getJurisdictionCode() {
        return JurisdictionCode;
    }

    public void setJurisdictionCode(String jurisdictionCode) {
        JurisdictionCode = jurisdictionCode;
    }

    public String getJurisdictionName() {
        return JurisdictionName;
    }

    public void setJurisdictionName(String jurisdictionName) {
        JurisdictionName = jurisdictionName;
    }

    public String getLastName() {
        return LastName;
    }

    public void setLastName(String lastName) {
        LastName = lastName;
    }

    public String getNameSuffix() {
        return NameSuffix;
    }

    public void setNameSuffix(String nameSuffix) {
        NameSuffix = nameSuffix;
    }

    public String getPrecinctCode() {
        return PrecinctCode;
    }

    public void setPrecinctCode(String precinctCode) {
        PrecinctCode = precinctCode;
    }

    public String getPrecinctName() {
        return PrecinctName;
    }

    public void setPrecinctName(String precinctName) {
        PrecinctName = precinctName;
    }

    public String getRNCID() {
        return RNCID;
    }

    public void setRNCID(String rNCID) {
        RNCID = rNCID;
    }

    public String getSex() {
        return Sex;
    }

    public void setSex(String sex) {
        Sex = sex;
    }

    public String getStreetAddress() {
        return StreetAddress;
    }

    public void setStreetAddress(String streetAddress) {
        StreetAddress = streetAddress;
    }

    public String getZipCode() {
        return ZipCode;
    }

    public void setZipCode(String zipCode) {
        ZipCode = zipCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes Age through ZipCode in a fixed order. A null field is written as a null string
        // and reads back as null, not as the empty default. A new field must go here and in
        // readFromParcel at the same position. For example, inserting one before Sex here alone
        // would load the new value into Sex and Sex's value into StreetAddress.
        dest.writeString(Age);
        dest.writeString(FirstName);
        dest.writeString(HH_Number);
        dest.writeString(IsVoted);
        dest.writeString(JurisdictionCode);
        dest.writeString(JurisdictionName);
        dest.writeString(LastName);
        dest.writeString(NameSuffix);
        dest.writeString(PrecinctCode);
        dest.writeString(PrecinctName);
        dest.writeString(RNCID);
        dest.writeString(Sex);
        dest.writeString(StreetAddress);
        dest.writeString(ZipCode);
    }

    /**
     * Android looks this field up by the exact name CREATOR when it unflattens the object.
     */
    public static final Creator<GetUserPollListVoterModel> CREATOR = new Creator<GetUserPollListVoterModel>() {
        //To recreate the object, when the deserialization occurs
        @Override
        public GetUserPollListVoterModel createFromParcel(Parcel in) {
            return new GetUserPollListVoterModel(in);
        }

        @Override
        public GetUserPollListVoterModel[] newArray(int size) {
            return new GetUserPollListVoterModel[size];
        }
    };

    /**
     * Overwrites the empty defaults in the exact write order. A Parcel holding different or fewer
     * strings would fill the fields with mismatched or null values.
     */
    private void readFromParcel(Parcel in){
        Age = in.readString();
        FirstName = in.readString();
        HH_Number = in.readString();
        IsVoted = in.readString();
        JurisdictionCode = in.readString();
        JurisdictionName = in.readString();
        LastName = in.readString();
        NameSuffix = in.readString();
        PrecinctCode = in.readString();
        PrecinctName = in.readString();
        RNCID = in.readString();
        Sex = in.readString();
        StreetAddress = in.readString();
        ZipCode = in.readString();
    }
}
