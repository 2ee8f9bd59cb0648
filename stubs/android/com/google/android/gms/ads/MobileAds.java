/*
 * Stand-in for the Google Mobile Ads SDK (not served here): a plain stand-in that lets the
 * launchers run. It serves no ads.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
	public static void initialize(Context context, String applicationId) {
	}
}
