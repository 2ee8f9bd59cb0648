/*
 * Gets key-ups that a screen's stage leaves unhandled; see MyScreen.show.
 */
package ralvavio.hsmobile.commons;

public interface KeyUpListener {
	void onKeyUp(int keycode);
}
