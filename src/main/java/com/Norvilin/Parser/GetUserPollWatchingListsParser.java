/*
 * Reads a JSON array of poll-watching lists for one user and state and writes three SQLite tables
 * from it. Each list gives one polllist row and one votescast row, and each candidate nested in a
 * list gives one candidatevotescast row. getdata gathers all rows in memory first, then runs the
 * three bulk inserts in the order votescast, polllist, candidatevotescast. Each insert has its own
 * transaction, so a failure in one does not undo the others. The returned models carry only the
 * list id and name.
 */
package com.Norvilin.Parser;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.Norvilin.Database.DatabaseConstants;
import com.Norvilin.Database.DatabaseProvider;
import com.Norvilin.Model.GetUserPollWatchingListsModel;
import com.Norvilin.Utils.DateModifications;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetUserPollWatchingListsParser 
{
	Context context=null;
	ContentValues mContentValues=null;
	ArrayList<ContentValues> aContentValues=null;
	DatabaseProvider mDatabaseProvider=null;
	DatabaseProvider.DBHelper mDBHelper=null;
	
	Cursor mCursor_getpolllist=null;
	
	ArrayList<String> aArrayList_listid=null;
	
	ContentValues mContentValues_votercast=null;
	
	ArrayList<ContentValues> aContentValues_votercast=null;
	
	ArrayList<ContentValues> aContentValues_candidatedetails=null;
	
	ArrayList<GetUserPollWatchingListsModel> aGetUserPollWatchingListsModel=null;
	GetUserPollWatchingListsModel mModel=null;
	
	DateModifications mDateModifications=null;
	
	String current_date=null;
	
	public GetUserPollWatchingListsParser(Context context) 
	{
		this.context=context;
	}
	
	/**
	 * If any record throws (bad JSON, a missing key such as TotalVotesCast, or a ListID that
	 * getInt rejects), no table is written. The returned list then holds only the models parsed
	 * before the failure.
	 */
	public ArrayList<GetUserPollWatchingListsModel> getdata(Context context,String response,String user_id,String state)
	{
		aGetUserPollWatchingListsModel=new ArrayList<GetUserPollWatchingListsModel>();
		aContentValues=new ArrayList<ContentValues>();
		aContentValues_votercast=new ArrayList<ContentValues>();
		aContentValues_candidatedetails=new ArrayList<ContentValues>();
		
		aArrayList_listid=new ArrayList<String>();
		aArrayList_listid.clear();
		
		mDateModifications=new DateModifications();
		
		// The date is read once per call and stamped on every candidate row, while votescast rows
		// call getCurrDate again for each list.
		current_date=DateModifications.getCurrDate();
		
		try 
		{
			JSONArray mJSONArray=new JSONArray(response);
			
			int count=mJSONArray.length();
			
			for(int i=0;i<count;i++)
			{
				
				JSONObject mJSONObject=new JSONObject();
				mJSONObject=mJSONArray.getJSONObject(i);
				// ListID is turned into its decimal text, so 42 becomes "42". This copy tags the
				// candidate rows and fills aArrayList_listid.
				String listid_server=String.valueOf(mJSONObject.getInt("ListID"));
				
				mModel=new GetUserPollWatchingListsModel();
				mContentValues=new ContentValues();
				
				mContentValues_votercast=new ContentValues();
				
				//IMPORTANT REFERENCE FIELDS PUT VALUES IN TABE--START
				mContentValues.put("user_id", user_id);
				mContentValues_votercast.put("user_id", user_id);
				
				mContentValues.put("list_id", String.valueOf(mJSONObject.getInt("ListID")));
				mContentValues_votercast.put("list_id", String.valueOf(mJSONObject.getInt("ListID")));
				
				mModel.setListID(String.valueOf(mJSONObject.getInt("ListID")));
				//IMPORTANT REFERENCE FIELDS PUT VALUES IN TABE--END
				
				mContentValues.put("listname", mJSONObject.getString("ListName"));
				mModel.setListName(mJSONObject.getString("ListName"));
				
				//VOTESCAST TABLE-START
				mContentValues_votercast.put("state",state);

				mContentValues_votercast.put("number_of_registrations",mJSONObject.getString("TotalRegisteredVoters"));

				mContentValues_votercast.put("number_of_votercast",mJSONObject.getString("TotalVotesCast"));
				
				mContentValues_votercast.put("created_date", DateModifications.getCurrDate());
				
				// Server-supplied counts are stored with isuploaded "1", as are the candidate rows
				// below.
				mContentValues_votercast.put("isuploaded", "1");
				//VOTESCAST TABLE-END
				
				//CANDIDATE DETAILS ARRAY-START
				if(mJSONObject.has("PollWatchingCandidateLists"))
				{
					JSONArray aJSONArray_candidate=new JSONArray();
					
					aJSONArray_candidate=mJSONObject.getJSONArray("PollWatchingCandidateLists");
					
					int candidate_count=aJSONArray_candidate.length();
					
					for(int j=0;j<candidate_count;j++)
					{
						JSONObject mJSONObject_candidate=new JSONObject();
						mJSONObject_candidate=aJSONArray_candidate.getJSONObject(j);
						
						ContentValues mContentValues_candidates=new ContentValues();
						//IMPORTANT REFERENCE META DATA START
						mContentValues_candidates.put("user_id", user_id);
						mContentValues_candidates.put("list_id", listid_server);
						mContentValues_candidates.put("state", state);
						//IMPORTANT REFERENCE META DATA END
						
						mContentValues_candidates.put("candidateid", String.valueOf(mJSONObject_candidate.getInt("CandidateID")));
						mContentValues_candidates.put("candidatename", mJSONObject_candidate.getString("CandidateName"));
						mContentValues_candidates.put("office", mJSONObject_candidate.getString("Office"));
						mContentValues_candidates.put("party", "party");
						// sortorder is stored as an integer, whereas candidateid is converted to
						// text first.
						mContentValues_candidates.put("sortorder", mJSONObject_candidate.getInt("DisplayOrder"));
						mContentValues_candidates.put("number_of_votercast", mJSONObject_candidate.getString("TotalCandidateVotesCast"));
						mContentValues_candidates.put("created_date",current_date);
						mContentValues_candidates.put("isuploaded", "1");
						
						aContentValues_candidatedetails.add(mContentValues_candidates);
					}
				}
				//CANDIDATE DETAILS ARRAY-END
				
				aContentValues.add(mContentValues);
				aContentValues_votercast.add(mContentValues_votercast);
				
				aGetUserPollWatchingListsModel.add(mModel);
				aArrayList_listid.add(listid_server);
			}
			
			
			//BULK INSERT VOTER CAST DETAILS INTO DATABASE
			bulk_insert_votercast(aContentValues_votercast);
			
			//BULK INSERT POLL LIST DETAILS INTO DATABASE
			bulk_insert(aContentValues);
			
			//BULK INSERT CANDIDATE DETAILS INTO DATABASE
			bulk_insertcandidatedetsilas(aContentValues_candidatedetails);
			
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		
		return aGetUserPollWatchingListsModel;
	}
	//BULK INSERT VOTER CAST DETAILS INTO DATABASE
	void bulk_insert_votercast(ArrayList<ContentValues> aContentValues)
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
						db.insert("votescast", null, map);
					}
			}
			db.setTransactionSuccessful();
		}
		catch(Exception e)
		{
		}
		finally
		{
			db.endTransaction();
			context.getContentResolver().notifyChange(DatabaseConstants.URI_VOLUNTEER, null);
			db.close();
		}
	}
	//BULK INSERT POLL LIST DETAILS INTO DATABASE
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
						db.insert("polllist", null, map);
					}
			}
			db.setTransactionSuccessful();
		}
		catch(Exception e)
		{
		}
		finally
		{
			db.endTransaction();
			context.getContentResolver().notifyChange(DatabaseConstants.URI_VOLUNTEER, null);
			db.close();
		}
	}
	//BULK INSERT CANDIDATE DETAILS INTO DATABASE
	void bulk_insertcandidatedetsilas(ArrayList<ContentValues> aContentValues)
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
						db.insert("candidatevotescast", null, map);
					}
			}
			db.setTransactionSuccessful();
		}
		catch(Exception e)
		{
		}
		finally
		{
			db.endTransaction();
			context.getContentResolver().notifyChange(DatabaseConstants.URI_CANDIDATEVOTESCAST, null);
			db.close();
		}
	}
}
