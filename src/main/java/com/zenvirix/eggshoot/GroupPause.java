/*
 * Builds the pause overlay for ScreenPlay: a translucent black sheet over the camera area, plus a
 * side panel with a title and yes/no buttons that slides in from the left. f_show acts only while
 * the state is isPlay; it sets isPause, attaches this group to screenPlay.mGroup and animates the
 * panel in. f_hide slides the panel out, then restores isPlay and detaches the group. Yes leaves
 * for a new ScreenLevel, and no calls f_hide; the banner ad shows with the panel and is hidden
 * when it goes.
 */
package com.zenvirix.eggshoot;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Pixmap.Format;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import ralvavio.hsmobile.commons.GameState;
import ralvavio.hsmobile.commons.Leaderboard;
import ralvavio.hsmobile.commons.MyImage;
import ralvavio.hsmobile.commons.MyImageButton;

public class GroupPause extends Group
{
	ScreenPlay screenPlay;
	/**
	 * One-pixel texture at 60% black alpha, stretched by mi over the whole camera area.
	 */
	Texture t;
	MyImage mi;
	Group groupBody;
	MyImageButton mib_no;
	
	public GroupPause(ScreenPlay screenPlay)
	{
		this.setBounds(0, 0, screenPlay.mGame.mCameraWidth, screenPlay.mGame.mCameraHeight);
		this.screenPlay = screenPlay;
		Pixmap pm = new Pixmap(1,1, Format.RGBA8888);
		pm.setColor(0,0,0,0.6f);
		pm.drawPixel(0, 0);
		t = new Texture(pm);
		pm.dispose();
		mi = new MyImage(t);
		mi.setSize(screenPlay.mGame.mCameraWidth, screenPlay.mGame.mCameraHeight);
		addActor(mi);
		groupBody = new Group();
		// The panel starts off-screen: width 197 at x = -198 puts its right edge at -1. The
		// 640-high panel is centred vertically, so a camera height of 800 gives y = 80.
		groupBody.setBounds(-197-1, screenPlay.mGame.mCameraHeight/2-320, 197, 640);
		groupBody.setTransform(true);
		groupBody.setOrigin(0, groupBody.getHeight()/2);
		
		MyImage mi1 = new MyImage(screenPlay.mGame.mAssetManager.getIcons().findRegion("pause_bg"));
		// The background is narrowed, and the title and buttons scaled below, only when mScaleX is
		// the smaller scale.
		if (screenPlay.mGame.mScaleX < screenPlay.mGame.mScaleY)
			mi1.setWidth(mi1.getWidth()*screenPlay.mGame.mScaleX);
		groupBody.addActor(mi1);
		MyImage mi_title = new MyImage(screenPlay.mGame.mAssetManager.getIcons().findRegion("pause_title"));
		mi_title.setOriginCenter();
		mi_title.setPositionCenter(mi1.getWidth()/2, 434);
		groupBody.addActor(mi_title);
		
		mib_no = new MyImageButton(screenPlay.mGame.mAssetManager.getIcons().findRegion("b_no"), screenPlay.mGame.mAssetManager.getIcons().findRegion("b_no_touch"));
		MyImageButton mib_yes = new MyImageButton(screenPlay.mGame.mAssetManager.getIcons().findRegion("b_yes"), screenPlay.mGame.mAssetManager.getIcons().findRegion("b_yes_touch"));
		mib_yes.setPositionCenter(mi1.getWidth()/2, 320);
		mib_no.setPositionCenter(mi1.getWidth()/2, 211);
		mib_yes.setOriginCenter();
		mib_no.setOriginCenter();
		if (screenPlay.mGame.mScaleX < screenPlay.mGame.mScaleY)
		{
			mib_yes.setScale(screenPlay.mGame.mScaleX);
			mib_no.setScale(screenPlay.mGame.mScaleX);
			mi_title.setScale(screenPlay.mGame.mScaleX);
		}
		
		mib_yes.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				super.clicked(event, x, y);
				// Disabling the touched actor keeps repeated taps from starting more screen
				// changes.
				event.getTarget().setTouchable(Touchable.disabled);
				screenPlay.mGame.mAudioManager.playTouchSound();
				if (screenPlay.mGame.mLeaderboard != null)
					screenPlay.mGame.mLeaderboard.F_HideADS(Leaderboard.ADSType.Banner);
				screenPlay.mGame.setScreen(new ScreenLevel(screenPlay.mGame));
			}
		});
		
		mib_no.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				super.clicked(event, x, y);
				event.getTarget().setTouchable(Touchable.disabled);
				f_hide();
			}
		});
		groupBody.addActor(mib_yes);
		groupBody.addActor(mib_no);
	}
	
	public void f_show()
	{
		// Ignored unless playing, so a call while already paused does not restart the slide.
		if (screenPlay.mGame.mGameState == GameState.isPlay)
		{
			screenPlay.mGame.mGameState = GameState.isPause;
			mi.setVisible(true);
			screenPlay.mGroup.addActor(this);
			// Re-enables no, which its own click handler disabled on the previous hide.
			mib_no.setTouchable(Touchable.enabled);
			groupBody.clearActions();
			// Reset to the off-screen x first, because clearActions may have cut a slide-out short
			// midway.
			groupBody.setPosition(-groupBody.getWidth()-1, groupBody.getY());
			groupBody.addAction(Actions.moveTo(0, groupBody.getY(),0.5f));
			addActor(groupBody);
			
			if (screenPlay.mGame.mLeaderboard != null) screenPlay.mGame.mLeaderboard.F_ShowADS(Leaderboard.ADSType.Banner);
		}
	}
	
	public void f_hide()
	{
		mi.setVisible(false);
		groupBody.clearActions();
		groupBody.addAction(Actions.sequence(
				Actions.moveTo(-groupBody.getWidth()-1, groupBody.getY(), 0.5f),
				Actions.run(new Runnable() {
					@Override
					public void run() {
						// isPlay is restored only if the state is still isPause after the 0.5 s
						// slide. remove() then detaches the whole overlay.
						if (screenPlay.mGame.mGameState == GameState.isPause) screenPlay.mGame.mGameState = GameState.isPlay;
						remove();
					}
				})
				));
		if (screenPlay.mGame.mLeaderboard != null) screenPlay.mGame.mLeaderboard.F_HideADS(Leaderboard.ADSType.Banner);
	}
	
	
}
