package mad.capricornst.Attack;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Holds the process's one Play Games client, through which the leaderboard is reached.
 */
public class BaseGameActivity {
	private static GoogleApiClient mGoogleApiClient = new GoogleApiClient();

	public static boolean isSignedIn() {
		return mGoogleApiClient.isConnected();
	}

	public static GoogleApiClient getApiClient() {
		return mGoogleApiClient;
	}

	public static void beginUserInitiatedSignIn() {
		mGoogleApiClient.connect();
	}
}
