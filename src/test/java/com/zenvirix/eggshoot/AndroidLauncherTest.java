/*
 * Runs the Android launcher under Robolectric on a 960x640 landscape screen through GameDriver and
 * checks its side of the Leaderboard calls: the banner layer and when it shows, how often the
 * interstitial may show, sign-in before the leaderboard, scores and achievements, store pages and
 * the activity lifecycle. The static helpers are shared with the fragment launcher's test; each
 * drives the main looper or reads what the launcher started.
 */
package com.zenvirix.eggshoot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.auth.api.signin.GoogleSignIn;

import java.io.File;
import java.time.Duration;
import java.util.Collections;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import ralvavio.hsmobile.commons.Leaderboard;
import ralvavio.hsmobile.commons.Leaderboard.ADSType;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h640dp-land-mdpi")
public class AndroidLauncherTest {
	/**
	 * Reads the launcher's private adsManagerAndroid field by reflection, so any launcher class
	 * with a field of that name works.
	 */
	static ADSManagerAndroid ads(Activity launcher) throws Exception {
		java.lang.reflect.Field field = launcher.getClass().getDeclaredField("adsManagerAndroid");
		field.setAccessible(true);
		return (ADSManagerAndroid) field.get(launcher);
	}

	/**
	 * Runs every task queued on the main looper so queued UI work has happened before the next
	 * check.
	 */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The private preferences file the tests read to see what reached Play Games: scores under
	 * leaderboard.<id> and unlocked achievements as a string set under achievements.
	 */
	static SharedPreferences games(Context context) {
		return context.getSharedPreferences("gms.games", Context.MODE_PRIVATE);
	}

	/**
	 * Answers the sign-in screen that the launcher started, as the user would.
	 */
	static void signIn(Activity activity, Intent answer) {
		// Takes the next activity the launcher started for a result; it must be the sign-in intent
		// with request code 9001.
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(9001, started.requestCode);
		assertEquals("com.google.android.gms.auth.GOOGLE_SIGN_IN", started.intent.getAction());
		// Feeds the answer back with RESULT_OK, so the extras alone decide between success and
		// failure.
		shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, answer);
		idle();
	}

	static void assertLeaderboardOpened(Activity activity) {
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		// The leaderboard screen is recognised by request code 9004 and the game's leaderboard id
		// extra.
		assertEquals(9004, started.requestCode);
		assertEquals(activity.getString(R.string.leaderboard_id), started.intent.getStringExtra("leaderboard_id"));
	}

	@Test
	public void startsWithTheAdLayerAboveTheGameAndComesUpToTheMenu() throws Exception {
		GameDriver d = GameDriver.start(AndroidLauncher.class);
		ViewGroup layout = (ViewGroup) ((ViewGroup) d.activity.findViewById(android.R.id.content)).getChildAt(0);
		// The game view is the first child of the layout and as wide as it; the banner wrapper
		// after it draws on top.
		assertSame(d.graphics.getView(), layout.getChildAt(0));
		assertEquals(layout.getWidth(), d.graphics.getView().getWidth());
		AdView adView = d.activity.findViewById(R.id.my_b_close_ads);
		View wrapper = (View) adView.getParent();
		assertEquals(1, layout.indexOfChild(wrapper));
		// The banner starts hidden while the interstitial is already loaded, so the first show
		// needs no wait.
		assertEquals(View.GONE, wrapper.getVisibility());
		assertTrue(ads(d.activity).mInterstitial.isLoaded());

		d.untilMenu();
		// The menu is recognised by its play, ranking and sound buttons.
		assertNotNull(d.find("bplay"));
		assertNotNull(d.find("branking"));
		assertNotNull(d.find("bsound"));
	}

	@Test
	public void bannerShowsAndHidesAndStaysHiddenWhenAnAdLoadsAfterAHide() {
		GameDriver d = GameDriver.start(AndroidLauncher.class);
		AdView adView = d.activity.findViewById(R.id.my_b_close_ads);
		View wrapper = (View) adView.getParent();
		// Starts level 1 so the pause dialog below can be opened.
		ScreenPlay play = d.play(1);
		Leaderboard leaderboard = d.game().mLeaderboard;
		leaderboard.F_ShowADS(ADSType.Banner);
		idle();
		assertEquals(View.VISIBLE, wrapper.getVisibility());
		assertEquals(View.VISIBLE, adView.getVisibility());
		// A hide followed by an ad finishing its load must leave both the wrapper and the AdView
		// hidden.
		leaderboard.F_HideADS(ADSType.Banner);
		adView.loadAd(new AdRequest.Builder().build());
		idle();
		assertEquals(View.GONE, wrapper.getVisibility());
		assertEquals(View.GONE, adView.getVisibility());

		// The pause dialog shows the banner; b_no closes it and hides the banner again, while
		// b_yes leaves the play screen.
		d.tap("b_pause");
		assertEquals(View.VISIBLE, wrapper.getVisibility());
		d.frames(20);
		d.tap("b_no");
		assertEquals(View.GONE, wrapper.getVisibility());
		d.frames(20);
		d.tap("b_pause");
		d.frames(20);
		assertEquals(View.VISIBLE, wrapper.getVisibility());
		d.tap("b_yes");
		assertEquals(View.GONE, wrapper.getVisibility());
		assertTrue(play != d.screen());
	}

	@Test
	@Config(instrumentedPackages = "com.zenvirix.eggshoot.ADSManagerAndroid")
	public void interstitialShowsAtMostOnceInFiveMinutesAndReloadsAfterItCloses() throws Exception {
		GameDriver d = GameDriver.start(AndroidLauncher.class);
		InterstitialAd interstitial = ads(d.activity).mInterstitial;
		Leaderboard leaderboard = d.game().mLeaderboard;
		leaderboard.F_ShowADS(ADSType.Interstitial);
		idle();
		assertTrue(interstitial.isShowing());
		interstitial.close();
		idle();
		// Closing the interstitial starts a new load, here a test ad.
		assertTrue(interstitial.isLoaded());
		assertTrue(interstitial.isTestAd());
		// A second show within five minutes of the first must not open it.
		leaderboard.F_ShowADS(ADSType.Interstitial);
		idle();
		assertFalse(interstitial.isShowing());
		// Moving the clock five minutes and one second ahead allows the next show.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5).plusSeconds(1));
		leaderboard.F_ShowADS(ADSType.Interstitial);
		idle();
		assertTrue(interstitial.isShowing());
	}

	@Test
	public void winningALevelAboveThreeAsksForTheInterstitial() throws Exception {
		GameDriver d = GameDriver.start(AndroidLauncher.class);
		d.untilMenu();
		// With the best level at 4, winning level 4 should ask for the interstitial within 60
		// frames.
		d.game().mGameOption.setBestLevel(4);
		d.win(4);
		d.frames(60);
		assertTrue(ads(d.activity).mInterstitial.isShowing());
	}

	@Test
	public void leaderboardSignsInFirstAndOpensAfterASuccessfulSignIn() {
		GameDriver d = GameDriver.start(AndroidLauncher.class);
		d.untilMenu();
		// The menu's ranking button goes through the same sign-in as F_ShowLeaderBoard when no
		// account is signed in.
		d.tap("branking");
		idle();
		signIn(d.activity, new Intent().putExtra("account", "player@example.com"));
		assertLeaderboardOpened(d.activity);
		assertEquals("player@example.com", GoogleSignIn.getLastSignedInAccount(d.activity).getEmail());

		// Once signed in, the leaderboard opens at once with no second sign-in.
		d.game().mLeaderboard.F_ShowLeaderBoard();
		idle();
		assertLeaderboardOpened(d.activity);
	}

	@Test
	public void aFailedSignInShowsItsMessageOrTheFixedText() {
		GameDriver d = GameDriver.start(AndroidLauncher.class);
		Leaderboard leaderboard = d.game().mLeaderboard;
		leaderboard.F_ShowLeaderBoard();
		// A failed sign-in shows the result's status message in a dialog and opens nothing.
		signIn(d.activity, new Intent().putExtra("status_message", "The network is down"));
		assertEquals("The network is down", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertNull(shadowOf(d.activity).getNextStartedActivityForResult());

		leaderboard.F_ShowLeaderBoard();
		// With no message in the answer, the dialog shows the launcher's fixed text instead.
		signIn(d.activity, new Intent());
		assertEquals("Failed to sign in. Please check your network connection and try again.",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void scoresAndAchievementsReachPlayGamesOnlyWhenSignedIn() {
		GameDriver d = GameDriver.start(AndroidLauncher.class);
		Leaderboard leaderboard = d.game().mLeaderboard;
		String scores = "leaderboard." + d.activity.getString(R.string.leaderboard_id);
		// Before sign-in, scores and achievements are dropped, so neither key exists.
		leaderboard.F_SubmitScore(300);
		leaderboard.F_UnlockAchievement(30);
		assertFalse(games(d.activity).contains(scores));
		assertFalse(games(d.activity).contains("achievements"));

		leaderboard.F_ShowLeaderBoard();
		signIn(d.activity, new Intent().putExtra("account", "player@example.com"));
		leaderboard.F_SubmitScore(300);
		// Achievement 9 unlocks nothing here while 45 unlocks one; only 300 is stored as a score.
		leaderboard.F_UnlockAchievement(9);
		assertFalse(games(d.activity).contains("achievements"));
		leaderboard.F_UnlockAchievement(45);
		assertEquals("300", games(d.activity).getString(scores, null));
		assertEquals(Collections.singleton("CgkIkdvs67AQEAIQAw"), games(d.activity).getStringSet("achievements", null));

		d.untilMenu();
		// Level 1 scores 500 and the best level is 19, so winning level 20 submits 500 plus this
		// round's score; a round of 120 would store "300,620".
		d.game().mGameOption.setLevelScore(1, 500);
		d.game().mGameOption.setBestLevel(19);
		d.win(20);
		assertEquals("300," + (500 + d.game().mGameOption.score), games(d.activity).getString(scores, null));
		Set<String> unlocked = games(d.activity).getStringSet("achievements", null);
		assertTrue(unlocked.contains("CgkIkdvs67AQEAIQAQ"));
		// The win unlocks one more achievement, for two in all.
		assertEquals(2, unlocked.size());
	}

	@Test
	public void storePageOpensTheMarketOrElseTheWebPage() {
		GameDriver d = GameDriver.start(AndroidLauncher.class);
		Leaderboard leaderboard = d.game().mLeaderboard;
		leaderboard.F_OpenMoreAppStore("");
		// An empty publisher key opens the publisher search in the market, a package name its
		// details page.
		assertEquals("market://search?q=pub:SamplePublisher", shadowOf(d.activity).getNextStartedActivity().getDataString());
		leaderboard.F_OpenMoreAppStore("com.example.game");
		assertEquals("market://details?id=com.example.game", shadowOf(d.activity).getNextStartedActivity().getDataString());

		Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.example.game"));
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "com.example.browser";
		browser.activityInfo.name = "Browser";
		shadowOf(d.activity.getPackageManager()).addResolveInfoForIntent(web, browser);
		// With checkActivities on, starting an intent no activity resolves throws; only the web
		// details page resolves, so the launcher must fall back to it.
		shadowOf(d.activity.getApplication()).checkActivities(true);
		leaderboard.F_OpenMoreAppStore("com.example.game");
		assertEquals(web.getDataString(), shadowOf(d.activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void lifecycleReachesTheAdViewHidesTheBarsEmptiesTheCacheAndBackOnTheMenuEnds() throws Exception {
		GameDriver d = GameDriver.start(AndroidLauncher.class);
		AdView adView = d.activity.findViewById(R.id.my_b_close_ads);
		int flags = d.activity.getWindow().getDecorView().getSystemUiVisibility();
		int immersive = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
		// The window must be immersive: navigation and status bars hidden, sticky.
		assertEquals(immersive, flags & immersive);
		// Pause and resume of the activity must reach the AdView.
		d.whileRendering(() -> d.controller.pause());
		assertTrue(adView.isPaused());
		d.whileRendering(() -> d.controller.resume());
		assertFalse(adView.isPaused());

		d.untilMenu();
		// Back on the menu finishes the activity.
		d.back();
		idle();
		assertTrue(d.activity.isFinishing());
		File cached = new File(d.activity.getCacheDir(), "old.tmp");
		assertTrue(cached.createNewFile());
		// Destroying the activity must destroy the AdView and delete files in the cache directory.
		d.whileRendering(() -> d.controller.pause().stop().destroy());
		assertTrue(adView.isDestroyed());
		assertFalse(cached.exists());
	}
}
