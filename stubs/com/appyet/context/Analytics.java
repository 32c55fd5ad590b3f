// Stand-in for the analytics service: a tracked screen goes to the Android log only.
package com.appyet.context;

import android.util.Log;

public class Analytics {
	public void trackScreen(String screenName) {
		Log.d("Analytics", screenName);
	}
}
