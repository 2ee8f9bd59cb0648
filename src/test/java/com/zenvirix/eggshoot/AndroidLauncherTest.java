package com.zenvirix.eggshoot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h640dp-land-mdpi")
public class AndroidLauncherTest {
	static ADSManagerAndroid ads(AndroidLauncher launcher) throws Exception {
		java.lang.reflect.Field field = AndroidLauncher.class.getDeclaredField("adsManagerAndroid");
		field.setAccessible(true);
		return (ADSManagerAndroid) field.get(launcher);
	}

	@Test
	public void startsWithTheAdLayerAboveTheGameAndComesUpToTheMenu() throws Exception {
		GameDriver d = GameDriver.start(AndroidLauncher.class);
		ViewGroup layout = (ViewGroup) ((ViewGroup) d.activity.findViewById(android.R.id.content)).getChildAt(0);
		assertSame(d.graphics.getView(), layout.getChildAt(0));
		assertEquals(layout.getWidth(), d.graphics.getView().getWidth());
		AdView adView = d.activity.findViewById(R.id.my_b_close_ads);
		View wrapper = (View) adView.getParent();
		assertSame(layout, wrapper.getParent());
		assertEquals(1, layout.indexOfChild(wrapper));
		assertEquals(View.GONE, wrapper.getVisibility());
		assertTrue(ads((AndroidLauncher) d.activity).mInterstitial.isLoaded());

		d.untilMenu();
		assertNotNull(d.find("bplay"));
		assertNotNull(d.find("branking"));
		assertNotNull(d.find("bsound"));
	}
}
