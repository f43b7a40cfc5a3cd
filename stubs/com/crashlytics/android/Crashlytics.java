// Stand-in for the Crashlytics crash-report SDK, which no registry serves: it only writes the
// reports to the Android log.
package com.crashlytics.android;

import android.content.Context;
import android.util.Log;

public class Crashlytics {
	private static final String TAG = "Crashlytics";

	public static void start(Context context) {
		Log.i(TAG, "start " + context.getPackageName());
	}

	public static void logException(Throwable throwable) {
		Log.e(TAG, "exception", throwable);
	}

	public static void setInt(String key, int value) {
		Log.i(TAG, key + " = " + value);
	}

	public static void setString(String key, String value) {
		Log.i(TAG, key + " = " + value);
	}
}
