/*
 * Game-over overlay: it dims the screen and pops up a dialog showing the score, with menu and
 * replay buttons. The constructor builds everything once: a translucent full-camera backdrop, a
 * 960 by 640 body scaled by mScale, the labels, and the button handlers. f_show puts the overlay
 * on top of sp.mGroup, replays the intro animation, sets the score and plays the game-over sound.
 * Replay detaches the overlay and its body, so f_show can show the same instance again.
 */
package com.zenvirix.eggshoot;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import ralvavio.hsmobile.commons.Leaderboard;
import ralvavio.hsmobile.commons.MyAssetManager;
import ralvavio.hsmobile.commons.MyImage;
import ralvavio.hsmobile.commons.MyImageButton;

public class GroupOver extends Group
{

	ScreenPlay sp;
	Group groupBody;
	Label l_score_number;
	Texture texture;
	MyImageButton mib_replay;
	MyImageButton mib_menu;
	
	public GroupOver(ScreenPlay sp1)
		{
		setBounds(0, 0, sp1.mGame.mCameraWidth, sp1.mGame.mCameraHeight);
	
			sp = sp1;
		
			// A 1 by 1 pixel at 0.6 alpha black, stretched below to cover the whole camera area.
			Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
			pixmap.setColor(0, 0, 0, 0.6f);
			pixmap.drawPixel(0, 0);
			texture = new Texture(pixmap); //remember to dispose of later
			pixmap.dispose();
		
			MyImage colorTableBg = new MyImage(texture);
			colorTableBg.setSize(sp1.mGame.mCameraWidth, sp1.mGame.mCameraHeight);
			addActor(colorTableBg);
		
			groupBody = new Group();
			// Offsetting half of 960 by 640 centres the body. Transform and a centre origin let
			// the scale and fade act on all of its children around the middle.
			groupBody.setBounds(sp1.mGame.mCameraWidth / 2 - 480, sp1.mGame.mCameraHeight / 2 - 320, 960, 640);
			groupBody.setTransform(true);
			groupBody.setOrigin(groupBody.getWidth() / 2, groupBody.getHeight() / 2);
			groupBody.setScale(sp1.mGame.mScale);
			
			MyImage ima = new MyImage(sp1.mGame.mAssetManager.getIcons().findRegion("dialog_bg"));
			ima.setPositionCenter(960/2, 662/2);
			groupBody.addActor(ima);
			
			MyImage ima1 = new MyImage(sp1.mGame.mAssetManager.getIcons().findRegion("over_title"));
			ima1.setPositionCenter(960/2, 1068/2);
			groupBody.addActor(ima1);
			
			Label.LabelStyle labelStyle = new Label.LabelStyle(sp1.mGame.mAssetManager.getBitmapFont(MyAssetManager.pf_Number_GROBOLD_80), Color.BLACK);

			l_score_number= new Label("0", labelStyle);
			// The label is widened to the dialog background's width, so centre alignment centres
			// the number whatever its digit count.
			l_score_number.setWidth(ima.getWidth());
			l_score_number.setAlignment( Align.center);
			l_score_number.setPosition( groupBody.getWidth()/2 - l_score_number.getWidth()/2, 340-l_score_number.getHeight()/2);
			groupBody.addActor(l_score_number);
			
			
			Label.LabelStyle labelStyle_yourscore = new Label.LabelStyle(sp1.mGame.mAssetManager.getBitmapFont(MyAssetManager.pf_GROBOLD40), new Color(0.42352942f,0.16078432f,0.07058824f,1f));
			
			Label l_yourscore = new Label("YOUR SCORE", labelStyle_yourscore);
			l_yourscore.setAlignment( Align.center);
			l_yourscore.setPosition( groupBody.getWidth()/2 - l_yourscore.getWidth()/2, 414-l_yourscore.getHeight()/2);
			groupBody.addActor(l_yourscore);
			
			mib_replay = new MyImageButton(sp1.mGame.mAssetManager.getIcons().findRegion("breplay"), sp1.mGame.mAssetManager.getIcons().findRegion("breplaytouch"));
			mib_menu = new MyImageButton(sp1.mGame.mAssetManager.getIcons().findRegion("bmenu"), sp1.mGame.mAssetManager.getIcons().findRegion("bmenutouch"));
			mib_menu.setPositionCenter(409, 212);
			mib_replay.setPositionCenter(586, 212);
			mib_menu.setOriginCenter();
			mib_replay.setOriginCenter();
			
			mib_menu.addListener(new ClickListener ()
			{
				@Override
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);
					// Disabling the button stops a second tap from acting twice. f_show re-enables
					// only the replay button, because menu leaves for another screen.
					event.getTarget().setTouchable(Touchable.disabled);
					sp.mGame.mAudioManager .playTouchSound ();
					sp.mGame.setScreen(new ScreenLevel(sp.mGame));
				}
			});
			
			
			mib_replay.addListener(new ClickListener ()
			{
				@Override
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);
					event.getTarget().setTouchable(Touchable.disabled);
					sp.mGame.mAudioManager .playTouchSound ();
					sp.f_newgame();
					// groupBody is removed on its own here. f_show adds it back with addActor.
					groupBody.remove();
					remove();
				}
			});
		
			

		}
	
	public void f_show()
		{
			// addActor takes the overlay off its current parent first, so a repeat show puts it
			// last, drawn on top.
			sp.mGroup.addActor(this);
			
			mib_replay.setTouchable(Touchable.enabled);
			// The buttons are taken out so they can't be tapped during the intro. The delayed
			// action puts them back, and clearActions stops any intro left over from an earlier
			// show.
			mib_menu.remove();
			mib_replay.remove();
			groupBody.clearActions();
			
			
			
			groupBody.setScale(0);
			groupBody.setColor(1, 1, 1, 0);
			// The body grows from 0 to 1.2 times mScale while fading in over 1 s and settles to
			// mScale in 0.2 s. The buttons come back 0.5 s later, about 1.7 s in all.
			groupBody.addAction(sequence(
					parallel(
					scaleTo(1.2f * sp.mGame.mScale, 1.2f * sp.mGame.mScale, 1),
					fadeIn(1f)
					)
					
					,scaleTo(sp.mGame.mScale, sp.mGame.mScale,  0.2f)
					,run(new Runnable(){
						@Override
						public void run() {
							if (sp.mGame.mLeaderboard!=null) {
								// Shows an interstitial only when the bridge exists and the level
								// is above 3.
								if (sp.mGame.mGameOption.level > 3) {
									sp.mGame.mLeaderboard.F_ShowADS(Leaderboard.ADSType.Interstitial);
								}
							}
						}
					})
					,delay(0.5f,run(new Runnable(){
						@Override
						public void run() {
							if (groupBody!=null && mib_replay!=null && mib_menu!=null)
							{
								groupBody.addActor(mib_menu);
								groupBody.addActor(mib_replay);
							}
						}
					}))
			));
			
			// The score is read when f_show runs, not when the overlay is built.
			l_score_number.setText(String.valueOf(sp.mGame.mGameOption.score));
			this.addActor(groupBody);
			
			if (sp.mGame.mAudioManager!=null)
				sp.mGame.mAudioManager.playOverSound();
			
	}
	
}
