/*
 * Parses a login reply object into a ValidateUserCredentialModel. When the reply names a UserID
 * other than "0", it replaces the stored volunteer record with that user's details. Each optional
 * key is copied into the model only when present, while the ContentValues built alongside gets an
 * empty-string default for each missing key (user_id falls back to "0"). The returned list is
 * created in the constructor, so every successful call on the same parser appends one more model
 * to it.
 */
package com.Norvilin.Parser;

import android.content.ContentValues;
import android.content.Context;

import com.Norvilin.Database.DatabaseHelper;
import com.Norvilin.Database.DatabaseProvider;
import com.Norvilin.Model.ValidateUserCredentialModel;
import com.Norvilin.Utils.DateModifications;

import java.util.ArrayList;

import org.json.JSONObject;

public class ValidateUserParser 
{
	Context context=null;
	ArrayList<ValidateUserCredentialModel> aValidateUserCredentialModel=null;
	ContentValues mContentValues=null;
	DatabaseProvider mDatabaseProvider=null;
	DatabaseProvider.DBHelper mDBHelper=null;
	DateModifications mDateModifications=null;
	
	public ValidateUserParser(Context context)
	{
		this.context=context;
		aValidateUserCredentialModel=new ArrayList<ValidateUserCredentialModel>();
		mDateModifications=new DateModifications();
	}
	/**
	 * Errors are printed and swallowed, and the list is returned as it stands. If the reply is not
	 * a JSON object, this call adds nothing to it.
	 */
	public ArrayList<ValidateUserCredentialModel> getresponse(String response)
	{
		try 
		{
			JSONObject mJSONObject=new JSONObject(response);
			ValidateUserCredentialModel mValidateUserCredentialModel=new ValidateUserCredentialModel();
			
			mContentValues=new ContentValues();
			if(mJSONObject.has("AccessEndDate"))
			{
				mValidateUserCredentialModel.setAccessEndDate(mJSONObject.getString("AccessEndDate"));
				mContentValues.put("accessenddate", mJSONObject.getString("AccessEndDate"));
			}
			else
			{
				mContentValues.put("accessenddate", "");
			}
			if(mJSONObject.has("ExpDate"))
			{
				mValidateUserCredentialModel.setExpDate(mJSONObject.getString("ExpDate"));
				mContentValues.put("expdate", mJSONObject.getString("ExpDate"));
			}
			else
			{
				mContentValues.put("expdate", "");
			}
			if(mJSONObject.has("IsPollListAssign"))
			{
				mValidateUserCredentialModel.setIsPollListAssign(mJSONObject.getString("IsPollListAssign"));
				mContentValues.put("ispolllistassign", mJSONObject.getString("IsPollListAssign"));
			}
			else
			{
				mContentValues.put("ispolllistassign", "");
			}
			if(mJSONObject.has("StartDate"))
			{
				mValidateUserCredentialModel.setStartDate(mJSONObject.getString("StartDate"));
				mContentValues.put("startdate", mJSONObject.getString("StartDate"));
			}
			else
			{
				mContentValues.put("startdate", "");
			}
			if(mJSONObject.has("State"))
			{
				mValidateUserCredentialModel.setState(mJSONObject.getString("State"));
				mContentValues.put("state", mJSONObject.getString("State"));
			}
			else
			{
				mContentValues.put("state", "");
			}
			// The model keeps UserID as the JSON text. The row value goes through getInt, which
			// throws for a non-numeric id and skips the rest of the parsing before the model is
			// added.
			if(mJSONObject.has("UserID"))
			{
				mValidateUserCredentialModel.setUserID(String.valueOf(mJSONObject.getString("UserID")));
				mContentValues.put("user_id", String.valueOf(mJSONObject.getInt("UserID")));
			}
			else
			{
				mContentValues.put("user_id", "0");
			}
			if(mJSONObject.has("UserName"))
			{
				mValidateUserCredentialModel.setUserName(mJSONObject.getString("UserName"));
				mContentValues.put("username", mJSONObject.getString("UserName"));
			}
			else
			{
				mContentValues.put("username", "");
			}
			if(mJSONObject.has("Password"))
			{
				mValidateUserCredentialModel.setPassword(mJSONObject.getString("Password"));
				mContentValues.put("password", mJSONObject.getString("Password"));
			}
			else
			{
				mContentValues.put("password", "");
			}
			// PollWatchingAlertEmail is the only field that gets an empty default in the model
			// itself, and it has no row value.
			if(mJSONObject.has("PollWatchingAlertEmail"))
			{
				mValidateUserCredentialModel.setEmail(mJSONObject.getString("PollWatchingAlertEmail"));
			}
			else
			{
				mValidateUserCredentialModel.setEmail("");
			}
			
			aValidateUserCredentialModel.add(mValidateUserCredentialModel);
			
			// A missing UserID makes getString throw here; the model is already in the list, but
			// no volunteer data is written. Old volunteer rows are deleted before the new insert.
			if(!mJSONObject.getString("UserID").equalsIgnoreCase("0"))
			{
				try
				{
					DatabaseHelper.delete_volunters(context);
					// Every value is trimmed before storage, so " abc " is saved as "abc".
					DatabaseHelper.insert_VOLUNTEER_DETAILS(context, mValidateUserCredentialModel.getUserID().trim(), mValidateUserCredentialModel.getUserName().trim(), mValidateUserCredentialModel.getPassword().trim(), mValidateUserCredentialModel.getState().trim(),
							mValidateUserCredentialModel.getAccessEndDate().trim(), mValidateUserCredentialModel.getStartDate().trim(), mValidateUserCredentialModel.getExpDate().trim(), mValidateUserCredentialModel.getEmail().trim(),mValidateUserCredentialModel.getIsPollListAssign().trim());
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		return aValidateUserCredentialModel;
	}
}
