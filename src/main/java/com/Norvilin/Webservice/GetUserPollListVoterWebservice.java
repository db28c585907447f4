/*
 * Fetches one list's voters by building a GET URL on GetUserPollListVoterDetails and sending it
 * through the shared execute, which gives the body or "" on failure.
 */
package com.Norvilin.Webservice;

import android.content.Context;
import android.net.Uri;

import org.apache.http.client.methods.HttpGet;

/**
 * Fetches up to count voters of one poll list of the user.
 */
public class GetUserPollListVoterWebservice {
	Context context = null;

	public GetUserPollListVoterWebservice(Context context) {
		this.context = context;
	}

	public String getdata(Context context, String state, String userid, String listid, String count) {
		// Only state is percent-encoded, since names such as "New York" hold a space; the ids and
		// count are appended as given.
		return GetUserPollWatchingListsWebservice.execute(new HttpGet(ConstantsWebservice.GetUserPollListVoterDetails
				+ "userID=" + userid + "&listID=" + listid + "&state=" + Uri.encode(state) + "&count=" + count));
	}
}
