/*
 * Sends one user's locally selected voters to the remote service and deletes them from the local
 * database once the service reports Success. upload_datas reads the voter rows into a JSON array
 * and remembers each rncid in the same order. It posts the array over HTTPS with the user id and
 * encoded state in the query string, then parses the whole reply. Unlike the tally upload, the
 * request is sent even when no rows were read, as an empty array.
 */
package com.Norvilin.Sync;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.net.http.AndroidHttpClient;

import com.Norvilin.Database.DatabaseHelper;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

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

public class SyncVoters {
    StringEntity stringentity;
	HttpResponse response = null;
	HttpPost post = null;
	InputStream in = null;
	StringBuilder builder = new StringBuilder();
    Context context = null;
    AndroidHttpClient client = null;
    Cursor mCursor_voters = null;
    JSONArray mJSONArray = null;
	JSONObject mJSONObject = null;
	JSONObject mJSONObject_response = null;
	/**
	 * Holds rncid values in posting order; after a Success reply exactly these rows are deleted,
	 * so rows stored during the upload are kept.
	 */
	ArrayList<String> aArrayList_rncid = null;
	public SyncVoters(Context context){
		this.context = context;
	}
	
	public void upload_datas(Context context, String state, String userid){
		mJSONArray = new JSONArray();
		aArrayList_rncid = new ArrayList<String>();
		// Queried before the try block, so an exception from the query leaves the method without
		// reaching finally.
		mCursor_voters = DatabaseHelper.Get_Syncing_voters(context, userid, "1", "0");
		try {
			
			while(mCursor_voters.moveToNext()){
				mJSONObject = new JSONObject();		
				// All three values are sent as the strings stored in the cursor.
				mJSONObject.put("IsVoted", mCursor_voters.getString(mCursor_voters.getColumnIndex("isvoted")));
				mJSONObject.put("RNCID", mCursor_voters.getString(mCursor_voters.getColumnIndex("rncid")));
				mJSONObject.put("ListID", mCursor_voters.getString(mCursor_voters.getColumnIndex("list_id")));
				aArrayList_rncid.add(mCursor_voters.getString(mCursor_voters.getColumnIndex("rncid")));
				mJSONArray.put(mJSONObject);
			}
			if(mCursor_voters !=null && !mCursor_voters.isClosed())
				mCursor_voters.close();
			client = AndroidHttpClient.newInstance("Android"); 
			final HostnameVerifier hostnameVerifier = SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER;
    		SchemeRegistry registry = new SchemeRegistry();
            SSLSocketFactory socketFactory = SSLSocketFactory.getSocketFactory();
            socketFactory.setHostnameVerifier((X509HostnameVerifier) hostnameVerifier);
            registry.register(new Scheme("https", socketFactory, 443));
            SingleClientConnManager mgr = new SingleClientConnManager(client.getParams(), registry);
			DefaultHttpClient httpClient = new DefaultHttpClient(mgr, client.getParams());
			// Sets the process-wide default for every later HttpsURLConnection, not only this
			// request.
			HttpsURLConnection.setDefaultHostnameVerifier(hostnameVerifier);
			HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 10000);
			// The state is URL-encoded, since a state name may hold spaces.
			post = new HttpPost("https://volunteer.example/PollWatcherService/Service.svc/SyncUserPollListVoterDetails"+"?userID="+userid+"&state="+Uri.encode(state));
			post.setHeader("Content-Type", "application/json");
            // Every backslash is stripped, so an escaped slash \/ is sent as /.
            final String se = mJSONArray.toString().replace("\\", "");			               
            stringentity = new StringEntity(se);
			stringentity.setContentType(new BasicHeader(
					HTTP.CONTENT_TYPE, "application/json"));
			stringentity.setContentEncoding(new BasicHeader(
					HTTP.CONTENT_TYPE, "application/json"));
			post.setEntity(stringentity);
			response = httpClient.execute(post);
			if (response != null) {	
				 in = response.getEntity().getContent();
				 final BufferedReader reader = new BufferedReader(new InputStreamReader(in));         
				 String line = null;
				 while ((line=reader.readLine()) != null) {                 
	                builder.append(line);
	             }
			}
			mJSONObject_response = new JSONObject(builder.toString());
			// A reply without Status leaves every row in place instead of throwing, and so does
			// any Status other than Success in any letter case.
			if(mJSONObject_response.has("Status")){
				if (mJSONObject_response.getString("Status").equalsIgnoreCase("Success")){
					for(String rncid:aArrayList_rncid){
						// Makes one delete per sent rncid; if a delete throws, the remaining ones
						// are skipped and the catch below runs.
						DatabaseHelper.Delete_Voter(context, rncid);
					}
				}
			}
		} catch (Exception mException) {
			// Exceptions are only printed; rows that were not deleted remain for the next call.
			mException.printStackTrace();

		} finally {

			client.close();
		}
		
	}
	

}
