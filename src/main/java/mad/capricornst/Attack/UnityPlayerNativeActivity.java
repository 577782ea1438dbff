/*
 * Hosts the Unity player inside a NativeActivity and attaches ads, a rating prompt and Google Play
 * leaderboards to it. onCreate builds the player view, opens the "main" preferences and starts
 * loading a StartApp ad, two AdMob interstitials and an XTAD feed. The lifecycle and input
 * callbacks forward to mUnityPlayer. The public methods pass, rank, start, exit and more each move
 * to the UI thread and pick an ad, the leaderboard or the rating dialog. Each ad object is
 * reloaded right after it is shown, so a later call can find a ready ad.
 */
package mad.capricornst.Attack;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.NativeActivity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.games.Games;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;
import com.umeng.analytics.MobclickAgent;
import com.unity3d.player.UnityPlayer;
import com.xt.ads.game.XTAD;

public class UnityPlayerNativeActivity extends NativeActivity {
	
	private InterstitialAd mInterstitial01 ;
	private InterstitialAd mInterstitial02;
	/**
	 * Built along with the instance, but its first loadAd call comes in onCreate, after
	 * StartAppSDK.init.
	 */
	private StartAppAd startAppAd = new StartAppAd(this);
	String jfnew = "http://ads.example/api/a.php?cid=007004"; 
	String jfall = "http://ads.example/api/a.php?cid=007004";
	private AdView adView;
	/**
	 * Static, so once the XTAD callback sets it, it stays true for the rest of the process, even
	 * in a new activity instance.
	 */
	private  static boolean mXtadLoaded = false;
	private RelativeLayout parentLayout;
	XTAD xtad;
	protected UnityPlayer mUnityPlayer ;
	public static final String KEY_IF_RATING = "rating";
	public static final String SHARED_MAIN_XML = "main.xml";
	public static final String SHARED_MAIN = "main";
	SharedPreferences mShared_MadSlug = null;
	/**
	 * Static, so showRank shows the sign-in prompt at most once per process and starts sign-in
	 * directly after that.
	 */
	private static boolean mShowSignInDialog = false;
	private static Handler mHandler = new Handler();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A window feature must be requested before any content is set, so this call comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
    	super.onCreate(savedInstanceState);
		// Passing null keeps NativeActivity from taking the window surface, so the UnityPlayer
		// view set below can draw into it.
		getWindow().takeSurface(null);
		setTheme(android.R.style.Theme_NoTitleBar_Fullscreen);
		getWindow().setFormat(PixelFormat.RGB_565);
		mUnityPlayer = new UnityPlayer(this);

		// The setting defaults to true, so the window is fullscreen unless the player settings
		// turn it off.
		if (mUnityPlayer.getSettings().getBoolean("hide_status_bar", true)) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		setContentView(mUnityPlayer);
		mUnityPlayer.requestFocus();
		
		mShared_MadSlug = getSharedPreferences(SHARED_MAIN,Activity.MODE_PRIVATE);
		
		StartAppSDK.init(this, "YOUR_STARTAPP_DEV_ID", "YOUR_STARTAPP_APP_ID", true);
		startAppAd.loadAd();
		
		
		// Two interstitials on one unit id let showadmob fall back to the second while the first
		// reloads after being shown.
		mInterstitial01 = new InterstitialAd(this);
		mInterstitial01.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_ID");
		mInterstitial01.loadAd(new AdRequest.Builder().build());
		
		mInterstitial02 = new InterstitialAd(this);
		mInterstitial02.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_ID");
		mInterstitial02.loadAd(new AdRequest.Builder().build());
		
		
		// XTAD gets jfnew for both URL arguments. Until the callback below sets mXtadLoaded,
		// showxtadsss uses StartApp instead.
		xtad = new XTAD(this,jfnew,jfnew);
		xtad.setDownAllAtStart(false);
		xtad.setResultForDown(new XTAD.resultForDown() {
			@Override
			public void loadFinsh() {
				mXtadLoaded = true;
			}
		});
		//-------------start xtad --------------
		xtad.start();
	}
	
	protected void onDestroy() {
		mUnityPlayer.quit();
		super.onDestroy();
	}

	// Pause Unity
	protected void onPause() {
		super.onPause();
		mUnityPlayer.pause();
		startAppAd.onPause();
		MobclickAgent.onPause(this);
	}

	// Resume Unity
	protected void onResume() {
		super.onResume();
		mUnityPlayer.resume();
		startAppAd.onResume();
		MobclickAgent.onResume(this);
	}

	// This ensures the layout will be correct.
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		mUnityPlayer.configurationChanged(newConfig);
	}

	// Notify Unity of the focus change.
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		mUnityPlayer.windowFocusChanged(hasFocus);
	}

	// For some reason the multiple keyevent type is not supported by the ndk.
	// Force event injection by overriding dispatchKeyEvent().
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
			return mUnityPlayer.injectEvent(event);
		return super.dispatchKeyEvent(event);
	}

	// Pass any events not handled by (unfocused) views straight to UnityPlayer
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return mUnityPlayer.injectEvent(event);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return mUnityPlayer.injectEvent(event);
	}
	
	
	/**
	 * The argument is ignored; pass and more lead to the same random choice in showadsUI.
	 */
	public void pass(final int num){
		showadsUI();
	}
	
	public void rank(final int num){
		showRank(num);
	}
	
	public void start(int num){
		showXtadsUI();
	}
	
	public void exit(int num){
		showRateDialog();
	}
	
	public void more(int num){
		showadsUI();
	}
	
	/**
	 * Users who have already rated finish at once; others see MyshowDialog. The catch only covers
	 * posting the Runnable, because exceptions inside run() are thrown on the UI thread.
	 */
	private void showRateDialog(){
		try
        {
			UnityPlayerNativeActivity.this.runOnUiThread(new Runnable(){
                @Override
                public void run()
                {
                	if(mShared_MadSlug.getBoolean(KEY_IF_RATING, false)){
						finish();
                	}else{
                		MyshowDialog();
                	}
                }
              });
        }
        catch(Exception localException)
        {
          Log.e("djjd", "error", localException);
        }
	}
	
	public void Test(){
		 try
	        {
				UnityPlayerNativeActivity.this.runOnUiThread(new Runnable(){
	                @Override
	                public void run()
	                {
	                	Toast.makeText(UnityPlayerNativeActivity.this,"-----------------" ,Toast.LENGTH_SHORT).show();
	                }
	              });
	        }
	        catch(Exception localException)
	        {
	          Log.e("djjd", "error", localException);
	        }
	}


	/**
	 * Must run on the UI thread, as showRateDialog does. Both buttons finish the activity, and
	 * only "OK" calls Rate first. Cancelling with Back closes the dialog and leaves the activity
	 * running.
	 */
	public void MyshowDialog() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle("\u2606\u2606\u2606\u2606\u2606");
		dialog.setMessage("If you like Mad Slug Attack, please rate me, Thanks!");
		dialog.setPositiveButton("May Later",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						finish();
					}
				});
		dialog.setNegativeButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				Rate();
				finish();
			}
		});
		dialog.create().show();
	}

	public void Rate() {
		// The market scheme opens the store app's page for this package.
		Uri uri = Uri.parse("market://details?id=mad.capricornst.Attack");
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		try {
			startActivity(it);
		} catch (ActivityNotFoundException localException) {
			Log.e("djjd", "error", localException);
		}
		// Stored even when no store can open the page; commit() writes synchronously, so the flag
		// survives the finish() that follows.
		SharedPreferences.Editor editor = mShared_MadSlug.edit();
		editor.putBoolean(KEY_IF_RATING, true);
		editor.commit();
	}
	
	public void showadsUI(){
		 try
	        {
				UnityPlayerNativeActivity.this.runOnUiThread(new Runnable(){
	                @Override
	                public void run()
	                {
	                	// Math.random() lies in [0,1), so the value lies in [1,11) and passes when
	                	// random is below 0.7, giving about 70% AdMob and 30% StartApp. For
	                	// example, 0.65 gives 7.5, so showadmob runs.
	                	if (Math.random() * 10 + 1 < 8 ) 
	                		showadmob();
	                	else
	                		showstartapp();
	                }
	              });
	        }
	        catch(Exception localException)
	        {
	          Log.e("djjd", "error", localException);
	        }
		 
	}
	
	private void showXtadsUI(){
		 try
	        {
				UnityPlayerNativeActivity.this.runOnUiThread(new Runnable(){
	                @Override
	                public void run()
	                {
	                	showxtadsss();
	                }
	              });
	        }
	        catch(Exception localException)
	        {
	          Log.e("djjd", "error", localException);
	        }
		 
	}
	
	public void showstartapp()
	{
		 // Reloading right after showing leaves an ad queued for the next call.
		 startAppAd.showAd(); // show the ad
	     startAppAd.loadAd(); // load the next ad
	}
	
	public void showxtadsss()
	{
		
		// With threshold 7, random must be below 0.6, so about 60% of calls show the XTAD dialog
		// and 40% go to showadmob. For example, 0.65 gives 7.5, which goes to AdMob.
		if (mXtadLoaded){
			if (Math.random() * 10 + 1 < 7) {
				  xtad.showDialog();
			  } else
			  {
					showadmob();
			  }
			
		}else{  
			showstartapp();
		}
		
	}
	
	public void showRank(final int score) {
		try{
			UnityPlayerNativeActivity.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// A signed-in user's score is submitted, then the all-leaderboards screen
					// opens with request code 9002. If the user is not signed in, the first call
					// shows the prompt and later calls start sign-in without asking. Exceptions
					// from posting are discarded without logging.
					if (BaseGameActivity.isSignedIn()) {
						Games.Leaderboards.submitScore(BaseGameActivity.getApiClient(),"YOUR_LEADERBOARD_ID",
								score);
						startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(
										BaseGameActivity.getApiClient()),9002);
					} else {
						if (!mShowSignInDialog) {
							mShowSignInDialog = true;
							showSignInDialog();
						} else {
							BaseGameActivity.beginUserInitiatedSignIn();
						}
					}
				}
			});
		}catch (Exception localException) {
		}
	      
	}
	
	public void showadmob(){
		 // Tries the first interstitial, then the second, then StartApp. Whichever ad is shown is
		 // reloaded at once. Must run on the UI thread, which both callers arrange.
		 if (mInterstitial01.isLoaded()) {
			 mInterstitial01.show();
			 mInterstitial01.loadAd(new AdRequest.Builder().build());
				} else if (!mInterstitial01.isLoaded()&&mInterstitial02.isLoaded()) {
					mInterstitial02.show();
					mInterstitial02.loadAd(new AdRequest.Builder().build());
				} else {
					startAppAd.showAd(); // show the ad
					startAppAd.loadAd(); // load the next ad
				}
	}
	
	/**
	 * "No" only dismisses the dialog. Because mShowSignInDialog is already set, the next rank call
	 * starts sign-in without this prompt.
	 */
	public void showSignInDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Sign in GooglePlay Leaderboard and play with your friends! Sign in now?");
		builder.setTitle("Sign In?");
		builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			@SuppressLint("NewApi")
			public void onClick(DialogInterface dialog, int which) {
				BaseGameActivity.beginUserInitiatedSignIn();
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
			@SuppressLint("NewApi")
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		builder.create().show();
	}

	// Pass any events not handled by (unfocused) views straight to UnityPlayer
	public boolean onTouchEvent(MotionEvent ev) {
		return mUnityPlayer.injectEvent(ev);
	}

	/* API12 */
	public boolean onGenericMotionEvent(MotionEvent ev) {
		return mUnityPlayer.injectEvent(ev);
	}
	
	BaseGameUtils mBaseGameUtils;
	BaseGameActivity mBaseGameActivity;
	UnityPlayerNativeActivity m_UnityPlayerNativeActivity;

	
}
