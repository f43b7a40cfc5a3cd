// Stand-in for the Google Analytics v3 logger, which no registry serves: it writes to the Android
// log under the tag "GAV3".
package com.google.analytics.tracking.android;

public class Log {
	public static void i(String message) {
		android.util.Log.i("GAV3", message);
	}

	public static void e(String message) {
		android.util.Log.e("GAV3", message);
	}
}
