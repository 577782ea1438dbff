package com.unity3d.player;

import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.InputEvent;
import android.widget.FrameLayout;

/** Stand-in for the Unity engine's view: it runs no engine and logs what it is asked. */
public class UnityPlayer extends FrameLayout {
	public UnityPlayer(ContextWrapper context) {
		super(context);
		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	/** No engine project, so no settings: each is read at its default. */
	public Bundle getSettings() {
		return new Bundle();
	}

	public void quit() {
		Log.i("UnityPlayer", "quit");
	}

	public void pause() {
		Log.i("UnityPlayer", "pause");
	}

	public void resume() {
		Log.i("UnityPlayer", "resume");
	}

	public void configurationChanged(Configuration config) {
		Log.i("UnityPlayer", "configurationChanged " + config);
	}

	public void windowFocusChanged(boolean hasFocus) {
		Log.i("UnityPlayer", "windowFocusChanged " + hasFocus);
	}

	public boolean injectEvent(InputEvent event) {
		Log.i("UnityPlayer", "injectEvent " + event);
		return true;
	}
}
