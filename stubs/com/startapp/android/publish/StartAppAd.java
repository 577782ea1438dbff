package com.startapp.android.publish;

import android.content.Context;
import android.util.Log;

/** Stand-in for StartApp's interstitial: it shows nothing and logs what it is asked. */
public class StartAppAd {
	public StartAppAd(Context context) {
	}

	public void loadAd() {
		Log.i("StartAppAd", "loadAd");
	}

	public void showAd() {
		Log.i("StartAppAd", "showAd");
	}

	public void onPause() {
		Log.i("StartAppAd", "onPause");
	}

	public void onResume() {
		Log.i("StartAppAd", "onResume");
	}
}
