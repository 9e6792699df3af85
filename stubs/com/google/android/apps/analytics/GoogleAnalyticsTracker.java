package com.google.android.apps.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the analytics library, which no reachable registry serves: it has only the members
 * Main calls, logs each call and sends nothing.
 */
public class GoogleAnalyticsTracker {
	private static final String TAG = "GoogleAnalyticsTracker";
	private static final GoogleAnalyticsTracker INSTANCE = new GoogleAnalyticsTracker();

	public static GoogleAnalyticsTracker getInstance() {
		return INSTANCE;
	}

	public void start(String accountId, int dispatchPeriod, Context context) {
		Log.i(TAG, "start " + accountId + ", dispatch every " + dispatchPeriod + " s");
	}

	public void trackPageView(String pageUrl) {
		Log.i(TAG, "page view " + pageUrl);
	}

	public void stop() {
		Log.i(TAG, "stop");
	}
}
