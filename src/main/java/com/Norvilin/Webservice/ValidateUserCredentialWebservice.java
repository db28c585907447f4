/*
 * Sends a sign-in check: the user name, password, app version and device type go as a UTF-8 JSON
 * body in a POST, and the reply text comes back through the shared execute.
 */
package com.Norvilin.Webservice;

import android.content.Context;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * Posts the user name and password to ValidateUserCredential and returns the service's answer.
 */
public class ValidateUserCredentialWebservice {
	Context context = null;

	public ValidateUserCredentialWebservice(Context context) {
		this.context = context;
	}

	public String getResponseValidUser(Context context, String username, String password) {
		HttpPost post = new HttpPost(ConstantsWebservice.ValidateUserCredential);
		try {
			JSONObject mjson_request = new JSONObject();
			mjson_request.put("UserName", username);
			mjson_request.put("Password", password);
			mjson_request.put("AppVersion", ConstantsWebservice.APP_VERSION);
			mjson_request.put("DeviceType", ConstantsWebservice.DeviceType);
			StringEntity stringentity = new StringEntity(mjson_request.toString(), "UTF-8");
			stringentity.setContentType("application/json");
			post.setEntity(stringentity);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached even if building the body threw, in which case the POST goes out without an
		// entity; the result is the reply text, or "" when sending fails.
		return GetUserPollWatchingListsWebservice.execute(post);
	}
}
