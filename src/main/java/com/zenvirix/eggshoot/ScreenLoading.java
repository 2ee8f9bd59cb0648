/*
 * Shows the splash screen while assets load in the background: a cached background and title plus
 * a white bar whose width follows the asset manager's progress. Each frame, render either
 * stretches the bar or, once loading is done, runs a one-time handoff that fills the bar, creates
 * the audio manager if needed, starts music when enabled and fades into the menu.
 */
package com.zenvirix.eggshoot;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;

import ralvavio.hsmobile.commons.MyAudioManager;
import ralvavio.hsmobile.commons.MyGame;
import ralvavio.hsmobile.commons.MyImage;
import ralvavio.hsmobile.commons.MyScreen;
import ralvavio.hsmobile.commons.ScreenAnimationType;
import ralvavio.hsmobile.commons.ScreenType;

public class ScreenLoading extends MyScreen {

	MyImage mi_loading;
	Boolean isLoading = true;

	public ScreenLoading(MyGame game) {
		super(game);
		mScreenType = ScreenType.Splash;
	}

	@Override
	public void F_InitScreen() {
		 Texture t;
		if(mGame.mAssetManager.hmTempTexture.containsKey("loadingbg")){
			t = mGame.mAssetManager.hmTempTexture.get("loadingbg");
		}
		else{
			t = new Texture(Gdx.files
					.internal("images/loadingbg.jpg"));
			mGame.mAssetManager.hmTempTexture.put("loadingbg", t);
		}
		
		MyImage mi_bg = new MyImage(t);
		mi_bg.setBounds(0, 0, mGame.mCameraWidth, mGame.mCameraHeight);
		mGroup.addActor(mi_bg);
		
		if(mGame.mAssetManager.hmTempTexture.containsKey("loading_title")){
			t = mGame.mAssetManager.hmTempTexture.get("loading_title");
		}
		else{
			t = new Texture(Gdx.files
					.internal("images/loading_title.jpg"));
			mGame.mAssetManager.hmTempTexture.put("loading_title", t);
		}
		
		MyImage mi_title = new MyImage(t);
		mi_title.setPositionCenter(mGame.mCameraWidth / 2,
				400);
		mi_title.setOriginCenter();
		mi_title.setScale(mGame.mScale);
		mGroup.addActor(mi_title);
		
		
		// 1x1 white texture stretched into the progress bar
		Pixmap pixmap;
		if(mGame.mAssetManager.hmTempTexture.containsKey("loading_line")){
			t = mGame.mAssetManager.hmTempTexture.get("loading_line");
		}
		else{
			pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
			pixmap.setColor(Color.WHITE);
			pixmap.drawPixel(0, 0);
			t = new Texture(pixmap);
			mGame.mAssetManager.hmTempTexture.put("loading_line", t);
			// The texture keeps the pixel data it needs once built, so the pixmap is disposed
			// right after.
			pixmap.dispose();
		}
		
		mi_loading = new MyImage(t);
		
		mi_loading.setHeight(8);
		mGroup.addActor(mi_loading);

	}

	@Override
	public void F_FinishShowAnimation() {
		

		
	}

	@Override
	public void render(float delta) {
		super.render(delta);

		// Progress runs from 0 to 1, so the bar spans that share of the screen width: at 0.5
		// progress on a 1280 px wide camera it is 640 px.
		if (isLoading && mGame.mAssetManager != null
				&& !mGame.mAssetManager.isLoaded) {
			if (mi_loading != null) {
				mi_loading.setWidth(mGame.mAssetManager.getAssetManager()
						.getProgress()
						* mGame.mCameraWidth);
			}

		} else {
			if (isLoading) {
				// Clearing the flag first makes the handoff run once even if render is called
				// again before the new screen takes over.
				isLoading = false;
				if (mi_loading != null) {
					mi_loading.setWidth(mGame.mCameraWidth);
				}
				// An audio manager that already exists is kept, so background music is not
				// restarted here.
				if (mGame.mAudioManager == null) {
					mGame.mAudioManager = new MyAudioManager(mGame);
					if (mGame.mGameOption.getMusic()) {
						mGame.mAudioManager.playBackgroundMusic();
					}
				}

				mGame.F_SetScreenAnimationType(ScreenAnimationType.FadeIn);

				mGame.setScreen(new ScreenMenu(mGame));
			}
		}

	}

	@Override
	public void F_DisposeScreen() {
		

	}

}
