/*
 * Uploads the locally stored vote-cast tallies for one user to a remote service as a JSON array,
 * with each entry nesting the candidate tallies for the same user and list. upload_datas reads
 * both cursors into JSON and closes them. Only when at least one tally row existed does it post
 * the array over HTTPS and read the whole reply into builder. A reply whose Status is Success
 * makes DatabaseHelper set the sync status to "1". Every failure is caught and printed.
 */
package com.Norvilin.Sync;

import android.content.Context;
import android.database.Cursor;
import android.net.http.AndroidHttpClient;

import com.Norvilin.Database.DatabaseHelper;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.ssl.X509HostnameVerifier;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;
import org.json.JSONArray;
import org.json.JSONObject;

public class SyncVoterCast {
	AndroidHttpClient client = null;
	HttpResponse response = null;
	HttpPost post = null;
	InputStream in = null;
	/**
	 * Collects the reply body; readLine drops line breaks, so a multi-line reply is joined into
	 * one string.
	 */
	StringBuilder builder = new StringBuilder();
    StringEntity stringentity;
    Context context = null;
    Cursor mCursor_voterscast = null;
    Cursor mCursor_candidates = null;
    JSONArray mJSONArray = null;
	JSONObject mJSONObject = null;
	
	public SyncVoterCast(Context context){
		this.context = context;
	}
	
	public void upload_datas(Context context, String state, String userid){
		mJSONArray = new JSONArray();
		try {
				// Tally rows for userid, fetched with "0" as the third argument; the count read
				// next decides later whether anything is sent.
				mCursor_voterscast = DatabaseHelper.get_voterscast_onuserid(context, userid, "0");				
				int count = mCursor_voterscast.getCount();
				while (mCursor_voterscast.moveToNext()) {
					mJSONObject = new JSONObject();
					String user_id =  mCursor_voterscast.getString(mCursor_voterscast.getColumnIndex("user_id"));
					String list_id =  mCursor_voterscast.getString(mCursor_voterscast.getColumnIndex("list_id"));
					// parseInt throws NumberFormatException on a non-numeric id, which ends the
					// whole upload in the catch below before any request is made.
					mJSONObject.put("UserID", Integer.parseInt(user_id));
					mJSONObject.put("ListID", Integer.parseInt(list_id));
					mJSONObject.put("State", mCursor_voterscast.getString(mCursor_voterscast.getColumnIndex("state")));
					mJSONObject.put("TotalRegisteredVoters", mCursor_voterscast.getString(mCursor_voterscast.getColumnIndex("number_of_registrations")));
					mJSONObject.put("TotalVotesCast", mCursor_voterscast.getString(mCursor_voterscast.getColumnIndex("number_of_votercast")));
					mJSONObject.put("EnteredDate", mCursor_voterscast.getString(mCursor_voterscast.getColumnIndex("created_date")));
					JSONArray mJSONArray_candidates = new JSONArray();
						// Candidate rows are looked up with the same user_id and list_id strings
						// read from the current tally row.
						mCursor_candidates = DatabaseHelper.get_candidates(context, user_id, list_id);
						while(mCursor_candidates.moveToNext()){
							JSONObject mJSONObject_candidate = new JSONObject();
							mJSONObject_candidate.put("CandidateID", Integer.parseInt(mCursor_candidates.getString(mCursor_candidates.getColumnIndex("candidateid"))));
							mJSONObject_candidate.put("VotesCastEnteredDate", mCursor_candidates.getString(mCursor_candidates.getColumnIndex("created_date")));
							mJSONObject_candidate.put("TotalCandidateVotesCast", mCursor_candidates.getString(mCursor_candidates.getColumnIndex("number_of_votercast")));
							mJSONArray_candidates.put(mJSONObject_candidate);
						}
						mJSONObject.put("PollWatcherCandidateVotesCast", mJSONArray_candidates);	
						// Closed on each pass, since the next tally row reassigns
						// mCursor_candidates with a fresh query.
						if(mCursor_candidates !=null && !mCursor_candidates.isClosed())
							mCursor_candidates.close();
					mJSONArray.put(mJSONObject);											
				}
				if(mCursor_voterscast !=null && !mCursor_voterscast.isClosed())
					mCursor_voterscast.close();
				if(count>0){
					// The AndroidHttpClient only supplies its parameters to httpClient below; the
					// request goes through httpClient, and only client is closed in finally.
					client = AndroidHttpClient.newInstance("Android"); 
					final HostnameVerifier hostnameVerifier = SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER;
            		SchemeRegistry registry = new SchemeRegistry();
                    SSLSocketFactory socketFactory = SSLSocketFactory.getSocketFactory();
                    // The cast holds because the Apache constant is declared as an
                    // X509HostnameVerifier; https on port 443 is the only scheme registered.
                    socketFactory.setHostnameVerifier((X509HostnameVerifier) hostnameVerifier);
                    registry.register(new Scheme("https", socketFactory, 443));
                    SingleClientConnManager mgr = new SingleClientConnManager(client.getParams(), registry);
					DefaultHttpClient httpClient = new DefaultHttpClient(mgr, client.getParams());
					// Set verifier
					HttpsURLConnection.setDefaultHostnameVerifier(hostnameVerifier);
					// 10000 ms, so establishing the connection may take up to ten seconds.
					HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 10000);
					post = new HttpPost(
							"https://volunteer.example/PollWatcherService/Service.svc/SyncPollWatcherVotesCast");
					post.setHeader("Content-Type", "application/json");
	                // Every backslash is removed from the serialized array, so a slash that
	                // org.json writes as \/ is sent as /.
	                final String se = mJSONArray.toString().replace("\\", "");			               
	                stringentity = new StringEntity(se);
	    			stringentity.setContentType(new BasicHeader(
	    					HTTP.CONTENT_TYPE, "application/json"));
	    			stringentity.setContentEncoding(new BasicHeader(
	    					HTTP.CONTENT_TYPE, "application/json"));
	    			post.setEntity(stringentity);
	    			response = httpClient.execute(post);
	    			System.out.println("\n \t Request votercast====>"+se);
	    			if (response != null) {	
	    				 in = response.getEntity().getContent();
	    				 final BufferedReader reader = new BufferedReader(new InputStreamReader(in));         
	    				 String line = null;
	    				 while ((line=reader.readLine()) != null) {                 
	    	                builder.append(line);
	    	             }
	    	             System.out.println("\n \t Response votercast====>"+builder.toString());
	    			}
				}
				// This is a local that shadows the field. When no request was made and builder is
				// still empty, this constructor throws a JSONException, which is caught, so
				// nothing is marked synced.
				JSONObject mJSONObject = new JSONObject(builder.toString());
				// getString throws if Status is absent; the match ignores case, so SUCCESS also
				// counts.
				if(mJSONObject.getString("Status").equalsIgnoreCase("Success")){
					DatabaseHelper.update_votercast_syncstatus(context, "1");
				}
				
		} catch (Exception mException) {
			// Any network or parsing failure ends here with only a stack trace; the caller gets no
			// result.
			mException.printStackTrace();

		} finally {

			// client is still null when no rows were found or the exception came before it was
			// created.
			if (client != null)
				client.close();
		}
		
	}
	
	

}
