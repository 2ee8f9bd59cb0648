/*
 * FadeIn makes MyScreen fade its root in over half a second.
 */
package ralvavio.hsmobile.commons;

public enum ScreenAnimationType {
	FadeIn
}
