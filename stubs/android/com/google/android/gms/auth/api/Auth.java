/*
 * Stand-in for Google Sign-In of Google Play services (not served here): the entry point the
 * launchers read sign-in results through.
 */
package com.google.android.gms.auth.api;

import com.google.android.gms.auth.api.signin.GoogleSignInApi;

public class Auth {
	public static final GoogleSignInApi GoogleSignInApi = new GoogleSignInApi();
}
