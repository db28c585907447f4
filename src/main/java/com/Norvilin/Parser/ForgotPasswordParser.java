/*
 * Turns a forgot-password JSON reply into one ForgotPasswordModel, holding either an error code
 * and message or a status, with the unused side set to empty strings.
 */
package com.Norvilin.Parser;

import android.content.Context;

import com.Norvilin.Model.ForgotPasswordModel;

import org.json.JSONObject;

public class ForgotPasswordParser 
{
	Context context=null;
	ForgotPasswordModel mForgotPasswordModel=null;
	public ForgotPasswordParser(Context context)
	{
		this.context=context;
	}
	public ForgotPasswordModel getdata(String jsonstring)
	{
		mForgotPasswordModel=new ForgotPasswordModel();
		try 
		{
			JSONObject mJSONObject=new JSONObject(jsonstring);
			// ErrorCode alone picks the error branch; if a key read in either branch is missing,
			// getString throws and the model comes back with only the fields set before the throw.
			if(mJSONObject.has("ErrorCode"))
			{
				mForgotPasswordModel.setErrorMessage(mJSONObject.getString("ErrorMessage"));
				mForgotPasswordModel.setErrorCode(mJSONObject.getString("ErrorCode"));
				mForgotPasswordModel.setStatus("");
			}
			else
			{
				mForgotPasswordModel.setStatus(mJSONObject.getString("Status"));
				mForgotPasswordModel.setErrorMessage("");
				mForgotPasswordModel.setErrorCode("");
			}
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		return mForgotPasswordModel;
	}
}
