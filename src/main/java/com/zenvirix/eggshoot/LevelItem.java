/*
 * Builds one 199x141 level tile, layered from an optional background, a minimap picture named
 * after the level, an optional star, level number and stored score labels, and an optional lock
 * image on top. Passing textureStarBg replaces all of this with that single image and adds no
 * click handling. Otherwise a tap sets mGameOption.level to this tile's level and opens a new
 * ScreenPlay.
 */
package com.zenvirix.eggshoot;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import ralvavio.hsmobile.commons.MyGame;
import ralvavio.hsmobile.commons.MyImage;

public class LevelItem extends Group
{
	int mLevel = 1;
	MyGame mGame;
	public LevelItem(MyGame game, int level, TextureRegion textureBg, TextureRegion textureLock, TextureRegion textureStar, TextureRegion textureStarBg, LabelStyle labelStyle)
	{
		setBounds(0, 0, 199, 141);
		setTransform(true);
		mLevel = level;
		mGame = game;
		
		if (textureStarBg != null)
		{
			addActor(new MyImage(textureStarBg));
		} else {
			if (textureBg != null){
				MyImage mi = new MyImage(textureBg);
				addActor(mi);
			}
			
			// The region is looked up as "minimap" plus the level, so level 7 uses minimap7. It is
			// centred horizontally, 40 units above the bottom.
			MyImage mi = new MyImage(mGame.mAssetManager.getMiniMap().findRegion("minimap" + String.valueOf(level)));
			mi.setPosition(getWidth()/2 - mi.getWidth()/2, 40);
			addActor(mi);
			
			if (textureStar != null)
			{
				MyImage mi_star = new MyImage(textureStar);
				mi_star.setPosition(getWidth() - mi_star.getWidth(), getHeight() - mi_star.getHeight());
				addActor(mi_star);
			}
			
			if (labelStyle != null)
			{
				Label label = new Label(String.valueOf(level), labelStyle);
				label.setAlignment(Align.right);
				// Right-aligned so the number ends at x = 180, centred vertically on y = 116.
				label.setPosition(180-label.getWidth(), 116-label.getHeight()/2);
				addActor(label);
				
				// The score text is read once here, so the tile shows the score stored when it was
				// built.
				label = new Label(String.valueOf(mGame.mGameOption.getLevelScore(level)), labelStyle);
				label.setAlignment(Align.center);
				label.setPosition(getWidth()/2-label.getWidth()/2, 28-label.getHeight()/2);
				addActor(label);
			}
			// The lock is added last so it draws over the other layers; the listener below is
			// attached whether or not a lock is given.
			if (textureLock != null)
				addActor(new MyImage(textureLock));
			this.addListener(new ClickListener()
			{
				@Override
				public void clicked(InputEvent event, float x, float y) 
				{
					super.clicked(event, x, y);
					// Disables touch on the actor that was hit, so a second tap before the screen
					// change is ignored.
					event.getTarget().setTouchable(Touchable.disabled);
					mGame.mAudioManager.playTouchSound();
					mGame.mGameOption.level = mLevel;
					mGame.setScreen(new ScreenPlay(mGame));
				}
			});
		}
		
	}
}
