package ralvavio.hsmobile.commons;

/**
 * Handed to Leaderboard.getImageFromUrlForGWT; no platform calls it back yet.
 */
public interface LoadImageListenner {
}
