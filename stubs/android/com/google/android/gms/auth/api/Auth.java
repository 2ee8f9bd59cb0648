/*
 * Stand-in for Google Sign-In of Google Play services: play-services-auth is served, but it signs
 * in only through the Google Play services app, which is not on these machines, so this stands in
 * for that sign-in. The entry point the launchers read sign-in results through.
 */
package com.google.android.gms.auth.api;

import com.google.android.gms.auth.api.signin.GoogleSignInApi;

public class Auth {
	public static final GoogleSignInApi GoogleSignInApi = new GoogleSignInApi();
}
