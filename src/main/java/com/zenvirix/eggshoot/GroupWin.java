/*
 * Builds the level-complete dialog shown over ScreenPlay: a 60% black sheet plus a 960x640 panel,
 * centred and scaled by mScale, showing the score with menu and next buttons. f_show first records
 * the level as best level and stores its score. When a leaderboard exists, it also reports the
 * total score and best level to it. It then attaches itself to screenPlay.mGroup and pops the
 * panel in. Menu opens a new ScreenLevel, while next advances the level and restarts play through
 * screenPlay.f_newgame.
 */
package com.zenvirix.eggshoot;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Pixmap.Format;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import ralvavio.hsmobile.commons.Leaderboard;
import ralvavio.hsmobile.commons.MyAssetManager;
import ralvavio.hsmobile.commons.MyImage;
import ralvavio.hsmobile.commons.MyImageButton;

public class GroupWin extends Group
{
	ScreenPlay screenPlay;
	Texture t;
	Group groupBody;
	Label l_score_number;
	MyImageButton mib_next, mib_menu;
	public GroupWin(ScreenPlay screenPlay)
	{
		this.setBounds(0, 0, screenPlay.mGame.mCameraWidth, screenPlay.mGame.mCameraHeight);
		this.screenPlay = screenPlay;
		Pixmap pm = new Pixmap(1,1, Format.RGBA8888);
		pm.setColor(0,0,0,0.6f);
		pm.drawPixel(0, 0);
		t = new Texture(pm);
		pm.dispose();
		MyImage mi = new MyImage(t);
		mi.setSize(screenPlay.mGame.mCameraWidth, screenPlay.mGame.mCameraHeight);
		addActor(mi);
		groupBody = new Group();
		// Centres the panel; for example, a 1280x720 camera gives x = 160, y = 40. Scaling around
		// the centre origin keeps it centred at any mScale.
		groupBody.setBounds(screenPlay.mGame.mCameraWidth/2-480, screenPlay.mGame.mCameraHeight/2-320, 960, 640);
		groupBody.setTransform(true);
		groupBody.setOrigin(groupBody.getWidth()/2, groupBody.getHeight()/2);
		groupBody.setScale(screenPlay.mGame.mScale);
		
		MyImage mi_body = new MyImage(screenPlay.mGame.mAssetManager.getIcons().findRegion("dialog_bg"));
		mi_body.setPositionCenter(480, 331);
		groupBody.addActor(mi_body);
		
		MyImage mi_title = new MyImage(screenPlay.mGame.mAssetManager.getIcons().findRegion("win_title"));
		mi_title.setPositionCenter(480, 534);
		groupBody.addActor(mi_title);
		
		LabelStyle labelStyle_yourscore = new LabelStyle(screenPlay.mGame.mAssetManager.getBitmapFont(MyAssetManager.pf_GROBOLD40), new Color(0.42352942f, 0.16078432f, 0.07058824f, 1));
		LabelStyle labelStyle_number = new LabelStyle(screenPlay.mGame.mAssetManager.getBitmapFont(MyAssetManager.pf_Number_GROBOLD_80), Color.BLACK);
		l_score_number = new Label("0", labelStyle_number);
		l_score_number.setWidth(mi_body.getWidth());
		l_score_number.setAlignment(Align.center);
		// The number label spans the background's width with centred text, and its box is centred
		// on x = 480, y = 340 inside the panel.
		l_score_number.setPosition(groupBody.getWidth()/2-l_score_number.getWidth()/2, 340-l_score_number.getHeight()/2);
		groupBody.addActor(l_score_number);
		
		Label l_yourscore = new Label("YOUR SCORE",labelStyle_yourscore);
		l_yourscore.setAlignment(Align.center);
		// The heading label is centred on the panel's middle at y = 414, above the number.
		l_yourscore.setPosition(groupBody.getWidth()/2-l_yourscore.getWidth()/2, 414-l_yourscore.getHeight()/2);
		groupBody.addActor(l_yourscore);
		
		mib_next = new MyImageButton(screenPlay.mGame.mAssetManager.getIcons().findRegion("bnext"),  screenPlay.mGame.mAssetManager.getIcons().findRegion("bnexttouch"));
		mib_menu = new MyImageButton(screenPlay.mGame.mAssetManager.getIcons().findRegion("bmenu"),  screenPlay.mGame.mAssetManager.getIcons().findRegion("bmenutouch"));
		

		mib_menu.setPositionCenter(408+1, 211+1);
		mib_next.setPositionCenter(585+1, 211+1);
		mib_menu.setOriginCenter();
		mib_next.setOriginCenter();
		
		mib_menu.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				super.clicked(event, x, y);
				event.getTarget().setTouchable(Touchable.disabled);
				screenPlay.mGame.mAudioManager.playTouchSound();
				screenPlay.mGame.setScreen(new ScreenLevel(screenPlay.mGame));
			}
		});
		
		mib_next.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				super.clicked(event, x, y);
				event.getTarget().setTouchable(Touchable.disabled);
				screenPlay.mGame.mAudioManager.playTouchSound();
				// Caps the level at getTotalLevel, so pressing next after the last level replays
				// that level.
				if (screenPlay.mGame.mGameOption.level < screenPlay.mGame.mGameOption.getTotalLevel())
					screenPlay.mGame.mGameOption.level++;
				screenPlay.f_newgame();
				// f_newgame runs first; then both the panel and the overlay are detached. f_show
				// re-adds the panel through addActor(groupBody).
				groupBody.remove();
				remove();
			}
		});
	}
	
	public void f_show()
	{
		// The current level and its score are saved before anything is shown, so the leaderboard
		// calls below see the updated totals.
		screenPlay.mGame.mGameOption.setBestLevel(screenPlay.mGame.mGameOption.level);
		screenPlay.mGame.mGameOption.setLevelScore(screenPlay.mGame.mGameOption.level, screenPlay.mGame.mGameOption.score);
		if (screenPlay.mGame.mLeaderboard != null) screenPlay.mGame.mLeaderboard.F_SubmitScore(screenPlay.mGame.mGameOption.getTotalScore());
		if (screenPlay.mGame.mLeaderboard != null) screenPlay.mGame.mLeaderboard.F_UnlockAchievement(screenPlay.mGame.mGameOption.getBestLevel());
		// The buttons are pulled off the panel so nothing can be tapped during the pop-in. They
		// reappear about 1.7 s later (1.0 + 0.2 + 0.5).
		mib_menu.remove();
		mib_next.remove();
		screenPlay.mGroup.addActor(this);
		// Re-enables next, which its click handler disabled after the previous win.
		mib_next.setTouchable(Touchable.enabled);
		groupBody.clearActions();
		// The dialog starts invisible at zero size. It grows to 1.2 times mScale while fading in over
		// 1 s, then settles to mScale in 0.2 s.
		groupBody.setScale(0);
		groupBody.setColor(1, 1, 1, 0);
		groupBody.addAction(Actions.sequence(
				Actions.parallel(
						Actions.scaleTo(1.2f * screenPlay.mGame.mScale, 1.2f * screenPlay.mGame.mScale, 1.0f),
						Actions.fadeIn(1.0f)
						),
				Actions.scaleTo(screenPlay.mGame.mScale, screenPlay.mGame.mScale, 0.2f),
				Actions.run(new Runnable() {
					
					@Override
					public void run()
					{
						// The interstitial is requested only for levels above 3.
						if (screenPlay.mGame.mLeaderboard != null && screenPlay.mGame.mGameOption.level > 3)
							screenPlay.mGame.mLeaderboard.F_ShowADS(Leaderboard.ADSType.Interstitial);
					}
				}),
				// buttons come back only after the dialog has finished appearing
				Actions.delay(0.5f, Actions.run(new Runnable() {
				
				@Override
				public void run() 
				{
					if (groupBody != null && mib_next != null && mib_menu != null){
						groupBody.addActor(mib_menu);
						groupBody.addActor(mib_next);
					}
				}
			}))));
		// The text comes from mGameOption.score, the same value stored by setLevelScore above.
		l_score_number.setText(String.valueOf(screenPlay.mGame.mGameOption.score));
		addActor(groupBody);
	}
}
