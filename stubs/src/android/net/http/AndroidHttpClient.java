/*
 * Wraps a DefaultHttpClient, setting only the user agent on creation.
 */
package android.net.http;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;

/**
 * Stand-in for Android's legacy android.net.http.AndroidHttpClient, which android-all 15 no
 * longer has: only the members the app calls, handing the work to Apache HttpClient.
 */
public final class AndroidHttpClient {
	private final DefaultHttpClient delegate = new DefaultHttpClient();

	private AndroidHttpClient() {
	}

	public static AndroidHttpClient newInstance(String userAgent) {
		AndroidHttpClient client = new AndroidHttpClient();
		client.delegate.getParams().setParameter("http.useragent", userAgent);
		return client;
	}

	public HttpParams getParams() {
		return delegate.getParams();
	}

	public void close() {
		delegate.getConnectionManager().shutdown();
	}
}
