/*
 * Carries seven string columns of one voter row, all set by the constructor; only rncid and the
 * two names have getters, so the other four are read only from within the package.
 */
package com.Norvilin.Model;

/**
 * One member of a household as Voterlists reads it from the voterdetails table.
 */
public class VoterDetails {

    String rncid = null;
    String firstname = null;
    String lastname = null;
    String age = null;
    String street_address = null;
    String hh_number = null;
    String isvoted = null;

    /**
     * Arguments arrive in field order and are stored as given, nulls included; age and hh_number
     * stay text.
     */
    public VoterDetails(String rncid, String firstname, String lastname, String age,
                        String street_address, String hh_number, String isvoted) {
        this.rncid = rncid;
        this.firstname = firstname;
        this.lastname = lastname;
        this.age = age;
        this.street_address = street_address;
        this.hh_number = hh_number;
        this.isvoted = isvoted;
    }

    public String getRncid() {
        return rncid;
    }

    public String getFirstname() {
        return firstname;
    }

    public String getLastname() {
        return lastname;
    }
}
