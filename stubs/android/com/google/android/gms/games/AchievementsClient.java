/*
 * Stand-in for Google Play Games services (not served here): keeps the unlocked achievement ids
 * under "achievements".
 */
package com.google.android.gms.games;

import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

public class AchievementsClient {
	final SharedPreferences prefs;

	AchievementsClient(SharedPreferences prefs) {
		this.prefs = prefs;
	}

	public void unlock(String id) {
		Set<String> ids = new HashSet<>(prefs.getStringSet("achievements", new HashSet<String>()));
		ids.add(id);
		prefs.edit().putStringSet("achievements", ids).apply();
	}
}
