/*
 * Stand-in for Google Sign-In of Google Play services: play-services-auth is served, but it signs
 * in only through the Google Play services app, which is not on these machines, so this stands in
 * for that sign-in. The sign-in screen answers with an Intent whose extra "account" names the
 * account that signed in, or, when sign-in failed, whose extra "status_message" may tell why.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

public class GoogleSignInApi {
	/**
	 * A signed-in account becomes the last signed-in one.
	 */
	public GoogleSignInResult getSignInResultFromIntent(Intent data) {
		String name = data == null ? null : data.getStringExtra("account");
		if (name == null) {
			String message = data == null ? null : data.getStringExtra("status_message");
			return new GoogleSignInResult(null, new Status(CommonStatusCodes.ERROR, message));
		}
		GoogleSignInAccount account = GoogleSignIn.account(name);
		GoogleSignIn.setLastSignedInAccount(account);
		return new GoogleSignInResult(account, new Status(CommonStatusCodes.SUCCESS));
	}
}
