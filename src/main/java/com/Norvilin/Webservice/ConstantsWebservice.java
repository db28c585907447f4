/*
 * Holds the service endpoint URLs and the device and app identity strings sent with requests. Each
 * endpoint is the base URL plus a method name, and some end in "/" or "?" so callers can append a
 * path segment or a query string directly.
 */
package com.Norvilin.Webservice;

import android.os.Build;

public class ConstantsWebservice {

     public static final String MAIN_URL = "https://pollservice.example/PollWatcherService/Service.svc/";

     //----------------- Service Calls------------------------//
    static String PhoneModel=Build.MODEL;
    static String AndroidVersion=android.os.Build.VERSION.RELEASE;
    static String Brand = Build.BRAND;
    /**
     * Built once when the class loads, as brand, model and release joined with hyphens.
     */
    public static String DeviceType = Brand+"-"+PhoneModel+"-"+AndroidVersion;
    public static final String APP_VERSION = "GoRed Pollwatcher 5.7";

    public static final String ValidateUserCredential = MAIN_URL+"ValidateUserCredential";
    public static final String GetUserPollWatchingLists= MAIN_URL+"GetUserPollWatchingLists/";
    public static final String SyncUserPollListVoterDetails = MAIN_URL+"SyncUserPollListVoterDetails?";
    public static final String GetUserPollListVoterDetails = MAIN_URL+"GetUserPollListVoterDetails?";
    public static final String SyncPollWatcherVotesCast = MAIN_URL+"SyncPollWatcherVotesCast";
    public static final String METHODNAME_ForgotPassword=  "https://pollservice.example/AccountService/Service.svc/ForgotPassword";

}
