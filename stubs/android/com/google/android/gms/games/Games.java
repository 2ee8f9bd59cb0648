/*
 * Stand-in for Google Play Games services (not served here): the games scope and the clients of
 * the signed-in account. What the clients are told is kept in the app's shared preferences
 * "gms.games".
 */
package com.google.android.gms.games;

import android.app.Activity;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;

public class Games {
	public static final Scope SCOPE_GAMES = new Scope("https://www.googleapis.com/auth/games");
	static final String PREFS = "gms.games";

	public static LeaderboardsClient getLeaderboardsClient(Activity activity, GoogleSignInAccount account) {
		return new LeaderboardsClient(activity.getSharedPreferences(PREFS, Activity.MODE_PRIVATE));
	}

	public static AchievementsClient getAchievementsClient(Activity activity, GoogleSignInAccount account) {
		return new AchievementsClient(activity.getSharedPreferences(PREFS, Activity.MODE_PRIVATE));
	}
}
