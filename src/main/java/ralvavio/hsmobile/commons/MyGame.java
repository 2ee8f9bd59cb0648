package ralvavio.hsmobile.commons;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;

/**
 * Base of the game: holds the camera size and scales, the shared managers and options, and the
 * state that the screens read. The fixed 960x640 play area scaled by mScale fits the camera.
 */
public abstract class MyGame extends Game {
	public MyOSType mOSType;
	public float mCameraWidth;
	public float mCameraHeight;
	public float mScaleX;
	public float mScaleY;
	public float mScale;
	/**
	 * May be null; every caller checks.
	 */
	public Leaderboard mLeaderboard;
	public MyAssetManager mAssetManager;
	public MyAudioManager mAudioManager;
	public GameOption mGameOption;
	public GameState mGameState = GameState.isNormal;
	/**
	 * The type of the screen shown now, set by MyScreen when it is shown.
	 */
	public ScreenType mCurrentScreen;
	KeyUpListener mKeyUpListener;
	ScreenAnimationType mScreenAnimationType;

	public MyGame(MyOSType osType, float cameraWidth, float cameraHeight, float scaleX, float scaleY, Leaderboard leaderboard) {
		this.mOSType = osType;
		this.mCameraWidth = cameraWidth;
		this.mCameraHeight = cameraHeight;
		this.mScaleX = scaleX;
		this.mScaleY = scaleY;
		this.mScale = Math.min(scaleX, scaleY);
		this.mLeaderboard = leaderboard;
	}

	public abstract void F_OnCreateGame();

	public abstract void F_OnRenderGame();

	public abstract void F_OnDisposeGame();

	@Override
	public void create() {
		// GameOption reads the preferences through Gdx.app, which exists only from here on.
		mGameOption = new GameOption();
		F_OnCreateGame();
	}

	@Override
	public void render() {
		F_OnRenderGame();
		super.render();
	}

	@Override
	public void dispose() {
		super.dispose();
		F_OnDisposeGame();
	}

	/**
	 * The back key is caught so that the game, not the platform, handles it.
	 */
	public void F_SetKeyUpListener(KeyUpListener keyUpListener) {
		this.mKeyUpListener = keyUpListener;
		Gdx.input.setCatchKey(Input.Keys.BACK, true);
	}

	/**
	 * The show animation of the screens shown after this call.
	 */
	public void F_SetScreenAnimationType(ScreenAnimationType screenAnimationType) {
		this.mScreenAnimationType = screenAnimationType;
	}
}
