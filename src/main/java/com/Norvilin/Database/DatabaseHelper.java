/*
 * Static wrappers over the content resolver that read and write volunteers, voters, poll lists,
 * vote counts and candidates held by the provider behind DatabaseConstants.AUTHORITY. Each method
 * builds a where clause of "column = ?" terms joined by AND and passes its arguments in the same
 * order as the placeholders, so swapping two arguments silently matches the wrong rows. Query
 * methods return the resolver's cursor, which the caller must close and which may be null. Insert,
 * update and delete methods discard the returned URI or row count. For several special URIs the
 * where clause is null, and only the positional arguments tell the provider what to match.
 */
package com.Norvilin.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

public class DatabaseHelper {

	/**
	 * Every value, including the flag, is stored as a string. Because the returned URI is dropped,
	 * the caller cannot tell whether the row was added.
	 */
	public static void insert_VOLUNTEER_DETAILS(Context context, String userid,
												String username, String password, String state,
												String accessenddate, String startdate, String expdate,
												String email, String isPolllistAssign) {
		
		ContentValues v=new ContentValues();
		v.put(DatabaseConstants.COLUMN_USERID, userid);
		v.put(DatabaseConstants.COLUMN_USERNAME,username);
		v.put(DatabaseConstants.COLUMN_PASSWORD, password);
		v.put(DatabaseConstants.COLUMN_STATES,state);
		v.put(DatabaseConstants.COLUMN_ACCESSENDDATE,accessenddate);
		v.put(DatabaseConstants.COLUMN_STARTDATE,startdate);
		v.put(DatabaseConstants.COLUMN_EXPDATE,expdate);
		v.put(DatabaseConstants.COLUMN_EMAIL,email);
		v.put(DatabaseConstants.COLUMN_ISPOLLLISYASSIGN,isPolllistAssign);	
		
	
		context.getContentResolver().insert(DatabaseConstants.URI_VOLUNTEER,v);

	}

	/**
	 * The caller reads the volunteer's other columns from the returned row and must close the
	 * cursor.
	 */
	public static Cursor CheckLoginCredentials(Context context, String username, String Password) {
		
		Cursor cursor=null;
		// The user name match uses SQLite NOCASE, which folds ASCII letters only, so "Bob" matches
		// "bob" but accented letters must match exactly. The password must match exactly. An empty
		// cursor means the credentials did not match.
		String selection = DatabaseConstants.COLUMN_USERNAME+"= ?  COLLATE NOCASE "+" AND "+
				DatabaseConstants.COLUMN_PASSWORD+"= ? "  ;
		
		cursor=context.getContentResolver().query(DatabaseConstants.URI_VOLUNTEER, null, selection, new String[]{username,Password}, null);
		
		
		return cursor;
	}
	
	/**
	 * The four arguments are positional, so their order must not change.
	 */
	public static Cursor get_Voterslist_Search(Context context, String lastname, String userid, String listid, String sortoption) {
		
		Cursor cursor=null;
		
		// The provider builds the search query for this URI from the arguments.
		cursor=context.getContentResolver().query(DatabaseConstants.URI_SEARCH, null, null, new String[]{lastname,userid,listid,sortoption}, null);
		
		return cursor;
	}
	
	/**
	 * Matches one user's voters in one list, sorted ascending by last name and then first name.
	 * For example "Ann Lee" comes before "Bob Lee", which comes before "Al Moss".
	 */
	public static Cursor get_ALLVoterslist(Context context, String userid, String listid) {
		
		Cursor cursor=null;
		String selection = DatabaseConstants.COLUMN_USERID+" = ? AND "+
						   DatabaseConstants.COLUMN_LISTID+"= ?";
		
		cursor=context.getContentResolver().query(DatabaseConstants.URI_VOTERDETAILS, null, selection, new String[]{userid,listid}, DatabaseConstants.COLUMN_LASTNAME+","+DatabaseConstants.COLUMN_FIRSTNAME);
		
		return cursor;
	}

	/**
	 * Only the state column is returned, one row per volunteer row with this user id, and the
	 * cursor is empty when there is none.
	 */
	public static Cursor Get_State(Context context,String userid) {
		
		Cursor cursor=null;
		
		String selection = DatabaseConstants.COLUMN_USERID+" = ?";
		cursor=context.getContentResolver().query(DatabaseConstants.URI_VOLUNTEER, new String[]{DatabaseConstants.COLUMN_STATES}, selection, new String[]{userid}, null);
		
		
		return cursor;
	}

	/**
	 * The upload flag is not put, so the new row gets whatever the table gives that column.
	 */
	public static void insert_VOTER_DETAILS(Context context, String rncid,
											String firstname, String lastname, String namesuffix,
											String age, String sex, String street_address,
											String zip, String juriscode, String jurisname,
											String precinctcode, String precinctname,
											String hh_number, String isvoted, String uid,
											String listid) {
	
		ContentValues v=new ContentValues();
		v.put(DatabaseConstants.COLUMN_RNCID, rncid);
		v.put(DatabaseConstants.COLUMN_FIRSTNAME,firstname);
		v.put(DatabaseConstants.COLUMN_LASTNAME, lastname);
		v.put(DatabaseConstants.COLUMN_NAME_SUFFIX,namesuffix);
		v.put(DatabaseConstants.COLUMN_AGE,age);
		v.put(DatabaseConstants.COLUMN_SEX,sex);
		v.put(DatabaseConstants.COLUMN_STREET_ADDRESS,street_address);
		v.put(DatabaseConstants.COLUMN_ZIP,zip);
		v.put(DatabaseConstants.COLUMN_JURIS_CODE,juriscode);
		v.put(DatabaseConstants.COLUMN_JURIS_NAME,jurisname);
		v.put(DatabaseConstants.COLUMN_PRECINCTCODE,precinctcode);
		v.put(DatabaseConstants.COLUMN_PRECINCTNAME,precinctname);
		v.put(DatabaseConstants.COLUMN_HH_NUMBER,hh_number);	
		v.put(DatabaseConstants.COLUMN_ISVOTED,isvoted);
		v.put(DatabaseConstants.COLUMN_USERID,uid);
		v.put(DatabaseConstants.COLUMN_LISTID,listid);
		
		// Only SQLException is caught and printed. Any other runtime failure from the provider
		// reaches the caller.
		try {
			context.getContentResolver().insert(DatabaseConstants.URI_VOTERDETAILS,v);
			
		}
		
		catch(SQLException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * With no where clause, the provider reads the user id and list id in that order from the
	 * arguments.
	 */
	public static Cursor GetUserPollListVoterDetails(Context context, String userid, String listid) {
		
		Cursor cursor=null;
		cursor=context.getContentResolver().query(DatabaseConstants.URI_VOTER_DOWNLOAD, null, null, new String[]{userid,listid}, null);
		  
		return cursor;
	}

	/**
	 * Returns only the voted flag and rncid of voters in one list of one user whose two flags
	 * equal the given strings exactly. All four terms must match.
	 */
	public static Cursor Get_Syncing_Users(Context context, String userid, String listid, String isvoted, String upload_status) {
		
		Cursor cursor=null;
		String selection=DatabaseConstants.COLUMN_USERID+" = ? "+" AND "+DatabaseConstants.COLUMN_LISTID+" = ? "+" AND "+DatabaseConstants.COLUMN_ISVOTED+" = ? "+" AND "+DatabaseConstants.COLUMN_ISUPLOADED+" = ?";
		cursor=context.getContentResolver().query(DatabaseConstants.URI_VOTERDETAILS,new String[]{DatabaseConstants.COLUMN_ISVOTED,DatabaseConstants.COLUMN_RNCID}, selection, new String[]{userid,listid,isvoted,upload_status}, null);
		
			return cursor;
		
	}

	/**
	 * Same filter as Get_Syncing_Users, but across all of the user's lists, with every column
	 * returned.
	 */
	public static Cursor Get_Syncing_voters(Context context, String userid,String isvoted,String upload_status) {
		
		Cursor cursor=null;
		String selection = DatabaseConstants.COLUMN_USERID+" = ? "+" AND "+DatabaseConstants.COLUMN_ISVOTED+" = ?"+" AND "+DatabaseConstants.COLUMN_ISUPLOADED+" = ?";
		cursor=context.getContentResolver().query(DatabaseConstants.URI_VOTERDETAILS,null,selection, new String[]{userid,isvoted,upload_status}, null);
		
		return cursor;
	}

	/**
	 * The list id is needed because the same rncid can occur in more than one list.
	 */
	public static Cursor get_voters_onrncid(Context context, String rncid, String listid) {
	
		Cursor cursor=null;
		String selection=DatabaseConstants.COLUMN_RNCID+" = ? "+" "+" AND "+"  "+DatabaseConstants.COLUMN_LISTID+" = ? ";
		cursor=context.getContentResolver().query(DatabaseConstants.URI_VOTERDETAILS, null, selection, new String[]{rncid,listid}, null);
		
		return cursor;
	}

	/**
	 * Deletes every voter row with this voted flag, for all users and lists. Joining "" with the
	 * argument turns a null into the text "null", so a null never reaches the binder.
	 */
	public static void delete_votersonsyncstatus(Context context, String isvoted) {
		
		context.getContentResolver().delete(DatabaseConstants.URI_VOTERDETAILS, DatabaseConstants.COLUMN_ISVOTED+" = ? ", new String[]{""+isvoted});
		
	}

	/**
	 * Returns every member of one household within one user's list.
	 */
	public static Cursor Get_Household_Numbers(Context context,String hhnumber,String userid,String listid) {
		
		Cursor cursor=null;
		String selection=DatabaseConstants.COLUMN_HH_NUMBER+" = ? "+" AND "
				+DatabaseConstants.COLUMN_USERID+" = ? "+" AND "+DatabaseConstants.COLUMN_LISTID+" = ? ";
		cursor=context.getContentResolver().query(DatabaseConstants.URI_VOTERDETAILS, null, selection, new String[]{hhnumber,userid,listid}, null);
		
		return cursor;
	}

	/**
	 * The household number must be given twice, ahead of the voted flag.
	 */
	public static Cursor Get_Voters_Voterstatus(Context context, String hhnumber, String isvoted) {
		
		Cursor cursor=null;
		
		// The provider builds the query for this URI; the household number is passed twice.
		cursor=context.getContentResolver().query(DatabaseConstants.URI_VOTER_VOTED_STATUS, null, null, new String[]{hhnumber,hhnumber,isvoted}, null);
		
		return cursor;
	}

	/**
	 * Removes only the rows of one list whose upload flag equals isuploaded. Rows of that list
	 * with another flag stay.
	 */
	public static void Delete_Voterslist(Context context,String userid,String listid,String isuploaded) {
		
		String selection = DatabaseConstants.COLUMN_USERID+" = ? And "+DatabaseConstants.COLUMN_LISTID+" = ? And "+DatabaseConstants.COLUMN_ISUPLOADED+" = ? ";
		context.getContentResolver().delete(DatabaseConstants.URI_VOTERDETAILS, selection,new String[]{userid,listid,isuploaded} );
		
	}	
	/**
	 * A null where clause deletes every voter row.
	 */
	public static void Delete_AllVoters(Context context) {
		context.getContentResolver().delete(DatabaseConstants.URI_VOTERDETAILS, null, null);
	}

	/**
	 * Matches on rncid alone, so the voter is removed from every list and user that holds it.
	 */
	public static void Delete_Voter(Context context, String RNCID) {
		
		context.getContentResolver().delete(DatabaseConstants.URI_VOTERDETAILS,DatabaseConstants.COLUMN_RNCID+" = ?",new String[]{RNCID});
		
	}

	/**
	 * Clears the whole poll list table for all users.
	 */
	public static void Delete_POllList(Context context) {
		
		context.getContentResolver().delete(DatabaseConstants.URI_POLLLIST, null, null);
		
	}

	public static void delete_polllist_onlistid(Context context, String listid) {
		
		context.getContentResolver().delete(DatabaseConstants.URI_POLLLIST, DatabaseConstants.COLUMN_LISTID+" = ?", new String[]{listid});
		
	}

	/**
	 * Only the voted flag changes. The row must match rncid, first name, last name and household
	 * number exactly, or nothing is updated, and the count is not returned, so a mismatch goes
	 * unnoticed.
	 */
	public static void Update_VoterList(Context context, String rncid,
										String firstname, String lastname, String hh_number, String isvoted ) {
		
		ContentValues v=new ContentValues();
		
		v.put(DatabaseConstants.COLUMN_ISVOTED, isvoted);
		String where = DatabaseConstants.COLUMN_RNCID+" = ? "+" AND "+DatabaseConstants.COLUMN_FIRSTNAME+" =  ? "+
				" AND "+DatabaseConstants.COLUMN_LASTNAME+" = ? "+" AND "+DatabaseConstants.COLUMN_HH_NUMBER+" = ? "  ;
		
		context.getContentResolver().update(DatabaseConstants.URI_VOTERDETAILS, v, where, new String[]{rncid,firstname,lastname,hh_number});
		

		
	}

	/**
	 * Matches on rncid alone, so every row with that rncid in any list gets the new flag.
	 */
	public static void Update_Voter_upload_status(Context context, String Rncid,
												  String upload_status) {
		
		
		
		ContentValues v=new ContentValues();
		v.put(DatabaseConstants.COLUMN_ISUPLOADED, upload_status);
		String where = DatabaseConstants.COLUMN_RNCID+" = ?  "+" ";
		
		context.getContentResolver().update(DatabaseConstants.URI_VOTERDETAILS, v, where, new String[]{Rncid});
		
	}

	/**
	 * Writes the user id, list id and list name.
	 */
	public static void insert_Pollist(Context context, String uid,
									  String listid, String listname, String registration, String votercast) {
		ContentValues v=new ContentValues();
		v.put(DatabaseConstants.COLUMN_USERID, uid);
		v.put(DatabaseConstants.COLUMN_LISTID, listid);
		v.put(DatabaseConstants.COLUMN_LISTNAME,listname);
		
		context.getContentResolver().insert(DatabaseConstants.URI_POLLLIST,v);

		
	}

	public static Cursor Get_Poll_List(Context context, String uid) {
		Cursor cursor=null;
		String selection = DatabaseConstants.COLUMN_USERID+" = ? ";
		cursor=context.getContentResolver().query(DatabaseConstants.URI_POLLLIST, null, selection, new String[]{uid}, null);
		
		return cursor;
	}

	public static Cursor getpolllist_on_userid_listid(Context context, String uid, String listid) {
		Cursor cursor=null;
		// Joining "" with each argument turns a null id into the text "null" instead of a null
		// argument.
		String selection = DatabaseConstants.COLUMN_USERID+" = ? "+" AND "+" "+
				DatabaseConstants.COLUMN_LISTID+" = ? "+" ";
		cursor=context.getContentResolver().query(DatabaseConstants.URI_POLLLIST, null, selection, new String[]{""+uid,""+listid}, null);
		
		return cursor;
	}

	/**
	 * Adds a new row on each call without checking for an existing row for the same user, list or
	 * date.
	 */
	public static void insert_votercast(Context context, String userid,  String listid,
										String state, String registrations, String votercast, String created_date, String isuploaded) {
		ContentValues v=new ContentValues();
		v.put(DatabaseConstants.COLUMN_USERID, userid);
		
		v.put(DatabaseConstants.COLUMN_LISTID, listid);
		v.put(DatabaseConstants.COLUMN_STATES, state);
		v.put(DatabaseConstants.COLUMN_REGISTRATIONS, registrations);
		v.put(DatabaseConstants.COLUMN_VOTERCAST, votercast);
		v.put(DatabaseConstants.COLUMN_CREATED_DATE, created_date);
		v.put(DatabaseConstants.COLUMN_ISUPLOADED,isuploaded);
		
		context.getContentResolver().insert(DatabaseConstants.URI_VOTERCAST,v);
	
		
	}

	/**
	 * Changes the two counts and the upload flag of every row for this user and list, whatever its
	 * created date.
	 */
	public static void update_votercast(Context context, String userid,
			String listid, String state, String registrations,
			String votercast, String created_date, String sync_status) {

		ContentValues v=new ContentValues();
		
		v.put(DatabaseConstants.COLUMN_REGISTRATIONS, registrations);
		v.put(DatabaseConstants.COLUMN_VOTERCAST, votercast);
		v.put(DatabaseConstants.COLUMN_ISUPLOADED,sync_status);
		
		context.getContentResolver().update(DatabaseConstants.URI_VOTERCAST, v, DatabaseConstants.COLUMN_USERID+" = ? "+" AND "+" "+
				DatabaseConstants.COLUMN_LISTID+" = ? ", new String[]{""+userid,""+listid});
		
		
	}

	/**
	 * A null where clause sets the upload flag on every votes cast row of every user.
	 */
	public static void update_votercast_syncstatus(Context context,
												   String sync_status) {
		
		ContentValues v=new ContentValues();
		v.put(DatabaseConstants.COLUMN_ISUPLOADED,sync_status);
		
		context.getContentResolver().update(DatabaseConstants.URI_VOTERCAST, v, null, null);
		
	}

	/**
	 * Returns the user's vote count rows across all lists whose upload flag equals sync_status.
	 */
	public static Cursor get_voterscast_onuserid(Context context, String userid,
												 String sync_status) {

		Cursor cursor=null;
		String selection = DatabaseConstants.COLUMN_USERID+" = ? "+" AND "+
				DatabaseConstants.COLUMN_ISUPLOADED+" = ? "+" " ;
		cursor=context.getContentResolver().query(DatabaseConstants.URI_VOTERCAST, null, selection, new String[]{""+userid,""+sync_status}, null);
		return cursor;
	}

	/**
	 * The created date is compared as exact text, so currentdate must be written in the same
	 * format used by insert_votercast.
	 */
	public static Cursor get_voterscast_on_date(Context context, String userid,
			String listid, String currentdate) {
		
		Cursor cursor=null;
		String selection = DatabaseConstants.COLUMN_USERID+" = ? "+" AND "+
				DatabaseConstants.COLUMN_LISTID+" = ? "+" AND "+
				DatabaseConstants.COLUMN_CREATED_DATE+" = ? "+" " ;
		cursor=context.getContentResolver().query(DatabaseConstants.URI_VOTERCAST, null, selection, new String[]{""+userid,""+listid,""+currentdate}, null);
		
		return cursor;
	}

	/**
	 * The arguments user id, list id and office are positional and must keep that order.
	 */
	public static Cursor get_candidatedetails(Context context,String userid,String listid,String office) {
		
		Cursor cursor=null;
		
		
		cursor=context.getContentResolver().query(DatabaseConstants.URI_CANDIDATES, null, null, new String[]{""+userid,""+listid,""+office}, null);
		
		return cursor;
	}

	public static Cursor get_candidates(Context context, String userid,
			String listid) {
		
		Cursor cursor=null;
		
		String selection = DatabaseConstants.COLUMN_USERID+" = ? "+" AND "+
				DatabaseConstants.COLUMN_LISTID+" = ? " ;
		
		// Unlike get_candidatedetails, this uses a normal where clause on the candidate votes
		// table.
		cursor=context.getContentResolver().query(DatabaseConstants.URI_CANDIDATEVOTESCAST, null, selection, new String[]{""+userid,""+listid}, null);
		
		return cursor;
	}

	public static void update_candidatedetails(Context context, String userid,
			String listid, String candidataeid, String votercast,
			String syncstatus, String createddate) {
		
		ContentValues v=new ContentValues();
		
		
		v.put(DatabaseConstants.COLUMN_VOTERCAST, votercast);
		v.put(DatabaseConstants.COLUMN_ISUPLOADED,syncstatus);
		
		v.put(DatabaseConstants.COLUMN_CREATED_DATE,createddate);
		
		// Sets the count, upload flag and date of the one candidate matched by user, list and
		// candidate id.
		context.getContentResolver().update(DatabaseConstants.URI_CANDIDATEVOTESCAST, v, DatabaseConstants.COLUMN_USERID+" = ? "+" AND "+" "+
				DatabaseConstants.COLUMN_LISTID+" = ? "+" AND "+" "+
				DatabaseConstants.COLUMN_CANDIDATEID+" = ? ", new String[]{""+userid,""+listid,""+candidataeid});
		
	}

	/**
	 * These three methods each clear a whole table for all users.
	 */
	public static void delete_allcandidates(Context context) {
		
		context.getContentResolver().delete(DatabaseConstants.URI_CANDIDATEVOTESCAST, null, null);
		
	}

	public static void delete_votercast(Context context) {
		
		context.getContentResolver().delete(DatabaseConstants.URI_VOTERCAST, null, null);
		
	}

	public static void delete_volunters(Context context) {
		
		context.getContentResolver().delete(DatabaseConstants.URI_VOLUNTEER, null, null);
		
	}

	public static void delete_polllist_on_listids(Context context,String listid) {
		
		String selectionc = DatabaseConstants.COLUMN_LISTID+"=?";
		
		
		// The provider ignores this where clause for its URI and binds the list id into its own
		// NOT IN query instead.
		context.getContentResolver().delete(DatabaseConstants.URI_POLLLIST_DELETE_IN,selectionc,new String[]{""+listid});
			
		
		
	}

	/**
	 * With no where clause, the provider reads the user id and list id in that order.
	 */
	public static Cursor get_distinct_office(Context context, String userid,
			String listid) {
		
		Cursor cursor=null;
		
		
		cursor=context.getContentResolver().query(DatabaseConstants.URI_OFFICE, null, null, new String[]{""+userid,""+listid}, null);
		
		return cursor;
	}

}
