/*
 * Stand-in for Google Sign-In of Google Play services: play-services-auth is served, but it signs
 * in only through the Google Play services app, which is not on these machines, so this stands in
 * for that sign-in. No account is signed in until the sign-in screen returns one; the last one is
 * kept in the app's shared preferences, as the device would keep it.
 */
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class GoogleSignIn {
	static final String PREFS = "gms.signin";
	static Context sApplication;

	public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
		sApplication = activity.getApplicationContext();
		return new GoogleSignInClient(activity, options);
	}

	public static GoogleSignInAccount getLastSignedInAccount(Context context) {
		String name = prefs(context).getString("account", null);
		return name == null ? null : account(name);
	}

	/**
	 * The Google account of that name.
	 */
	static GoogleSignInAccount account(String name) {
		return GoogleSignInAccount.fromAccount(new Account(name, "com.google"));
	}

	static void setLastSignedInAccount(GoogleSignInAccount account) {
		prefs(sApplication).edit().putString("account", account.getEmail()).apply();
	}

	static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}
