/*
 * Stand-in for Google Sign-In of Google Play services: play-services-auth is served, but it signs
 * in only through the Google Play services app, which is not on these machines, so this stands in
 * for that sign-in. What the sign-in screen returned.
 */
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Status;

public class GoogleSignInResult {
	final GoogleSignInAccount account;
	final Status status;

	GoogleSignInResult(GoogleSignInAccount account, Status status) {
		this.account = account;
		this.status = status;
	}

	public boolean isSuccess() {
		return status.isSuccess();
	}

	public GoogleSignInAccount getSignInAccount() {
		return account;
	}

	public Status getStatus() {
		return status;
	}
}
