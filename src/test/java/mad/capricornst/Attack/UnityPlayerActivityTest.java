/*
 * Runs Robolectric tests against the launched activity, with the ad, analytics, games and engine
 * classes replaced by stubs that write INFO log lines. Each test resets the shared static flags
 * and the games client, then launches the activity as UnityHostExample does. Most tests clear the
 * log, call the activity, and check that the stubs' lines appear in the right order. Other tests
 * check dialogs, toasts, started intents and the "main" shared preferences.
 */
package mad.capricornst.Attack;

import static mad.capricornst.Attack.UnityHostExample.dialog;
import static mad.capricornst.Attack.UnityHostExample.press;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;
import com.google.android.gms.common.api.GoogleApiClient;
import com.unity3d.player.UnityPlayer;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest {
	private ActivityController<? extends UnityPlayerNativeActivity> controller;
	private UnityPlayerNativeActivity activity;

	/**
	 * The statics are reset before launch, so onCreate sees the fresh values.
	 */
	@Before
	public void launch() throws Exception {
		// Static state outlives a test in this JVM: each starts signed out, never asked, XTAD not loaded.
		setStatic(UnityPlayerNativeActivity.class, "mShowSignInDialog", false);
		// The XTAD stub's start() calls the registered loadFinsh at once, so launching can set
		// this flag again.
		setStatic(UnityPlayerNativeActivity.class, "mXtadLoaded", false);
		// A new client starts disconnected, and the stub's connect sets connected for good.
		setStatic(BaseGameActivity.class, "mGoogleApiClient", new GoogleApiClient());
		controller = UnityHostExample.launch();
		activity = controller.get();
	}

	/**
	 * getDeclaredField throws NoSuchFieldException if the field is renamed; set(null, value) works
	 * because the field is static.
	 */
	private static void setStatic(Class<?> type, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	/** Whether the stand-ins' lines since the log was cleared begin with these, one each, in order. */
	private static boolean logged(String... lines) {
		List<String> log = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			// Only INFO lines are kept, which is the level the stubs log at.
			if (item.type == Log.INFO) {
				log.add(item.tag + " " + item.msg);
			}
		}
		for (int i = 0; i < lines.length && i < log.size(); i++) {
			// A prefix match means ids and other arguments need not be spelled out, so
			// "StartAppSDK init" matches the whole init line.
			if (!log.get(i).startsWith(lines[i])) {
				return false;
			}
		}
		// The loop checks only as many lines as the shorter list has, so this size check makes an
		// extra or a missing line fail.
		return log.size() == lines.length;
	}

	private static boolean oneAdShownAndLoadedAgain() {
		// Either ad network passes, but its show and its reload must be the only lines; the log is
		// then cleared so the next check starts empty.
		boolean shown = logged("InterstitialAd show", "InterstitialAd loadAd") || logged("StartAppAd showAd", "StartAppAd loadAd");
		ShadowLog.clear();
		return shown;
	}

	private SharedPreferences main() {
		// Mode 0 is MODE_PRIVATE.
		return activity.getSharedPreferences("main", 0);
	}

	@Test
	public void launchGivesTheEngineTheWholeScreenAndLoadsTheAds() {
		assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		ViewGroup content = activity.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof UnityPlayer && content.getChildAt(0).isFocused());
		assertTrue(logged("StartAppSDK init", "StartAppAd loadAd", "InterstitialAd loadAd", "InterstitialAd loadAd", "XTAD XTAD",
				"XTAD setDownAllAtStart false", "XTAD start", "UnityPlayer resume", "StartAppAd onResume", "MobclickAgent onResume"));
	}

	@Test
	public void lifecycleReachesTheEngine() {
		ShadowLog.clear();
		controller.pause().resume();
		// A copy is changed so the activity's own configuration is left alone.
		Configuration config = new Configuration(activity.getResources().getConfiguration());
		config.orientation = Configuration.ORIENTATION_LANDSCAPE;
		controller.configurationChange(config).windowFocusChanged(false);
		// Robolectric's configurationChange recreates the activity unless the manifest's
		// configChanges covers the change, so the same instance shows that the activity handled
		// the change itself.
		assertSame(activity, controller.get());
		controller.pause().stop().destroy();
		assertTrue(logged("UnityPlayer pause", "StartAppAd onPause", "MobclickAgent onPause", "UnityPlayer resume", "StartAppAd onResume",
				"MobclickAgent onResume", "UnityPlayer configurationChanged", "UnityPlayer windowFocusChanged false", "UnityPlayer pause",
				"StartAppAd onPause", "MobclickAgent onPause", "UnityPlayer quit"));
	}

	@Test
	public void inputReachesTheEngine() {
		ShadowLog.clear();
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A));
		// This constructor, which takes a time, characters, a device and flags, builds an
		// ACTION_MULTIPLE event that carries the characters "ab".
		activity.dispatchKeyEvent(new KeyEvent(0, "ab", 0, 0));
		// The arguments are downTime, eventTime, action, x, y and metaState.
		activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		activity.dispatchGenericMotionEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_SCROLL, 1, 1, 0));
		String event = "UnityPlayer injectEvent ";
		assertTrue(logged(event + "KeyEvent { action=ACTION_DOWN", event + "KeyEvent { action=ACTION_UP", event + "KeyEvent { action=ACTION_MULTIPLE",
				event + "MotionEvent { action=ACTION_DOWN", event + "MotionEvent { action=ACTION_SCROLL"));
	}

	@Test
	public void passAndMoreShowOneAdAndLoadItAgain() {
		ShadowLog.clear();
		activity.pass(1);
		assertTrue(oneAdShownAndLoadedAgain());
		activity.more(1);
		assertTrue(oneAdShownAndLoadedAgain());
	}

	@Test
	public void startShowsTheCrossPromotionOrAnInterstitialOnceXtadHasLoaded() throws Exception {
		ShadowLog.clear();
		activity.start(1);
		// Launching already ran the XTAD stub's load, so either outcome is accepted.
		assertTrue(logged("XTAD showDialog") || logged("InterstitialAd show", "InterstitialAd loadAd"));
		// With the flag cleared, the second call must fall back to StartApp.
		setStatic(UnityPlayerNativeActivity.class, "mXtadLoaded", false);
		ShadowLog.clear();
		activity.start(1);
		assertTrue(logged("StartAppAd showAd", "StartAppAd loadAd"));
	}

	@Test
	public void rankSignsInThenSubmitsTheScoreAndShowsTheLeaderboards() {
		activity.rank(120);
		assertEquals("Sign In?", shadowOf(dialog()).getTitle());
		// Yes starts the sign-in, and the client stub connects at once, so the next rank call goes
		// straight to the score.
		press("Yes");
		ShadowLog.clear();
		activity.rank(120);
		assertTrue(logged("Games submitScore YOUR_LEADERBOARD_ID 120"));
		// The leaderboards screen is started for a result with request code 9002.
		assertEquals(9002, shadowOf(activity).getNextStartedActivityForResult().requestCode);
	}

	@Test
	public void rankAnsweredNoSignsInAtOnceNextTime() {
		activity.rank(1);
		press("No");
		assertNull(dialog());
		assertFalse(BaseGameActivity.isSignedIn());
		// After a No, the next rank call signs in with no dialog.
		activity.rank(1);
		assertNull(dialog());
		assertTrue(BaseGameActivity.isSignedIn());
	}

	@Test
	public void exitAsksForARatingAndOkOpensTheStorePage() {
		activity.exit(0);
		assertEquals("\u2606\u2606\u2606\u2606\u2606", shadowOf(dialog()).getTitle());
		press("OK");
		assertEquals("market://details?id=mad.capricornst.Attack", shadowOf(activity).getNextStartedActivity().getDataString());
		assertTrue(main().getBoolean("rating", false));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void okWithoutAStoreStillStoresTheRatingAndFinishes() {
		// With this check on, startActivity throws ActivityNotFoundException when nothing can
		// handle the intent, as on a device with no store.
		shadowOf(activity.getApplication()).checkActivities(true);
		activity.exit(0);
		press("OK");
		assertTrue(main().getBoolean("rating", false) && activity.isFinishing());
	}

	@Test
	public void exitAsksAgainAfterMayLaterAndFinishesAtOnceOnceRated() throws Exception {
		activity.exit(0);
		press("May Later");
		assertTrue(activity.isFinishing());
		assertFalse(main().getBoolean("rating", false));
		activity.exit(0);
		AlertDialog askedAgain = dialog();
		assertNotNull(askedAgain);
		// commit writes the value before returning, so the next launch reads it.
		main().edit().putBoolean("rating", true).commit();
		UnityPlayerNativeActivity rated = UnityHostExample.launch().get();
		rated.exit(0);
		assertTrue(rated.isFinishing());
		// Exiting once rated shows no new dialog, so the latest dialog is still the earlier one.
		assertSame(askedAgain, ShadowDialog.getLatestDialog());
	}

	@Test
	public void testShowsAShortToast() {
		activity.Test();
		assertEquals("-----------------", ShadowToast.getTextOfLatestToast());
		assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
	}
}
