/*
 * Screen tags; MyScreen.show copies its own into MyGame.mCurrentScreen.
 */
package ralvavio.hsmobile.commons;

public enum ScreenType {
	Splash,
	Menu,
	Level,
	Play,
	MoreApp,
	Help,
	Ranking
}
