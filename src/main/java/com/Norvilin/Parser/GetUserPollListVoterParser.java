/*
 * Reads a JSON array of voter records for one poll list, keeps only voters not already stored
 * locally for that list, and writes them into the voterdetails SQLite table in one transaction.
 * getdata builds a ContentValues row and a GetUserPollListVoterModel for each record. The rows go
 * to bulk_insert and the matching models are returned, so the caller sees exactly the voters
 * queued for insert. The per-record scratch objects live in instance fields and are reset on each
 * call, so one parser must not run getdata from two threads at once.
 */
package com.Norvilin.Parser;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.Norvilin.Database.DatabaseConstants;
import com.Norvilin.Database.DatabaseHelper;
import com.Norvilin.Database.DatabaseProvider;
import com.Norvilin.Model.GetUserPollListVoterModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetUserPollListVoterParser 
{
	Context context=null;
	ContentValues mContentValues=null;
	ArrayList<ContentValues> aContentValues=null;
	DatabaseProvider mDatabaseProvider=null;
	DatabaseProvider.DBHelper mDBHelper=null;
	
	boolean is_voterexists=false;
	Cursor mCursor_voter=null;
	
	ArrayList<GetUserPollListVoterModel> aGetUserPollListVoterModel=null;
	GetUserPollListVoterModel mGetUserPollListVoterModel=null;
	
	public GetUserPollListVoterParser(Context context) 
	{
		this.context=context;
	}
	
	/**
	 * Any failure inside the loop, such as bad JSON, a missing key or a lookup error, skips
	 * bulk_insert entirely. The models gathered so far are still returned, though none of them
	 * were written.
	 */
	public ArrayList<GetUserPollListVoterModel> getdata(Context context,String response,String userid,String listid)
	{
		aGetUserPollListVoterModel=new ArrayList<GetUserPollListVoterModel>();
		aGetUserPollListVoterModel.clear();
		
		aContentValues=new ArrayList<ContentValues>();
		aContentValues.clear();
		
		try 
		{
			JSONArray mJSONArray=new JSONArray(response);
			int count=mJSONArray.length();
			for(int i=0;i<count;i++)
			{
				is_voterexists=false;
				
				JSONObject mJSONObject=new JSONObject();
				mJSONObject=mJSONArray.getJSONObject(i);
				
				mContentValues=new ContentValues();
				mGetUserPollListVoterModel=new GetUserPollListVoterModel();
				mContentValues.put("rncid", mJSONObject.getString("RNCID"));
				
				
				// The lookup is keyed on both the record's RNCID and listid; any returned row
				// marks the voter as already stored.
				mCursor_voter=DatabaseHelper.get_voters_onrncid(context, mJSONObject.getString("RNCID"), listid);
				
				if(mCursor_voter.getCount()>0)
				{
					is_voterexists=true;
				}
				else
				{
					is_voterexists=false;
				}
				
				// Only the row count is needed, so the cursor is closed right after counting.
				if (mCursor_voter!=null && !mCursor_voter.isClosed()) 
		        {  
					mCursor_voter.close();
		        }
				
				mGetUserPollListVoterModel.setRNCID(mJSONObject.getString("RNCID"));
				mContentValues.put("firstname", mJSONObject.getString("FirstName"));
				mGetUserPollListVoterModel.setFirstName(mJSONObject.getString("FirstName"));
				mContentValues.put("lastname", mJSONObject.getString("LastName"));
				mGetUserPollListVoterModel.setLastName(mJSONObject.getString("LastName"));
				mContentValues.put("namesuffix", mJSONObject.getString("NameSuffix"));
				mGetUserPollListVoterModel.setNameSuffix(mJSONObject.getString("NameSuffix"));
				mContentValues.put("age", mJSONObject.getString("Age"));
				mGetUserPollListVoterModel.setAge(mJSONObject.getString("Age"));
				mContentValues.put("sex", mJSONObject.getString("Sex"));
				mGetUserPollListVoterModel.setSex(mJSONObject.getString("Sex"));
				mContentValues.put("street_address", mJSONObject.getString("StreetAddress"));
				mGetUserPollListVoterModel.setStreetAddress(mJSONObject.getString("StreetAddress"));
				mContentValues.put("zip", mJSONObject.getString("ZipCode"));
				mGetUserPollListVoterModel.setZipCode(mJSONObject.getString("ZipCode"));
				mContentValues.put("juriscode", mJSONObject.getString("JurisdictionCode"));
				mGetUserPollListVoterModel.setJurisdictionCode(mJSONObject.getString("JurisdictionCode"));
				mContentValues.put("jurisname", mJSONObject.getString("JurisdictionName"));
				mGetUserPollListVoterModel.setJurisdictionName(mJSONObject.getString("JurisdictionName"));
				mContentValues.put("precinctcode", mJSONObject.getString("PrecinctCode"));
				mGetUserPollListVoterModel.setPrecinctCode(mJSONObject.getString("PrecinctCode"));
				mContentValues.put("precinctname", mJSONObject.getString("PrecinctName"));
				mGetUserPollListVoterModel.setPrecinctName(mJSONObject.getString("PrecinctName"));
				mContentValues.put("hh_number", mJSONObject.getString("HH_Number"));
				mGetUserPollListVoterModel.setHH_Number(mJSONObject.getString("HH_Number"));
				mContentValues.put("isvoted", mJSONObject.getString("IsVoted"));
				mGetUserPollListVoterModel.setIsVoted(mJSONObject.getString("IsVoted"));
				mContentValues.put("voterid", mJSONObject.getString("VoterID"));
				
				//LOGGEDIN USER ID
				mContentValues.put("user_id", userid);
				
				//LIST ID SELECTED
				mContentValues.put("list_id", listid);
				
				//MARKING AS UPLOADED TO SERVER
				if(mJSONObject.getString("IsVoted").equals("1"))
				{
					mContentValues.put("isuploaded", "1");
				}
				else
				{
					mContentValues.put("isuploaded", "0");
				}
				
				// Existing voters are left out of both the insert batch and the returned list,
				// which keeps the two in step. The check reads only the database as it was before
				// this batch, so two records with the same RNCID in one response are both queued.
				if(!is_voterexists)
				{
					aContentValues.add(mContentValues);
					
					aGetUserPollListVoterModel.add(mGetUserPollListVoterModel);	
				}
				
			}
			
			bulk_insert(aContentValues);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		
		return aGetUserPollListVoterModel;
		
	}
	//BULK INSERT INTO SQLITE DATABASE
	void bulk_insert(ArrayList<ContentValues> aContentValues)
	{
		mDatabaseProvider=new DatabaseProvider();
		mDBHelper=mDatabaseProvider.new DBHelper(context);
		SQLiteDatabase db=mDBHelper.getWritableDatabase();
		db.beginTransaction();
		try
		{
			for(ContentValues map:aContentValues)
			{
					if(map!=null)
					{
						db.insert("voterdetails", null, map);
					}
			}
			db.setTransactionSuccessful();
		}
		catch(Exception e)
		{
			
		}
		finally
		{
			// Ending the transaction, notifying URI_VOTERDETAILS observers and closing happen even
			// when an insert throws. An empty list still opens the database and sends the
			// notification.
			db.endTransaction();
			context.getContentResolver().notifyChange(DatabaseConstants.URI_VOTERDETAILS, null);
			db.close();
		}
	}
}
