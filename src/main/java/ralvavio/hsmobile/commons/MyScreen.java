package ralvavio.hsmobile.commons;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.viewport.StretchViewport;

/**
 * A screen with one scene2d Stage whose world is the camera size stretched over the window.
 * Subclasses build into mGroup in F_InitScreen; F_FinishShowAnimation runs once the show animation
 * has ended.
 */
public abstract class MyScreen implements Screen {
	public MyGame mGame;
	public Group mGroup;
	public ScreenType mScreenType;
	Stage mStage;

	public MyScreen(MyGame game) {
		this.mGame = game;
	}

	public abstract void F_InitScreen();

	public abstract void F_FinishShowAnimation();

	public abstract void F_DisposeScreen();

	@Override
	public void show() {
		mStage = new Stage(new StretchViewport(mGame.mCameraWidth, mGame.mCameraHeight));
		mGroup = mStage.getRoot();
		// The stage takes the input first; key-ups it leaves go to the game's listener. Neither
		// gets any input until the show animation has ended.
		final InputMultiplexer input = new InputMultiplexer(mStage, new InputAdapter() {
			@Override
			public boolean keyUp(int keycode) {
				if (mGame.mKeyUpListener == null)
					return false;
				mGame.mKeyUpListener.onKeyUp(keycode);
				return true;
			}
		});
		Gdx.input.setInputProcessor(null);
		mGame.mCurrentScreen = mScreenType;
		F_InitScreen();
		Runnable finish = new Runnable() {
			@Override
			public void run() {
				Gdx.input.setInputProcessor(input);
				F_FinishShowAnimation();
			}
		};
		if (mGame.mScreenAnimationType == ScreenAnimationType.FadeIn) {
			mGroup.getColor().a = 0;
			mGroup.addAction(Actions.sequence(Actions.fadeIn(0.5f), Actions.run(finish)));
		} else {
			finish.run();
		}
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		mStage.act(delta);
		mStage.draw();
	}

	@Override
	public void resize(int width, int height) {
		mStage.getViewport().update(width, height, true);
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void hide() {
		dispose();
	}

	/**
	 * Runs F_DisposeScreen and releases the stage once, however often it is called.
	 */
	@Override
	public void dispose() {
		if (mStage != null) {
			F_DisposeScreen();
			mStage.dispose();
			mStage = null;
		}
	}
}
