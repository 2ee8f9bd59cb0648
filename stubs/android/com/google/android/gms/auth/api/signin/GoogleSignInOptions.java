/*
 * Stand-in for Google Sign-In of Google Play services (not served here): the scopes a sign-in
 * asks for.
 */
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

import java.util.HashSet;
import java.util.Set;

public class GoogleSignInOptions {
	public static final GoogleSignInOptions DEFAULT_GAMES_SIGN_IN = new GoogleSignInOptions(new HashSet<Scope>());

	final Set<Scope> scopes;

	GoogleSignInOptions(Set<Scope> scopes) {
		this.scopes = scopes;
	}

	public static final class Builder {
		final Set<Scope> scopes;

		public Builder(GoogleSignInOptions options) {
			scopes = new HashSet<>(options.scopes);
		}

		public Builder requestScopes(Scope scope, Scope... scopes) {
			this.scopes.add(scope);
			for (Scope s : scopes)
				this.scopes.add(s);
			return this;
		}

		public GoogleSignInOptions build() {
			return new GoogleSignInOptions(scopes);
		}
	}
}
