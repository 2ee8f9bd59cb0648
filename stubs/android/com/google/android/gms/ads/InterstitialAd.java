/*
 * Stand-in for the Google Mobile Ads SDK (not served here): a full-screen ad that serves no ad.
 * loadAd makes it loaded and tells its listener on the main thread; show() shows a loaded one,
 * and close() is the user closing it, which tells onAdClosed. isTestAd() tells whether the last
 * load was asked for with test devices, which get test ads.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
	AdListener adListener;
	AdRequest request;
	boolean loaded;
	boolean showing;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd(AdRequest request) {
		this.request = request;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				loaded = true;
				if (adListener != null)
					adListener.onAdLoaded();
			}
		});
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		if (loaded) {
			loaded = false;
			showing = true;
		}
	}

	public boolean isTestAd() {
		return request != null && !request.testDevices.isEmpty();
	}

	public boolean isShowing() {
		return showing;
	}

	public void close() {
		if (showing) {
			showing = false;
			if (adListener != null)
				adListener.onAdClosed();
		}
	}
}
