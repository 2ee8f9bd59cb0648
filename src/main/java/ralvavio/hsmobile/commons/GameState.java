/*
 * Values held in MyGame.mGameState; a new game starts at isNormal.
 */
package ralvavio.hsmobile.commons;

public enum GameState {
	isNormal,
	isPlay,
	isPause,
	isOver,
	isWin
}
