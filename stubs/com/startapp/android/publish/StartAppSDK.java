package com.startapp.android.publish;

import android.app.Activity;
import android.util.Log;

/** Stand-in for StartApp's SDK set-up: it logs the ids it is given. */
public class StartAppSDK {
	public static void init(Activity activity, String devId, String appId, boolean returnAds) {
		Log.i("StartAppSDK", "init " + devId + " " + appId);
	}
}
