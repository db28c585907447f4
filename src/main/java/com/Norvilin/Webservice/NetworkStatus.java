/*
 * Reports whether the device has a usable network connection by asking the system
 * ConnectivityManager. The result is true only when an active network exists and reports itself
 * both available and connected. A missing manager, no active network or any exception gives false.
 */
package com.Norvilin.Webservice;

import android.content.Context;
import android.net.ConnectivityManager;
import android.util.Log;

public class NetworkStatus {

        public NetworkStatus(Context c)
        {
            con=c;
        }
        Context con = null;
        /**
         * Uses the context passed to this method, not the one stored by the constructor.
         */
        public boolean isNetWorkAvailable(Context context)
        {
                boolean flag = false;
                ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                try{
                if (connMgr == null)
                {
                        System.out.println(" connMgr false");
                }
                else if (connMgr.getActiveNetworkInfo() != null
                                        && connMgr.getActiveNetworkInfo().isAvailable()
                                        && connMgr.getActiveNetworkInfo().isConnected())
                {
                        System.out.println(" available ");
                        flag = true;
                }
                else
                {
                        Log.v("connection", "Internet Connection Not Present");
                        flag = false;
                }
                }catch (Exception e)
                {
                        System.out.println(" exception: "+e);
                }
                return flag;
        }

}
