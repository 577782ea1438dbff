/*
 * Starts the manifest's launcher activity under Robolectric, then reads the system property calls
 * and runs each call in turn: key sends a down and an up event, press clicks a dialog button by
 * its label, and any other word invokes a public method of that name on the activity, either with
 * no argument or with one int. After each call it runs the main looper's pending work and prints
 * the showing dialog, any new toast, the next activity started for a result and whether the
 * activity is finishing. UnityPlayerActivityTest reuses launch, dialog and press.
 */
package mad.capricornst.Attack;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.Button;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * Does the hosts' part: Android launches the activity, then the game's scripts make the calls in
 * -Dcalls, separated by ';': pass N, more N, start N, rank N, exit N, Test, key CODE, press LABEL.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
	/**
	 * Both press and the dialog report check the buttons in this order.
	 */
	private static final int[] BUTTONS = {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL};

	/** Starts the launcher activity of the manifest as Android does. */
	static ActivityController<? extends UnityPlayerNativeActivity> launch() throws Exception {
		// getLaunchIntentForPackage returns null when the package has no launcher activity, so
		// launching stops at the next line.
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("mad.capricornst.Attack");
		// asSubclass throws ClassCastException unless the launcher class extends
		// UnityPlayerNativeActivity, and setup() runs create, start, postCreate, resume and
		// visible, as a real launch would.
		return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(UnityPlayerNativeActivity.class), intent).setup();
	}

	/** The showing dialog, or null. */
	static AlertDialog dialog() {
		// getLatestDialog still returns a dialog after it is dismissed, so isShowing decides
		// whether there is one.
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The cast assumes that any showing dialog is an AlertDialog.
		return dialog != null && dialog.isShowing() ? (AlertDialog) dialog : null;
	}

	/** Presses the showing dialog's button with that label, as a player would. */
	static void press(String label) {
		// press needs a showing dialog, or dialog() gives null and getButton throws; a button with
		// no label has empty text, so it never matches.
		for (int which : BUTTONS) {
			Button button = dialog().getButton(which);
			if (button.getText().toString().equals(label)) {
				button.performClick();
				// The click posts its listener and the dismiss to the main looper, so idling runs
				// them before press returns.
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		// Labels must match exactly, including case and spaces.
		throw new IllegalArgumentException("no button " + label);
	}

	@Test
	public void play() throws Exception {
		// Sends every Log line, including the ones the stubs write, to standard output so it is
		// mixed in with the report.
		ShadowLog.stream = System.out;
		ActivityController<? extends UnityPlayerNativeActivity> controller = launch();
		UnityPlayerNativeActivity activity = controller.get();
		// Counts toasts already reported, so a toast is printed only once.
		int toasts = 0;
		// An unset property gives one empty word, which is skipped; for example "rank 120; press
		// Yes" gives two calls.
		for (String call : System.getProperty("calls", "").split(";")) {
			// The limit of 2 keeps the rest of the call whole, so "press May Later" gives the
			// label "May Later".
			String[] word = call.trim().split(" ", 2);
			if (word[0].isEmpty()) {
				continue;
			}
			System.out.println("> " + call.trim());
			if (word[0].equals("key")) {
				int code = Integer.parseInt(word[1]);
				// Sends a down and then an up, as one key press makes; "key 4" is KEYCODE_BACK.
				activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
				activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
			} else if (word[0].equals("press")) {
				press(word[1]);
			} else if (word.length == 1) {
				// getMethod finds only public methods, so the name must match exactly, as in
				// "Test".
				activity.getClass().getMethod(word[0]).invoke(activity);
			} else {
				// "rank 120" calls rank(120); an argument that is not a number throws
				// NumberFormatException.
				activity.getClass().getMethod(word[0], int.class).invoke(activity, Integer.parseInt(word[1]));
			}
			// Runs the work the call posted before its dialog, toast or started activity is
			// inspected.
			shadowOf(Looper.getMainLooper()).idle();
			AlertDialog dialog = dialog();
			if (dialog != null) {
				String buttons = "";
				for (int which : BUTTONS) {
					// Buttons with empty text are left out, so a yes-or-no dialog prints " [Yes]
					// [No]".
					buttons += dialog.getButton(which).getText().length() > 0 ? " [" + dialog.getButton(which).getText() + "]" : "";
				}
				System.out.println("  dialog: " + shadowOf(dialog).getTitle() + " / " + shadowOf(dialog).getMessage() + buttons);
			}
			// Comparing the count, not the latest text, keeps an earlier toast from being printed
			// again.
			if (ShadowToast.shownToastCount() > toasts) {
				toasts = ShadowToast.shownToastCount();
				System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
			}
			// Getting the next started activity takes it off Robolectric's queue, so each one is
			// reported only once.
			ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
			if (started != null) {
				System.out.println("  started: " + started.intent.toUri(0) + " for result " + started.requestCode);
			}
			System.out.println("  finishing: " + activity.isFinishing());
		}
		// Tearing down runs onPause, onStop and onDestroy, so their log lines appear at the end of
		// the run.
		controller.pause().stop().destroy();
	}
}
