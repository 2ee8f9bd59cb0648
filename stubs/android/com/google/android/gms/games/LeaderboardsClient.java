/*
 * Stand-in for Google Play Games services (not served here): keeps the scores submitted to each
 * leaderboard, in order, under "leaderboard.<id>" as a comma-separated list.
 */
package com.google.android.gms.games;

import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class LeaderboardsClient {
	final SharedPreferences prefs;

	LeaderboardsClient(SharedPreferences prefs) {
		this.prefs = prefs;
	}

	/**
	 * The intent of the leaderboard's screen.
	 */
	public Task<Intent> getLeaderboardIntent(String leaderboardId) {
		return Tasks.forResult(new Intent("com.google.android.gms.games.VIEW_LEADERBOARD_SCORES")
				.setPackage("com.google.android.gms").putExtra("leaderboard_id", leaderboardId));
	}

	public void submitScore(String leaderboardId, long score) {
		String scores = prefs.getString("leaderboard." + leaderboardId, "");
		prefs.edit().putString("leaderboard." + leaderboardId, scores.isEmpty() ? String.valueOf(score) : scores + "," + score).apply();
	}
}
