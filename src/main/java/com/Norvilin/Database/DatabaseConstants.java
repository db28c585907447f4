/*
 * Holds the names the database layer shares: the database file name and version, table and column
 * names, and content URIs built from path segments. The helper methods build their where clauses
 * and ContentValues keys from these strings and reach the provider through the URIs. A renamed
 * column or segment must therefore change here and still match the provider's schema. Several
 * constants hold the same text, so they can be used in place of each other.
 */
package com.Norvilin.Database;

import android.net.Uri;

public class DatabaseConstants {
	
	/**
	 * Every URI below is built on this authority. The content resolver sends a URI to the provider
	 * registered under the same authority, so this string must match that registration exactly.
	 */
	public static final String AUTHORITY ="com.Norvilin.pollwatchergoresgotv";
	
																									 //DATABASE INFORMATION
	public static final String DB_NAME = "pollwatchergoredgotv.db";
	public static final int DB_VERSION = 4;						
																							    		//TABLE NAMES
	public static final String TABLENAME_VOLUNTEER = "volunteer";  
	public static final String TABLENAME_VOTERDETAILS = "voterdetails";
	public static final String TABLENAME_VOTESCAST="votescast";
	public static final String TABLENAME_CANDIDATEVOTESCAST="candidatevotescast";
    public static final String TABLENAME_POLLLIST="polllist";
    
    /**
     * Six of these strings are the last path segments of URIs below rather than columns. For
     * several of those URIs the helper sends selection arguments with no where clause.
     */
    public static final String CANDIDATES="candidates";
    public static final String OFFICE="office";
    public static final String CANDIDATESVOTERCAST="candidatesvotercast";
    public static final String VOTER_VOTED_STATUS="votervotedstatus";
    public static final String VOTER_SEARCH="voterssearch";
    public static final String POLLLIST_DELETE_IN="polllist_inquerry";
    public static final String VOTERLISTCRITERIA="voterslistcriteria";
    
	
																								 	 	//COLUMNS OF	
	public static final String COLUMN_ID ="_id";				
	/**
	 * COLUMN_USERID, COLUMN_POLL_LIST_USERID and COLUMN_USER_ID all hold "user_id", so any of them
	 * names the same column in every table that uses it.
	 */
	public static final String COLUMN_USERID ="user_id";
   
																									//VOLUNTEER TABLE
	public static final String COLUMN_PASSWORD ="password";
    public static final String COLUMN_STATES ="state";
    public static final String COLUMN_ACCESSENDDATE ="accessenddate";
    public static final String COLUMN_STARTDATE ="startdate";
    public static final String COLUMN_EXPDATE ="expdate";
    public static final String COLUMN_USERNAME ="username";
    public static final String COLUMN_EMAIL ="email";
    public static final String COLUMN_ISPOLLLISYASSIGN = "ispolllistassign";
    
    //CANDIDATES TABLE
    public static final String COLUMN_CANDIDATENAME ="candidatename";
    public static final String COLUMN_CANDIDATEID ="candidateid";
    
   
    //VOTESCAST TABLE
   
    public static final String COLUMN_REGISTRATIONS ="number_of_registrations";
    public static final String COLUMN_VOTERCAST ="number_of_votercast";
    public static final String COLUMN_CREATED_DATE ="created_date";
    
    //office table
    public static final String COLUMN_OFFICE_SORTORDER ="sortorder";
    /**
     * Same text as OFFICE above; the helper uses OFFICE only to build URI_OFFICE.
     */
    public static final String COLUMN_OFFICE ="office";
    
    
  
   //POLL LIST TABLE
    public static final String COLUMN_LISTID="list_id";
    public static final String COLUMN_LISTNAME="listname";
    public static final String COLUMN_POLL_LIST_USERID="user_id";
    
    
   
	                                                                              //VOTER DETAILS															
    public static final String COLUMN_ISVOTED="isvoted";
    /**
     * The helper filters voters and vote counts on this flag. Update_Voter_upload_status sets it
     * by rncid alone.
     */
    public static final String COLUMN_ISUPLOADED="isuploaded";
    public static final String COLUMN_LIST_ID="list_id";
    public static final String COLUMN_USER_ID="user_id";
    
   
   
    public static final String COLUMN_HH_NUMBER="hh_number"; 
    public static final String COLUMN_NAME_SUFFIX="namesuffix";
    public static final String COLUMN_FIRSTNAME="firstname";
    public static final String COLUMN_LASTNAME="lastname";
    public static final String COLUMN_AGE="age";
    public static final String COLUMN_SEX="sex";
    public static final String COLUMN_POLITICAL_PARTY="party";
    
    public static final String COLUMN_STREET_ADDRESS="street_address";
    public static final String COLUMN_ZIP="zip";
    public static final String COLUMN_JURIS_CODE="juriscode";
    public static final String COLUMN_JURIS_NAME="jurisname";
    public static final String COLUMN_PRECINCTCODE= "precinctcode";
    public static final String COLUMN_PRECINCTNAME= "precinctname";
    public static final String COLUMN_RNCID="rncid";
   
    
   
    public static final String COLUMN_VOTERID="voterid";
    
    
	
	
																								


	public static final Uri URI_VOLUNTEER=Uri.parse("content://"+AUTHORITY+"/"+TABLENAME_VOLUNTEER);
	public static final Uri URI_POLLLIST=Uri.parse("content://"+AUTHORITY+"/"+TABLENAME_POLLLIST);
	public static final Uri URI_VOTERDETAILS=Uri.parse("content://"+AUTHORITY+"/"+TABLENAME_VOTERDETAILS);
	public static final Uri URI_VOTERCAST=Uri.parse("content://"+AUTHORITY+"/"+TABLENAME_VOTESCAST);
	public static final Uri URI_VOTER_DOWNLOAD=Uri.parse("content://"+AUTHORITY+"/"+VOTERLISTCRITERIA);
	public static final Uri URI_SEARCH=Uri.parse("content://"+AUTHORITY+"/"+VOTER_SEARCH);
	public static final Uri URI_VOTER_VOTED_STATUS=Uri.parse("content://"+AUTHORITY+"/"+VOTER_VOTED_STATUS);
	public static final Uri URI_POLLLIST_DELETE_IN=Uri.parse("content://"+AUTHORITY+"/"+POLLLIST_DELETE_IN);
	public static final Uri URI_CANDIDATEVOTESCAST=Uri.parse("content://"+AUTHORITY+"/"+TABLENAME_CANDIDATEVOTESCAST);
	public static final Uri URI_CANDIDATES=Uri.parse("content://"+AUTHORITY+"/"+CANDIDATES);
	public static final Uri URI_OFFICE=Uri.parse("content://"+AUTHORITY+"/"+OFFICE);

	
}
