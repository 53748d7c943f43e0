package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/**
 * Stand-in for the analytics client, which no registry here serves: each event and its bundle
 * are written to the log and sent nowhere.
 */
public class FirebaseAnalytics {

    private static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics instance;

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /**
     * Unlike the SDK, which drops events with invalid names, no names are checked.
     */
    public void logEvent(String name, Bundle params) {
        Log.d(TAG, name + " " + params);
    }
}
