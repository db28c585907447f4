/*
 * Sends the list request for a user, and holds execute, the static sender the other webservice
 * classes here also use; each call makes a fresh client and shuts it down afterwards.
 */
package com.Norvilin.Webservice;

import android.content.Context;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

/**
 * Fetches the poll-watching lists assigned to a user, with their totals and candidates.
 */
public class GetUserPollWatchingListsWebservice {
	Context context = null;

	public GetUserPollWatchingListsWebservice(Context context) {
		this.context = context;
	}

	public String getdata(Context context, String userid) {
		return execute(new HttpGet(ConstantsWebservice.GetUserPollWatchingLists + userid));
	}

	/**
	 * Sends the request and returns the body of the answer, or "" when the request fails.
	 */
	static String execute(HttpUriRequest request) {
		String result = "";
		DefaultHttpClient httpClient = new DefaultHttpClient();
		try {
			// Bounds only connecting, at 10000 ms; reading a slow response is not limited here.
			HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 10000);
			HttpResponse response = httpClient.execute(request);
			result = EntityUtils.toString(response.getEntity());
		} catch (Exception e) {
			// Any failure, in the network or in reading the body, is logged and leaves result at
			// "", so callers cannot tell an error from an empty body.
			e.printStackTrace();
		} finally {
			// Runs on success and failure alike, releasing the client's connections.
			httpClient.getConnectionManager().shutdown();
		}
		return result;
	}
}
