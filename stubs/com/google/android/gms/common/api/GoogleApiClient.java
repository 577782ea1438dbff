package com.google.android.gms.common.api;

import android.util.Log;

/** Stand-in for Google Play services' client: connecting signs in at once, with no account or network. */
public class GoogleApiClient {
	private boolean connected;

	public void connect() {
		Log.i("GoogleApiClient", "connect");
		connected = true;
	}

	public boolean isConnected() {
		return connected;
	}
}
