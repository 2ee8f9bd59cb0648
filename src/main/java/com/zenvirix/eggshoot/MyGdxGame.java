/*
 * Game subclass that creates and loads the asset manager once, maps the Back key according to the
 * current screen, and opens the menu with a fade-in. Each render call advances asset loading.
 */
package com.zenvirix.eggshoot;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;

import ralvavio.hsmobile.commons.KeyUpListener;
import ralvavio.hsmobile.commons.Leaderboard;
import ralvavio.hsmobile.commons.MyAssetManager;
import ralvavio.hsmobile.commons.MyGame;
import ralvavio.hsmobile.commons.MyOSType;
import ralvavio.hsmobile.commons.ScreenAnimationType;

public class MyGdxGame extends MyGame{
	public MyGdxGame (MyOSType type,float CameraWidth,float CameraHeight,float scaleX,float scaleY,Leaderboard leaderboard) {
		super(type ,CameraWidth, CameraHeight, scaleX,scaleY, leaderboard);
	}
	@Override
	public void F_OnCreateGame() {
		// Only creates and loads when no manager exists yet, so a second create call does not load
		// again.
		if (mAssetManager == null) {// check can load asset
			mAssetManager = new MyAssetManager(this);
			mAssetManager.F_Load();
		}
		//check key up
		F_SetKeyUpListener(new KeyUpListener() {
			@Override
			public void onKeyUp(int keycode) {
				if (keycode == Input.Keys.BACK) {
					// Back exits the app from the menu and calls f_back on the play screen; every
					// other listed screen returns to a new menu. The cast relies on getScreen
					// being a ScreenPlay whenever mCurrentScreen is Play.
					switch (mCurrentScreen) {
					case Menu:
						Gdx.app.exit();
						break;
					case Level:
						setScreen(new ScreenMenu(MyGdxGame.this));
						break;
					case Play:{
						((ScreenPlay) getScreen()).f_back();
					}
						break;
					case MoreApp:
						setScreen(new ScreenMenu(MyGdxGame.this));
						break;
					case Help:
						setScreen(new ScreenMenu(MyGdxGame.this));
						break;
					case Ranking:
						setScreen(new ScreenMenu(MyGdxGame.this));
						break;
					}
				}
			}
		});

		//set screen
		F_SetScreenAnimationType(ScreenAnimationType.FadeIn);
        this.setScreen(new ScreenMenu(this));
	}
	@Override
	public void F_OnRenderGame() {
		// Called every frame while the manager exists.
		if (mAssetManager != null)mAssetManager.F_Update();
	}
	@Override
	public void F_OnDisposeGame() {}
}
