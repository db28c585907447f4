/*
 * Sends a forgot-password request as a JSON POST and returns the raw response body as one string.
 * getresponse builds a new HTTP client on every call. That client registers an HTTPS scheme on
 * port 443 with a browser-compatible hostname verifier and uses a 10-second connect timeout. The
 * request body carries the user name, the app version and the device string. Response lines are
 * joined without separators into the builder field, and that field is returned whether or not the
 * request succeeded.
 */
package com.Norvilin.Webservice;

import android.content.Context;
import android.net.http.AndroidHttpClient;
import android.os.Build;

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
import org.json.JSONObject;

public class ForgotPasswordWebservice {
	Context context = null;
	AndroidHttpClient client = null;
	HttpResponse response = null;
	HttpPost post = null;
	StringEntity stringentity;
	InputStream in = null;
	/**
	 * Shared across calls on the same instance, so a second getresponse call returns the earlier
	 * response text followed by the new one.
	 */
	StringBuilder builder = new StringBuilder();
	JSONObject mjson_request = null;
	String PhoneModel = Build.MODEL;
	String AndroidVersion = Build.VERSION.RELEASE;
	String Brand = Build.BRAND;

	public ForgotPasswordWebservice(Context conttext) {
		context = conttext;
	}

	public String getresponse(String email) {
		try {
			client = AndroidHttpClient.newInstance("Android");
			HostnameVerifier hostnameVerifier = SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER;
			SchemeRegistry registry = new SchemeRegistry();
			SSLSocketFactory socketFactory = SSLSocketFactory.getSocketFactory();
			socketFactory.setHostnameVerifier((X509HostnameVerifier) hostnameVerifier);
			registry.register(new Scheme("https", socketFactory, 443));
			SingleClientConnManager mgr = new SingleClientConnManager(client.getParams(), registry);
			DefaultHttpClient httpClient = new DefaultHttpClient(mgr, client.getParams());
			// This is a static setting, so it also applies to every HttpsURLConnection opened
			// later in the process.
			HttpsURLConnection.setDefaultHostnameVerifier(hostnameVerifier);
			HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 10000); // Timeout Limit

			post = new HttpPost(ConstantsWebservice.METHODNAME_ForgotPassword);
			post.setHeader("Content-Type", "application/json");
			mjson_request = new JSONObject();
			mjson_request.put("UserName", email);
			// Same text as ConstantsWebservice.APP_VERSION, but written as a separate literal, so
			// changing the version means editing both places.
			mjson_request.put("AppVersion", "GoRed Pollwatcher 5.7");
			mjson_request.put("DeviceType", Brand + "-" + PhoneModel + "-" + AndroidVersion);
			// Removes every backslash from the serialized JSON, including the escapes that
			// JSONObject puts before forward slashes, so a value containing a slash is sent with a
			// bare slash.
			String se = mjson_request.toString().replace("\\", "");
			stringentity = new StringEntity(se);
			stringentity.setContentType(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
			stringentity.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
			post.setEntity(stringentity);

			response = httpClient.execute(post);
			String line = "";
			if (response != null) {
				in = response.getEntity().getContent();
				BufferedReader reader = new BufferedReader(new InputStreamReader(in));
				while ((line = reader.readLine()) != null) {
					builder.append(line);
				}
				System.out.println("\n \t  Forgot pwd Response====>" + builder.toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs on both the success and failure paths; the returned string is empty if the
			// request failed before any line was read.
			client.close();
		}
		return builder.toString();
	}
}
