/*
 * Stand-in for Google Sign-In of Google Play services (not served here): a signed-in account,
 * known by its name.
 */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
	final String name;

	GoogleSignInAccount(String name) {
		this.name = name;
	}
}
