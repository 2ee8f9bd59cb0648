/*
 * Help screen with a full-screen background, a centred help panel scaled by the game's scale, and
 * a back button that returns to the menu. Both textures are loaded here from internal files and
 * released in F_DisposeScreen.
 */
package com.zenvirix.eggshoot;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import ralvavio.hsmobile.commons.MyGame;
import ralvavio.hsmobile.commons.MyImage;
import ralvavio.hsmobile.commons.MyImageButton;
import ralvavio.hsmobile.commons.MyScreen;
import ralvavio.hsmobile.commons.ScreenType;

public class ScreenHelp extends MyScreen {
	Texture t_bg;
	Texture t_bg2;

	public ScreenHelp(MyGame game) {
		super(game);
		mScreenType=ScreenType.Help;
	}

	@Override
	public void F_InitScreen() {
		t_bg=new Texture(Gdx.files.internal("images/help_bg.jpg"));
		MyImage bg=new MyImage(t_bg);
		bg.setBounds(0,0, mGame.mCameraWidth, mGame.mCameraHeight);
		mGroup.addActor(bg);

		t_bg2=new Texture(Gdx.files.internal("images/help_body.png"));
		MyImage bg2=new MyImage(t_bg2);

		// The panel is centred before its origin is set to its centre, so scaling keeps it centred
		// on the screen.
		bg2.setPositionCenter(mGame.mCameraWidth/2, mGame.mCameraHeight/2);
		bg2.setOriginCenter();
		bg2.setScale(mGame.mScale);
		mGroup.addActor(bg2);
        
        MyImageButton mib_back=new MyImageButton(mGame.mAssetManager.getIcons().findRegion("bback"), mGame.mAssetManager.getIcons().findRegion("bbacktouch"));
        mib_back.setOriginCenter();
        mib_back.setTransform(true);
        mib_back.setScale(mGame.mScale);
        // Places the button 50 units from the left edge and 67 units below the top, each scaled by
        // the game's per-axis scale.
        mib_back.setPositionCenter(50*mGame.mScaleX,mGame.mCameraHeight-67*mGame.mScaleY);
        mib_back.addListener(new ClickListener(){
        	@Override
        	public void clicked(InputEvent event, float x, float y) {
        		super.clicked(event, x, y);
        		// The tapped button is disabled at once, so later taps are ignored while the
        		// screen changes.
        		event.getTarget().setTouchable(Touchable.disabled);
        		mGame.mAudioManager.playTouchSound();
				mGame.setScreen(new ScreenMenu(mGame));
        	}
        });
        mGroup.addActor(mib_back);
	}

	@Override
	public void F_DisposeScreen() {
		// Each texture is disposed only if present, then nulled, so a second dispose, or one after
		// a failed init, skips it.
		if(t_bg!=null){
			t_bg.dispose();
			t_bg=null;
		}
		if(t_bg2!=null){
			t_bg2.dispose();
			t_bg2=null;
		}
	}

	@Override
	public void F_FinishShowAnimation() {
	}
}
