/*
 * Runs the main menu: it shows the background, title and a loading bar at once, and while the
 * asset manager is still loading, render widens the bar with its progress. When loading is done,
 * render makes a single call to fshowMenu, which builds the pulsing play, ranking and (off
 * Android) more-apps buttons plus sound, music and help buttons, each wired to an action.
 * F_ShowDialog_InputName asks for a player name before the ranking screen on non-Android systems.
 * The four textures this screen creates are freed in F_DisposeScreen.
 */
package com.zenvirix.eggshoot;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import ralvavio.hsmobile.commons.MyAudioManager;
import ralvavio.hsmobile.commons.MyGame;
import ralvavio.hsmobile.commons.MyImage;
import ralvavio.hsmobile.commons.MyImageButton;
import ralvavio.hsmobile.commons.MyOSType;
import ralvavio.hsmobile.commons.MyScreen;
import ralvavio.hsmobile.commons.ScreenType;

public class ScreenMenu extends MyScreen{
	MyImage mi_loading;
	Boolean isLoading= true;
	
	MyImageButton mib_rank,mib_sound,mib_music,mib_help;
	Texture t_bg1,t_bg2,t_title,t_line;
	public ScreenMenu(MyGame game) {
		super(game);
		mScreenType = ScreenType.Menu;
	}

	@Override
	public void F_InitScreen() {
		
		// Unlike the other screens, these textures are loaded fresh each time and are not put in
		// the shared cache, which is why F_DisposeScreen frees them.
		t_bg1 = new Texture(Gdx.files
				.internal("images/menu_bg_1.jpg"));
		MyImage mi_bg = new MyImage(t_bg1);
		mi_bg.setBounds(0, 0, mGame.mCameraWidth, mGame.mCameraHeight);
		mGroup.addActor(mi_bg);
		
	
		t_title = new Texture(Gdx.files
		.internal("images/menu_title.png"));
		MyImage mi_title = new MyImage(t_title);
	
		// The title is centred horizontally on x = 548 scaled, with its bottom edge at y = 259
		// scaled; the origin at the bottom centre makes the scale grow it upward from that edge.
		mi_title.setPosition(548*mGame.mScaleX-mi_title.getWidth()/2, 259*mGame.mScaleY);
		mi_title.setOrigin(mi_title.getWidth()/2, 0);
		mi_title.setScale(mGame.mScale);
		mGroup.addActor(mi_title);
		
		
		
		t_bg2 = new Texture(Gdx.files
		.internal("images/menu_bg_2.png"));
		MyImage mi_top = new MyImage(t_bg2);
		mi_top.setBounds(0, 0, mGame.mCameraWidth, mGame.mCameraHeight);
		
		
		mGroup.addActor(mi_top);
		
		// 1x1 white texture stretched into the progress bar
		Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
		pixmap.setColor(Color.WHITE);
		pixmap.drawPixel(0, 0);
		t_line = new Texture(pixmap);
		pixmap.dispose();
		
		mi_loading = new MyImage(t_line);
		
		mi_loading.setHeight(8);
		mGroup.addActor(mi_loading);

	}

	@Override
	public void F_FinishShowAnimation() {
		

		
	}

	@Override
	public void render(float delta) {
		super.render(delta);

		// Progress from 0 to 1 sets the bar's share of the screen width; the menu buttons are not
		// built until loading ends.
		if (isLoading && mGame.mAssetManager != null
				&& !mGame.mAssetManager.isLoaded) {
			if (mi_loading != null) {
				mi_loading.setWidth(mGame.mAssetManager.getAssetManager()
						.getProgress()
						* mGame.mCameraWidth);
			}

		} else {
			if (isLoading) {
				// Clearing the flag first keeps fshowMenu to one call, so the buttons are not
				// added again on later frames.
				isLoading = false;
				if (mi_loading != null) {
					mi_loading.setWidth(mGame.mCameraWidth);
				}
				// The null check keeps an audio manager made earlier, such as by the loading
				// screen, instead of replacing it and restarting music.
				if (mGame.mAudioManager == null) {
					mGame.mAudioManager = new MyAudioManager(mGame);
					if (mGame.mGameOption.getMusic()) {
						mGame.mAudioManager.playBackgroundMusic();
					}
				}

				fshowMenu();
			}
		}

	}
	public void F_ShowDialog_InputName(){
		Input.TextInputListener t_listenname = new Input.TextInputListener() {
			
			@Override
			public void input(String text) {
				// A null, empty or all-space name reopens the same dialog, so the ranking screen
				// is only reached with a real name.
				if(text == null||text.trim().equals("")){
					F_ShowDialog_InputName();
				}
				else{
					mGame.mGameOption.setUserName(text);
					mGame.setScreen(new ScreenRanking(mGame));
				}
				
			}
			
			@Override
			public void canceled() {
				// Cancelling re-enables the rank button, which its click handler disabled before
				// opening this dialog.
				if(mib_rank!=null)
				mib_rank.setTouchable(Touchable.enabled);
				
			}
		};
		Gdx.input.getTextInput(t_listenname, "Input your name", "", "");
	}
	public void fshowMenu(){
		Group group = new Group();
		// The 360 by 88 group is centred on (544, 253) in scaled coordinates, and its own scale is
		// applied around its centre.
		group.setBounds(544*mGame.mScaleX-180, 253*mGame.mScaleY-44, 360, 88);
		group.setTransform(true);
		group.setScale(mGame.mScale);
		group.setOrigin(group.getWidth()/2, group.getHeight()/2);
		mGroup.addActor(group);
		
		final MyImageButton mib_moreapp = new MyImageButton(mGame.mAssetManager.getIcons().findRegion("bmoreapp"),
				mGame.mAssetManager.getIcons().findRegion("bmoreapptouch"));
		final MyImageButton mib_play = new MyImageButton(mGame.mAssetManager.getIcons().findRegion("bplay"),
				mGame.mAssetManager.getIcons().findRegion("bplaytouch"));
		
		mib_rank = new MyImageButton(mGame.mAssetManager.getIcons().findRegion("branking"),
				mGame.mAssetManager.getIcons().findRegion("brankingtouch"));
		
		mib_moreapp.setOriginCenter();
		mib_play.setOriginCenter();
		mib_rank.setOriginCenter();
		
		mib_moreapp.setPositionCenter(mib_moreapp.getWidth()/2, group.getHeight()/2);
		mib_play.setPositionCenter(group.getWidth()/2, group.getHeight()/2);
		mib_rank.setPositionCenter(group.getWidth()-mib_rank.getWidth()/2, group.getHeight()/2);
		
		// on Android the more-apps button is hidden, so play and rank are centered side by side
		if(Gdx.app.getType() == Application.ApplicationType.Android){
			// With a 10 px gap either side of centre, play sits just right of centre and rank just
			// left; for example, a 100 px wide play button in the 360 px group is centred at 180 +
			// 10 + 50 = 240.
			mib_play.setPositionCenter(group.getWidth()/2+10+mib_play.getWidth()/2, group.getHeight()/2);
			mib_rank.setPositionCenter(group.getWidth()/2-10-mib_rank.getWidth()/2, group.getHeight()/2);
			
		}
		// Each button squeezes to 0.8 wide over one second, then to 0.8 tall over the next,
		// repeating forever around its centre origin.
		mib_moreapp.addAction(Actions.forever(Actions.sequence(Actions.scaleTo(0.8f, 1f, 1f),Actions.scaleTo(1f, 0.8f, 1f))));
		mib_play.addAction(Actions.forever(Actions.sequence(Actions.scaleTo(0.8f, 1f, 1f),Actions.scaleTo(1f, 0.8f, 1f))));
		mib_rank.addAction(Actions.forever(Actions.sequence(Actions.scaleTo(0.8f, 1f, 1f),Actions.scaleTo(1f, 0.8f, 1f))));
		group.addActor(mib_rank);

		if(Gdx.app.getType() != Application.ApplicationType.Android){
			group.addActor(mib_moreapp);
		}
		group.addActor(mib_play);
		
		
		
		mib_help = new MyImageButton(mGame.mAssetManager.getIcons().findRegion("bhelp"),
				mGame.mAssetManager.getIcons().findRegion("bhelptouch"));
		mib_sound = new MyImageButton(mGame.mAssetManager.getIcons().findRegion("bsound"),
				mGame.mAssetManager.getIcons().findRegion("bsoundoff"),
				mGame.mAssetManager.getIcons().findRegion("bsoundoff"));
		mib_music = new MyImageButton(mGame.mAssetManager.getIcons().findRegion("bmusic"),
				mGame.mAssetManager.getIcons().findRegion("bmusicoff"),
				mGame.mAssetManager.getIcons().findRegion("bmusicoff"));
		
		mib_sound.setPositionCenter(66*mGame.mScaleX, mGame.mCameraHeight-61);
		mib_music.setPositionCenter(143*mGame.mScaleX, mGame.mCameraHeight-61);
		mib_help.setPositionCenter(219*mGame.mScaleX, mGame.mCameraHeight-61);
		
		
		mib_sound.setOriginCenter();
		mib_music.setOriginCenter();
		mib_help.setOriginCenter();
		
		
		mib_help.setScale(mGame.mScale);
		mib_sound.setScale(mGame.mScale);
		mib_music.setScale(mGame.mScale);
		
		// checked state means the option is off
		mib_sound.setChecked(!mGame.mGameOption.getSound());
		mib_music.setChecked(!mGame.mGameOption.getMusic());
		mGroup.addActor(mib_help);
		mGroup.addActor(mib_sound);
		mGroup.addActor(mib_music);
		
		
		mib_play.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// Disabling the play button stops repeat taps from creating more than one level
				// screen.
				event.getTarget().setTouchable(Touchable.disabled);
				mGame.mAudioManager.playTouchSound();
				mGame.setScreen(new ScreenLevel(mGame));
			}
		});	
		
		mib_moreapp.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				mGame.mAudioManager.playTouchSound();
				// The store link only opens when a leaderboard service is set; otherwise the tap
				// just plays the sound.
				if(mGame.mLeaderboard!=null){
					mGame.mLeaderboard.F_OpenMoreAppStore("");
				}
			}
		});	
		
		mib_rank.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				
				mGame.mAudioManager.playTouchSound();
				
				// On Android, ranking goes to the platform leaderboard and the button stays
				// enabled; elsewhere it is disabled and leads to the in-game ranking screen,
				// asking for a name first if none is saved.
				if(mGame.mOSType == MyOSType.ANDROID){
					if(mGame.mLeaderboard!=null){
						mGame.mLeaderboard.F_ShowLeaderBoard();
					}
				}
				else{
					mib_rank.setTouchable(Touchable.disabled);
					if(mGame.mGameOption.getUserName().equals("")){
						F_ShowDialog_InputName();
					}
					else{
						mGame.setScreen(new ScreenRanking(mGame));
					}
					
					
				}
				
			}
		});	
		mib_help.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				
				event.getTarget().setTouchable(Touchable.disabled);
				mGame.mAudioManager.playTouchSound();
				mGame.setScreen(new ScreenHelp(mGame));
				
				
			}
		});	
		mib_sound.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// The new option is the inverse of the checked state, following the rule that
				// checked means off.
				mGame.mGameOption.setSound(!mib_sound.isChecked());
				mGame.mAudioManager.playTouchSound();
			}
		});	

		mib_music.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				
				mGame.mGameOption.setMusic(!mib_music.isChecked());
				if(mGame.mGameOption.getMusic())
					mGame.mAudioManager.playBackgroundMusic();
				else
					mGame.mAudioManager.pauseBackgroundMusic();
			}
		});	
	
	}

	@Override
	public void F_DisposeScreen() {
		if(t_bg1!=null){
			t_bg1.dispose();
			// Each reference is nulled after disposal so a repeated call skips textures already
			// freed.
			t_bg1 = null;
		}
		
		if(t_bg2!=null){
			t_bg2.dispose();
			t_bg2 = null;
		}
		
		if(t_title!=null){
			t_title.dispose();
			t_title = null;
		}
		if(t_line!=null){
			t_line.dispose();
			t_line = null;
		}
		

	}


}
