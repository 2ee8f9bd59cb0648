/*
 * Builds the level-select screen: a cached background, a back button to the menu, and a scrolling
 * four-column grid of level items whose lock state comes from the saved best level. The grid is a
 * Table inside a ScrollPane, scaled by the game's scale factor and scrolled at start to the row
 * holding the best level. Title and bottom bar images are drawn over it, and the bottom bar
 * ignores touches so taps reach the grid beneath.
 */
package com.zenvirix.eggshoot;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import ralvavio.hsmobile.commons.MyAssetManager;
import ralvavio.hsmobile.commons.MyGame;
import ralvavio.hsmobile.commons.MyImage;
import ralvavio.hsmobile.commons.MyImageButton;
import ralvavio.hsmobile.commons.MyScreen;
import ralvavio.hsmobile.commons.ScreenType;

public class ScreenLevel extends MyScreen{
	public ScreenLevel(MyGame game) {
		super(game);
		mScreenType = ScreenType.Level;
		
	}

	@Override
	public void F_InitScreen() {
		Texture texture;
		// The background texture is cached in the shared hmTempTexture map under "level_bg", so
		// later visits to this screen reuse it instead of loading the file again.
		if (mGame.mAssetManager.hmTempTexture.containsKey("level_bg")) {
			texture = mGame.mAssetManager.hmTempTexture.get("level_bg");
		}
		else{
			texture = new Texture(Gdx.files
					.internal("images/level_bg.jpg"));
			mGame.mAssetManager.hmTempTexture.put("level_bg", texture);
		}
		MyImage mi_bg = new MyImage(texture);
		mi_bg.setBounds(0, 0, mGame.mCameraWidth, mGame.mCameraHeight);
		mGroup.addActor(mi_bg);
		MyImageButton mib_back = new MyImageButton(
				mGame.mAssetManager.getIcons().findRegion("b_back"),
				mGame.mAssetManager.getIcons().findRegion("b_backtouch"));
		mib_back.setOriginCenter();
		mib_back.setTransform(true);
		mib_back.setScale(mGame.mScale);
		mib_back.setPositionCenter(50 * mGame.mScaleX, mGame.mCameraHeight
				- 67 * mGame.mScaleY);
		mib_back.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// Disabling the button right away stops a second tap from starting another switch
				// to the menu before the screen changes.
				event.getTarget().setTouchable(Touchable.disabled);
				mGame.mAudioManager.playTouchSound();
				mGame.setScreen(new ScreenMenu(mGame));
			}

		});
		mGroup.addActor(mib_back);
		AtlasRegion r_lock = mGame.mAssetManager.getIcons().findRegion(
				"level_item_bg_hide");
		AtlasRegion r_unlock = mGame.mAssetManager.getIcons().findRegion(
				"level_item_bg");

		AtlasRegion r_star = mGame.mAssetManager.getIcons().findRegion(
				"level_bgnumber");

		AtlasRegion r_none = mGame.mAssetManager.getIcons().findRegion(
				"level_border");

		BitmapFont bf = mGame.mAssetManager
				.getBitmapFont(MyAssetManager.pf_Number_UTMFuturaExtra);
		LabelStyle ls_number = new LabelStyle(bf, Color.YELLOW);
		Table table = new Table();
		// 904 is four cells of 226 px, so one full row of level items fills the table's width
		// exactly.
		table.setWidth(904);
		table.setTransform(true);
		int totalLevel = mGame.mGameOption.getTotalLevel();
		int bestlevel = mGame.mGameOption.getBestLevel();
		for (int i = 1; i <= totalLevel; i++) {
			LevelItem level;
		
				// levels past the one after the best reached are shown locked
				if (i <= bestlevel+1) {
					// Locked items differ only in the extra region passed as the sixth argument;
					// both kinds use the unlocked background.
					level = new LevelItem(mGame, i,r_unlock, null, null, null, ls_number);
				} else {
					level = new LevelItem(mGame, i,
							r_unlock, null, null, r_lock, ls_number);
				}
			table.add(level).width(226).height(161).align(Align.center);
			// The i == totalLevel test closes a short last row. For example, 10 levels give rows of
			// 4, 4 and 2.
			if (i % 4 == 0 || i == totalLevel) {
				table.row();
			}
		}
		ScrollPane scrollPane = new ScrollPane(table);
		// 483 is three rows of 161 px, so three rows of levels show at a time and the rest scroll.
		scrollPane.setSize(table.getWidth(), 483);
		scrollPane.setPosition(mGame.mCameraWidth / 2 - scrollPane.getWidth()
				/ 2, 29);
		scrollPane.setTransform(true);
		scrollPane.setOrigin(scrollPane.getWidth() / 2,
				scrollPane.getHeight() / 2);
		scrollPane.setScale(mGame.mScale);
		mGroup.addActor(scrollPane);
		// scroll to the row holding the best level (4 items per row, 161 px high)
		float scrollY = (bestlevel - 1) / 4 * 161;
		// Validation lays out the pane first so it knows how far it can scroll; the scroll amount
		// set next is clamped to that extent.
		scrollPane.validate();
		scrollPane.setScrollY(scrollY);
		MyImage mi_title = new MyImage(mGame.mAssetManager.getIcons()
				.findRegion("level_title"));
		mi_title.setPositionCenter(mGame.mCameraWidth / 2, 568);
		mi_title.setOriginCenter();
		mi_title.setScale(mGame.mScale);
		mGroup.addActor(mi_title);

		MyImage mi_bottom = new MyImage(mGame.mAssetManager.getIcons()
				.findRegion("level_bg_bottom"));
		mi_bottom.setWidth(mGame.mCameraWidth);
		mi_bottom.setHeight(189 * mGame.mScaleY);
		mi_bottom.setTouchable(Touchable.disabled);
		mGroup.addActor(mi_bottom);

	}

	@Override
	public void F_FinishShowAnimation() {


	}

	@Override
	public void F_DisposeScreen() {

	}

}
