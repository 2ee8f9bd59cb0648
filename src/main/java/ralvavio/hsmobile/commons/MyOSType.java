package ralvavio.hsmobile.commons;

/**
 * The platform that starts the game; DESKTOP stands for every platform that is not Android.
 */
public enum MyOSType {
	ANDROID,
	DESKTOP
}
