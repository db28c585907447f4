/*
 * Reports whether the device has a usable network. It returns true only when an active network
 * exists and is both available and connected. It returns false otherwise, including when the
 * system service is missing or a call throws.
 */
package com.Norvilin.Utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.util.Log;

public class NetworkStatus {
	Context con = null;

	public NetworkStatus(Context c) {
		this.con = c;
	}

	/**
	 * Uses the context passed in, not the one stored by the constructor.
	 */
	public boolean isNetWorkAvailable(Context context) {
		boolean status_net = false;
		ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		try {
			if (connMgr == null) {
				System.out.println(" connMgr false");
			} else if (connMgr.getActiveNetworkInfo() != null && connMgr.getActiveNetworkInfo().isAvailable() && connMgr.getActiveNetworkInfo().isConnected()) {
				status_net = true;
				System.out.println(" available ");
			} else {
				Log.v("connection", "Internet Connection Not Present");
			}
		} catch (Exception e) {
			System.out.println(" exception: " + e);
		}
		return status_net;
	}
}
