/*
 * Starts the fragment-based Android launcher under Robolectric on a 960x640 landscape screen and
 * checks that it hosts the game in its GameFragment, layers the banner over it and carries out the
 * Leaderboard calls for ads and the leaderboard.
 */
package com.zenvirix.eggshoot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ralvavio.hsmobile.commons.Leaderboard;
import ralvavio.hsmobile.commons.Leaderboard.ADSType;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h640dp-land-mdpi")
public class AndroidLauncherFragmentActivityTest {
	@Test
	public void theGameFragmentLiesUnderTheAdsAndComesUpToTheMenu() throws Exception {
		GameDriver d = GameDriver.start(AndroidLauncherFragmentActivity.class);
		// The game fragment must sit in the game_layout container and own the view libGDX renders
		// into.
		Fragment fragment = ((FragmentActivity) d.activity).getSupportFragmentManager().findFragmentById(R.id.game_layout);
		assertTrue(fragment instanceof AndroidLauncherFragmentActivity.GameFragment);
		assertSame(d.graphics.getView(), fragment.getView());
		d.untilMenu();
		Leaderboard leaderboard = d.game().mLeaderboard;
		// The banner's wrapper is the second child of its parent, so it draws above the first.
		View wrapper = (View) d.activity.<AdView>findViewById(R.id.my_b_close_ads).getParent();
		assertEquals(1, ((android.view.ViewGroup) wrapper.getParent()).indexOfChild(wrapper));
		leaderboard.F_ShowADS(ADSType.Banner);
		// Runs the main looper until idle so queued view changes have happened before each check.
		AndroidLauncherTest.idle();
		assertEquals(View.VISIBLE, wrapper.getVisibility());
		leaderboard.F_HideADS(ADSType.Banner);
		AndroidLauncherTest.idle();
		assertEquals(View.GONE, wrapper.getVisibility());
		leaderboard.F_ShowADS(ADSType.Interstitial);
		AndroidLauncherTest.idle();
		assertTrue(AndroidLauncherTest.ads(d.activity).mInterstitial.isShowing());
	}

	@Test
	public void leaderboardSignsInFirstAndOpensAfterASuccessfulSignIn() {
		GameDriver d = GameDriver.start(AndroidLauncherFragmentActivity.class);
		d.game().mLeaderboard.F_ShowLeaderBoard();
		AndroidLauncherTest.idle();
		// Opening the leaderboard first starts sign-in; answering it with an account should then
		// open the leaderboard.
		AndroidLauncherTest.signIn(d.activity, new Intent().putExtra("account", "player@example.com"));
		AndroidLauncherTest.assertLeaderboardOpened(d.activity);
	}
}
