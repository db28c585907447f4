package com.Norvilin.Webservice;

import android.content.Context;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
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
		String result = "";
		DefaultHttpClient httpClient = new DefaultHttpClient();
		try {
			HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 10000);
			HttpPost post = new HttpPost(ConstantsWebservice.ValidateUserCredential);
			JSONObject mjson_request = new JSONObject();
			mjson_request.put("UserName", username);
			mjson_request.put("Password", password);
			mjson_request.put("AppVersion", ConstantsWebservice.APP_VERSION);
			mjson_request.put("DeviceType", ConstantsWebservice.DeviceType);
			StringEntity stringentity = new StringEntity(mjson_request.toString(), "UTF-8");
			stringentity.setContentType("application/json");
			post.setEntity(stringentity);
			HttpResponse response = httpClient.execute(post);
			result = EntityUtils.toString(response.getEntity());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		return result;
	}
}
