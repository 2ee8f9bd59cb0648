package ralvavio.hsmobile.commons;

/**
 * What the game asks of the platform that starts it: ads, store pages and the online leaderboard.
 */
public interface Leaderboard {
	enum ADSType {
		Banner,
		Interstitial
	}

	String F_GetDeviceID();

	void F_SetAlignADS(Boolean isLeft);

	void F_OpenMoreAppStore(String keyPublisherGoogle);

	void F_ShowToast(String str);

	void F_SignInGooglePlayServices();

	void F_ShowADS(ADSType adsType);

	void F_HideADS(ADSType adsType);

	void F_SubmitScore(int score);

	void F_ShowLeaderBoard();

	void F_UnlockAchievement(int i);

	void getImageFromUrlForGWT(String url, LoadImageListenner loadImageListenner);
}
