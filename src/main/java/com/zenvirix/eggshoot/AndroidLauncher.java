/*
 * Starts the libGDX game inside a RelativeLayout that also hosts the ads. It bridges the game's
 * Leaderboard callbacks to the ad manager, store links and Google Play Games. onCreate reads the
 * screen size, fixes the short side of the game world at 640 units and derives the long side from
 * the aspect ratio. It then builds the ad manager, the game view and the ad views in that order.
 * Leaderboard requests move to the UI thread, and showing the leaderboard while signed out starts
 * interactive sign-in and marks the request pending for onActivityResult. Each resume re-runs
 * silent sign-in and immersive mode, and destroy releases the banner and empties the cache
 * directory.
 */
package com.zenvirix.eggshoot;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.games.Games;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.io.File;

import ralvavio.hsmobile.commons.Leaderboard;
import ralvavio.hsmobile.commons.LoadImageListenner;
import ralvavio.hsmobile.commons.MyOSType;

public class AndroidLauncher extends AndroidApplication {

	private ADSManagerAndroid adsManagerAndroid;
	Leaderboard leaderboard;

	/**
	 * Request codes; onActivityResult handles only RC_SIGN_IN.
	 */
	private static final int RC_SIGN_IN = 9001;

	private static final int RC_LEADERBOARD_UI = 9004;
	/**
	 * Pending flag, set when showing the leaderboard first needed a sign-in. showLeaderBoard
	 * clears it, and so does a failed sign-in.
	 */
	boolean showLeaderBoard = false;

	/**
	 * Loads the AsyncTask class up front; any Throwable from the lookup is ignored.
	 */
	private void FixNoClassDefFoundError81083() {
		try {
			Class.forName("android.os.AsyncTask");
		} catch (Throwable t) {
			// ignore
		}
	}

	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Landscape layout, test ads on, reload after close, and a medium rectangle that stays
		// hidden until the game asks for it.
		Boolean isPortrait = false;
		Boolean isTest = true;
		Boolean interstitial_AcceptReload = true;
		ADSManagerAndroid.BannerType banner_Type = ADSManagerAndroid.BannerType.Medium;
		Boolean banner_AcceptShow = false;
		//initialize: MobileAds
		MobileAds.initialize(getApplicationContext(),"YOUR_ADMOB_APP_ID");
		double w = 0;
		double h = 0;
		// A failure in getDisplayMetrics is caught by the inner block and leaves w and h at 0. The
		// default sizes below apply only to exceptions that reach the outer catch.
		try {
			DisplayMetrics dm = null;
			try {
				dm = getResources().getDisplayMetrics();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			if(dm!=null) {
				w = dm.widthPixels;
				h = dm.heightPixels;
			}
		} catch (Exception ex) {
			// fall back to a default screen size
			if(isPortrait) {
				w = 640;
				h = 960;
			}
			else {
				w = 960;
				h = 640;
			}
		}

		// the shorter side of the game world is fixed, the longer one follows the screen ratio
		float w_game = 640;
		float h_game = 640;
		// reference length of the longer side
		float size_base = 960;
		float ratio_w_multi_game = 1;
		float ratio_h_multi_game = 1;
		// Portrait swaps w and h so that w is the short side, then scales the height. E.g. 1080 by
		// 1920 gives h_game = (int)(640*1920/1080) = 1137 and ratio_h_multi_game = 1137/960 ≈
		// 1.184.
		if(isPortrait) {
			if (w > h) {
				double t = h;
				h = w;
				w = t;
			}
			h_game = (int) (w_game * h / w);
			ratio_h_multi_game = h_game / size_base;
		}
		else{
			if (w < h) {
				double t = h;
				h = w;
				w = t;
			}
			w_game = (int) (h_game * w / h);
			ratio_w_multi_game = w_game / size_base;
		}

		// Only one of the two ratios is ever changed, so the minimum is 1 unless the long side
		// came out under 960 units. The minimum scales the medium banner's left padding in the
		// next call: for 2340 by 1080 it is 2340/1386*197*1 ≈ 332.6 px.
		float ratio_multi_game = ratio_w_multi_game <ratio_h_multi_game?ratio_w_multi_game:ratio_h_multi_game;

		// left padding of the medium banner, scaled from game units to screen pixels
		adsManagerAndroid = new ADSManagerAndroid(isPortrait, isTest,"YOUR_INTERSTITIAL_AD_UNIT_ID", interstitial_AcceptReload,"YOUR_BANNER_AD_UNIT_ID",banner_Type,banner_AcceptShow, w, h,((float) w / w_game * (197.0 * ratio_multi_game)),0, 0, 0, this );
		// Callbacks the shared game code calls. Several of them do nothing on this platform.
		leaderboard = new Leaderboard() {
			@Override
			public String F_GetDeviceID() {
				return "";
			}

			@Override
			public void F_SetAlignADS(Boolean isLeft) {

			}

			@Override
			public void F_OpenMoreAppStore(String keyPublisherGoogle) {
				String name = "SamplePublisher";
				try
				{
					if(keyPublisherGoogle.equals("")){
						try
						{
							startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + name)));
						}
						catch(ActivityNotFoundException anfe)
						{
							startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/developer?id=" + name)));
						}
					}
					else{
						try
						{
							startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + keyPublisherGoogle)));
						}
						catch(ActivityNotFoundException anfe)
						{
							startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + keyPublisherGoogle)));
						}
					}

				}
				catch (Exception e){

				}
			}

			@Override
			public void F_ShowToast(String str) {
			}

			@Override
			public void F_SignInGooglePlayServices() {

			}

			@Override
			public void F_ShowADS(ADSType adsType) {
				// Banner and interstitial map to the ad manager; any other type is ignored.
				if(adsType== ADSType.Banner){
					adsManagerAndroid.showBanner();
				}
				if(adsType== ADSType.Interstitial){
					adsManagerAndroid.showInterstitial();
				}
			}

			@Override
			public void F_HideADS(ADSType adsType) {
				// Only banners can be hidden, and a null type is ignored.
				if(adsType!=null) {
					if (adsType == ADSType.Banner) {
						adsManagerAndroid.hideBanner();
					}
				}
			}

			@Override
			public void F_SubmitScore(int score) {
				// Play Games work is posted to the UI thread, here and in the two callbacks below.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						submitScore(score);
					}
				});
			}

			@Override
			public void F_ShowLeaderBoard() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (isSignedIn() == true) {
							showLeaderBoard();
						}
						else
						{
							// Marks the request pending so a successful sign-in in
							// onActivityResult opens the leaderboard.
							showLeaderBoard = true;
							startSignInIntent();
						}
					}
				});
			}

			@Override
			public void F_UnlockAchievement(int i) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Qualified so it calls the activity's private method, not this callback
						// of the same name, which would call itself.
						AndroidLauncher.this.F_UnlockAchievement(i);
					}
				});
			}

			@Override
			public void getImageFromUrlForGWT(String url, LoadImageListenner loadImageListenner) {

			}
		};

		// config for game
		AndroidApplicationConfiguration configGame = new AndroidApplicationConfiguration();
		// set true
		configGame.useImmersiveMode = true;

		// The game view is added first. InitAD adds its views to this layout afterwards, so they
		// draw on top of the game.
		RelativeLayout layout = new RelativeLayout(this);
		layout.addView(initializeForView(new MyGdxGame(MyOSType.ANDROID, w_game, h_game, ratio_w_multi_game, ratio_h_multi_game, leaderboard), configGame));
		adsManagerAndroid.InitAD(layout);
		adsManagerAndroid.InitInterstitial();

		setContentView(layout);
	}

	@Override
	protected void onPause() {
		// The banner is paused before the activity's own pause.
		if(adsManagerAndroid!=null){
			adsManagerAndroid.onPause();
		}
		super.onPause();
	}
	@Override
	protected void onResume() {
		super.onResume();
		if(adsManagerAndroid!=null){
			adsManagerAndroid.onResume();
		}

		// Sign-in without UI on every resume; the returned account is not used further here.
		signInSilently();

		// Re-applied on every resume, not just once at creation.
		setImmersiveMode();
	}

	@Override
	protected void onDestroy() {
		if(adsManagerAndroid!=null){
			adsManagerAndroid.onDestroy();
		}
		super.onDestroy();
		// Runs after super.onDestroy; a failure is only printed.
		try{
			deleteCache(getApplicationContext());
		}
		catch (Exception ex){
			ex.printStackTrace();
		}
	}

	public static void deleteCache(Context context) {
		try {
			File dir = context.getCacheDir();
			if (dir != null && dir.isDirectory()) {
				deleteDir(dir);
			}
		} catch (Exception e) { }
	}

	/**
	 * Depth-first: children are deleted before their directory. It stops at the first failure and
	 * returns false, and for a plain file it is just a delete.
	 */
	public static boolean deleteDir(File dir) {
		if (dir != null && dir.isDirectory()) {
			String[] children = dir.list();
			for (int i = 0; i < children.length; i++) {
				boolean success = deleteDir(new File(dir, children[i]));
				if (!success) {
					return false;
				}
			}
		}
		return dir.delete();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// On success, a pending leaderboard request is carried out. On failure, the request is
		// dropped and the status message is shown, or fallback text when there is none.
		if (requestCode == RC_SIGN_IN)
		{
			GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(intent);

			if (result.isSuccess()) {
				GoogleSignInAccount account = result.getSignInAccount();
				if(showLeaderBoard==true){
					showLeaderBoard();
				}
			} else {
				showLeaderBoard = false;
				String message = result.getStatus().getStatusMessage();
				if (message == null || message.isEmpty()) {
					message = "Failed to sign in. Please check your network connection and try again.";
				}

				new AlertDialog.Builder(this)
						.setMessage(message)
						.setNeutralButton(android.R.string.ok, null)
						.show();
			}
		}

	}

	private void setImmersiveMode() {
		// Starts from the current flags and adds each new one only on API levels that have it:
		// hide navigation from 14, fullscreen from 16, sticky immersive from 18.
		int uiFlags = getWindow().getDecorView().getSystemUiVisibility(); // current flags
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			uiFlags |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION; // hide navigation bar
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			uiFlags |= View.SYSTEM_UI_FLAG_FULLSCREEN; // hide status bar
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			uiFlags |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
			Log.d("setImmersiveMode", "SYSTEM_UI_FLAG_IMMERSIVE_STICKY");
		}
		getWindow().getDecorView().setSystemUiVisibility(uiFlags);
	}

	private boolean isSignedIn() {
		// Counts any account cached by GoogleSignIn as signed in; the granted scopes are not
		// checked.
		return GoogleSignIn.getLastSignedInAccount(this) != null;
	}

	private void signInSilently() {
		GoogleSignInClient signInClient = GoogleSignIn.getClient(this,
				GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN);
		signInClient.silentSignIn().addOnCompleteListener(this,
				new OnCompleteListener<GoogleSignInAccount>() {
					@Override
					public void onComplete(@NonNull Task<GoogleSignInAccount> task) {
						if (task.isSuccessful()) {
							GoogleSignInAccount s = task.getResult();
						}
					}
				});
	}

	private void startSignInIntent() {
		// Interactive sign-in that also requests the games scope. The result comes back in
		// onActivityResult under RC_SIGN_IN.
		GoogleSignInClient signInClient = GoogleSignIn.getClient(this,
				new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN)
						.requestScopes(Games.SCOPE_GAMES)
						.build());
		Intent intent = signInClient.getSignInIntent();
		startActivityForResult(intent, RC_SIGN_IN);

	}

	private void showLeaderBoard() {
		// Clears the pending flag first, whether or not the leaderboard opens. It then fetches the
		// intent asynchronously and launches it, and does nothing when signed out.
		showLeaderBoard = false;
		if (isSignedIn() == true) {
			Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
					.getLeaderboardIntent(getString(R.string.leaderboard_id))
					.addOnSuccessListener(new OnSuccessListener<Intent>() {
						@Override
						public void onSuccess(Intent intent) {
							startActivityForResult(intent, RC_LEADERBOARD_UI);
						}
					});
		}
	}

	private void submitScore(int score) {
		// When signed out, the score is dropped; nothing keeps it for later.
		if (isSignedIn() == true) {
			Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
					.submitScore(getString(R.string.leaderboard_id), score);
		}
	}

	/**
	 * Unlocks at most one achievement per call: the highest threshold i has reached among 10, 20,
	 * 30, 40, 50 and 60 or more. Below 10 nothing happens. E.g. i=47 unlocks only the 40 tier, and
	 * this call leaves the lower tiers alone.
	 */
	private void F_UnlockAchievement(int i)
	{
		if (isSignedIn() == false) {
			return ;
		}

			if (i >= 60) {

				Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this))
						.unlock("CgkIkdvs67AQEAIQBQ");

			} else {

				if (i >= 50) {
					Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this))
							.unlock("CgkIkdvs67AQEAIQBA");

				} else {

					if (i >= 40) {
						Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this))
								.unlock("CgkIkdvs67AQEAIQAw");
					} else {

						if (i >= 30) {
							Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this))
									.unlock("CgkIkdvs67AQEAIQAg");
						} else {

							if (i >= 20) {
								Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this))
										.unlock("CgkIkdvs67AQEAIQAQ");
							} else {

								if (i >= 10) {
									Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this))
											.unlock("CgkIkdvs67AQEAIQAA");
								}
							}
						}
					}
				}
			}

	}
}
