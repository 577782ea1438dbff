package com.xt.ads.game;

import android.content.Context;
import android.util.Log;

/** Stand-in for the XTAD cross-promotion: it fetches nothing, so its load finishes at start. */
public class XTAD {
	public interface resultForDown {
		void loadFinsh();
	}

	private resultForDown result;

	public XTAD(Context context, String newUrl, String allUrl) {
		Log.i("XTAD", "XTAD " + newUrl + " " + allUrl);
	}

	public void setDownAllAtStart(boolean downAll) {
		Log.i("XTAD", "setDownAllAtStart " + downAll);
	}

	public void setResultForDown(resultForDown result) {
		this.result = result;
	}

	public void start() {
		Log.i("XTAD", "start");
		result.loadFinsh();
	}

	public void showDialog() {
		Log.i("XTAD", "showDialog");
	}
}
