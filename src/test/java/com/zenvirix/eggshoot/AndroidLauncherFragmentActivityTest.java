package com.zenvirix.eggshoot;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ralvavio.hsmobile.commons.Leaderboard.ADSType;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h640dp-land-mdpi")
public class AndroidLauncherFragmentActivityTest {
	@Test
	public void theGameFragmentFillsTheContentAndComesUpToTheMenuWithNoAds() {
		GameDriver d = GameDriver.start(AndroidLauncherFragmentActivity.class);
		Fragment fragment = ((FragmentActivity) d.activity).getSupportFragmentManager().findFragmentById(android.R.id.content);
		assertTrue(fragment instanceof AndroidLauncherFragmentActivity.GameFragment);
		assertSame(d.graphics.getView(), fragment.getView());
		d.untilMenu();
		d.game().mLeaderboard.F_ShowADS(ADSType.Banner);
		d.game().mLeaderboard.F_ShowADS(ADSType.Interstitial);
		d.game().mLeaderboard.F_HideADS(ADSType.Banner);
		d.frame();
	}
}
