// Stand-in for the Google Analytics v3 tracker, which no registry serves: screens and events go
// to the Android log under the tag "EasyTracker" instead of an analytics service.
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;

import java.util.Map;

public class EasyTracker {
	private static EasyTracker instance;

	public static synchronized EasyTracker getInstance(Context context) {
		if(instance == null)
			instance = new EasyTracker();
		return instance;
	}

	public void activityStart(Activity activity) {
		android.util.Log.i("EasyTracker", "start " + activity.getClass().getSimpleName());
	}

	public void activityStop(Activity activity) {
		android.util.Log.i("EasyTracker", "stop " + activity.getClass().getSimpleName());
	}

	public void send(Map<String, String> fields) {
		android.util.Log.i("EasyTracker", "send " + fields);
	}
}
