/*
 * Runs one level of a chain-shooting game. F_InitScreen builds the background, a fixed-size play
 * group that is centered and scaled, a full-screen touch group, the HUD labels and a pause button;
 * F_FinishShowAnimation then creates the overlay groups and boom frames and calls f_newgame.
 * f_newgame resets per-level state, picks the level's ball colors, loads the map and path data,
 * and places the skull and frog. While isPrePlay is set, render runs a trail of shrinking stars
 * along the path; in the play state it feeds balls from the path's first point into a doubly
 * linked chain headed by ballFirst and advances that chain. Touches on the touch group are mapped
 * into play-group coordinates to aim and fire the frog.
 */
package com.zenvirix.eggshoot;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import ralvavio.hsmobile.commons.GameState;
import ralvavio.hsmobile.commons.MyAssetManager;
import ralvavio.hsmobile.commons.MyGame;
import ralvavio.hsmobile.commons.MyImage;
import ralvavio.hsmobile.commons.MyImageButton;
import ralvavio.hsmobile.commons.MyScreen;
import ralvavio.hsmobile.commons.MyUntil;
import ralvavio.hsmobile.commons.ScreenType;
import ralvavio.hsmobile.commons.thjsion.BallPoint;
import ralvavio.hsmobile.commons.thjsion.LevelData;

public class ScreenPlay extends MyScreen {
	/**
	 * Length of the level path, summed over consecutive ball points in f_newgame; f_reset zeroes
	 * it first so repeated games on one level do not add up.
	 */
	public float path_s = 0;
	/**
	 * Level whose map texture and level data are currently loaded; f_newgame compares it with the
	 * chosen level to decide whether to reload.
	 */
	int map_index = 0;
	Texture tmap;
	Texture t_map;
	MyFrog mFrog;

	public Array<MyBall> shoot_balls;

	/**
	 * Atlas indices (0 to 8) of the ball colors used this level, ballTypeCount distinct entries
	 * chosen by F_InitTextureRegionBallArray.
	 */
	public Array<Integer> ids;
	public Array<TextureRegion> atr_balls;

	public LevelData levelData;

	/**
	 * Ends of the ball chain: new balls are inserted in front of ballFirst, linked through
	 * ballNext toward ballLast and ballPre back, and render advances only ballFirst.
	 */
	public MyBall ballFirst, ballLast;
	BallPoint pointFirst;
	MySkull mSkull;
	Group groupPlay;
	Group groupTouch;
	/**
	 * Balls still to spawn this level; render decrements it per spawned ball, and getRandomID
	 * switches to colors already on the path once it reaches 0.
	 */
	public int ballTotal = 30;
	/**
	 * Seconds the chain stays frozen; render counts it down and clamps it at 0.
	 */
	public float time_pause = 0;
	public int ballTypeCount = 3;

	GroupOver groupOver;
	GroupWin groupWin;
	GroupPause groupPause;
	Array<TextureRegion> atr_booms;
	public TextureRegion tr_star_yellow;

	Label.LabelStyle ls40;
	Label l_level;
	Label l_score;

	public Boolean isPrePlay = false;
	PrePlayStar prePlayStar;
	/**
	 * Stars still to add to the pre-play trail; each star's scale is (count + 1) / 10.
	 */
	int prePlayStar_count = 10;

	/**
	 * Remaining getRandomID(false) calls that copy ballFirst's color instead of drawing a new one.
	 */
	int count_samecolor = 0;
	/**
	 * Chance, in percent out of MathUtils.random(100), that a fresh color starts a same-color
	 * streak.
	 */
	int randomid_percentage = 100;
	float speed = 100;
	float speedNormal = 100;
	float speedFast = 500;


	public ScreenPlay(MyGame game) {
		super(game);
		mScreenType = ScreenType.Play;
	}

	@Override
	public void F_InitScreen() {
		Array<String> atexture = new Array<String>();
		atexture.add(MyAssetManager.pi_playbg1);
		atexture.add(MyAssetManager.pi_playbg2);
		// Picks one of the two play backgrounds at random and stretches it over the whole camera.
		final MyImage img_background = new MyImage(mGame.mAssetManager
		                                                   .getTexture(atexture
		                                                                       .get(MathUtils.random(atexture
		                                                                                                     .size - 1))));
		img_background.setBounds(0, 0, mGame.mCameraWidth,
		                         mGame.mCameraHeight);
		mGroup.addActor(img_background);

		groupPlay = new Group();
		// The play area keeps a 960 by 640 design size and is scaled by mScale around its center;
		// touch is disabled so input falls through to groupTouch.
		groupPlay.setSize(960, 640);
		groupPlay.setPosition(
				mGame.mCameraWidth / 2 - groupPlay.getWidth() / 2,
				mGame.mCameraHeight / 2 - groupPlay.getHeight() / 2);
		groupPlay.setTransform(true);
		groupPlay.setOrigin(groupPlay.getWidth() / 2, groupPlay.getHeight() / 2);
		groupPlay.setScale(mGame.mScale);
		groupPlay.setTouchable(Touchable.disabled);
		mGroup.addActor(groupPlay);

		// Covers exactly the camera, so its center equals the camera center that
		// convertFromGroupPlayPosition uses.
		groupTouch = new Group();
		groupTouch.setBounds(0, 0, mGame.mCameraWidth, mGame.mCameraHeight);
		groupTouch.setTransform(true);
		groupTouch.setOrigin(groupTouch.getWidth() / 2,
		                     groupTouch.getHeight() / 2);
		mGroup.addActor(groupTouch);

		f_addtouch();

		ls40 = new Label.LabelStyle(mGame.mAssetManager
				.getBitmapFont(MyAssetManager.pf_GROBOLD40), Color.WHITE);

		Label.LabelStyle ls = new Label.LabelStyle(
				mGame.mAssetManager
						.getBitmapFont(MyAssetManager.pf_GROBOLD30),
				Color.WHITE);

		l_level = new Label("Level " + String.valueOf(mGame.mGameOption.level), ls);
		l_level.setColor(Color.YELLOW);
		l_score = new Label("Score: 0", ls);
		l_level.setPosition(14, mGame.mCameraHeight - 20 - l_level.getHeight() / 2);
		l_score.setPosition(155, l_level.getY());
		l_level.setAlignment(Align.left | Align.center);
		l_score.setAlignment(Align.left | Align.center);

		mGroup.addActor(l_level);
		mGroup.addActor(l_score);

		final MyImageButton b_pause = new MyImageButton(
				mGame.mAssetManager.getIcons().findRegion("b_pause"),
				mGame.mAssetManager.getIcons().findRegion("b_pausetouch"));
		b_pause.setOriginCenter();
		b_pause.setTransform(true);
		b_pause.setScale(mGame.mScale);
		b_pause.setPositionCenter(
				mGame.mCameraWidth - 50,
				mGame.mCameraHeight - 45);

		b_pause.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				mGame.mAudioManager.playTouchSound();
				groupPause.f_show();
			}
		});
		mGroup.addActor(b_pause);
	}


	@Override
	public void F_FinishShowAnimation() {
		groupOver = new GroupOver(this);
		groupWin = new GroupWin(this);
		groupPause = new GroupPause(this);

		// Cuts the boom sheet into 102 by 102 frames and appends them row by row into atr_booms.
		TextureRegion[][] tr = TextureRegion.split(
				mGame.mAssetManager.getTexture(mGame.mAssetManager.pi_boom),
				102, 102);
		atr_booms = new Array<TextureRegion>();
		for (TextureRegion[] tr1 : tr) {
			atr_booms.addAll(tr1);
		}

		tr_star_yellow = mGame.mAssetManager.getIcons().findRegion("star_yellow");

		f_newgame();
	}

	/**
	 * Clears per-game state and sets difficulty from the level; f_newgame must re-add background,
	 * skull and frog because groupPlay is emptied here. The null checks make it harmless before
	 * the groups and labels exist.
	 */
	public void f_reset() {
		speed = speedFast;
		path_s = 0;
		prePlayStar = null;
		prePlayStar_count = 10;
		isPrePlay = false;

		shoot_balls = new Array<MyBall>();
		ballFirst = null;
		ballLast = null;
		ballTotal = 30;
		time_pause = 0;

		mGame.mGameOption.score = 0;
		if (groupPlay != null)
			groupPlay.clearChildren();

		int level = mGame.mGameOption.level;
		if (l_level != null)
			l_level.setText("Level " + String.valueOf(level));
		if (l_score != null)
			l_score.setText("Score: " + String.valueOf(mGame.mGameOption.score));

		// Tier by level, e.g. level 12 gives 60 balls and 5 colors, level 70 gives 100 balls and 9
		// colors; the percentage is 50 in every tier.
		if (level < 5) {
			ballTotal = 50;
			ballTypeCount = 3;
			randomid_percentage = 50;
		} else if (level < 10) {
			ballTotal = 50;
			ballTypeCount = 4;
			randomid_percentage = 50;
		} else if (level < 20) {
			ballTotal = 60;
			ballTypeCount = 5;
			randomid_percentage = 50;
		} else if (level < 30) {
			ballTotal = 65;
			ballTypeCount = 6;
			randomid_percentage = 50;
		} else if (level < 40) {
			ballTotal = 70;
			ballTypeCount = 7;
			randomid_percentage = 50;
		} else if (level < 50) {
			ballTotal = 75;
			ballTypeCount = 8;
			randomid_percentage = 50;
		} else if (level < 60) {
			ballTotal = 80;
			ballTypeCount = 9;
			randomid_percentage = 50;
		} else if (level < 65) {
			ballTotal = 90;
			ballTypeCount = 9;
			randomid_percentage = 50;
		} else {
			ballTotal = 100;
			ballTypeCount = 9;
			randomid_percentage = 50;
		}
	}

	public void f_newgame() {
		mGame.mGameState = GameState.isNormal;

		// Must run before F_InitTextureRegionBallArray, which reads the ballTypeCount set by the
		// level tier here.
		f_reset();

		F_InitTextureRegionBallArray();

		final String mapPath = "levels/" + "map_"
				+ String.valueOf(mGame.mGameOption.level) + ".png";
		final String levelPath = "levels/level_"
				+ String.valueOf(mGame.mGameOption.level) + ".txt";

		// Reloads map and level data only when the level changed, disposing the old texture first;
		// on a replay only what is missing is reloaded, such as the map after F_DisposeScreen
		// nulled it.
		if (map_index != mGame.mGameOption.level) {
			if (tmap != null) {
				tmap.dispose();
				tmap = null;
			}

			tmap = new Texture(Gdx.files.internal(mapPath));
			map_index = mGame.mGameOption.level;
			levelData = ReadLevelData.f_read(Gdx.files
			                                         .internal(levelPath)
			                                         .readString());
		} else {
			if (tmap == null) {
				tmap = new Texture(Gdx.files.internal(mapPath));
				map_index = mGame.mGameOption.level;
			}

			if (levelData == null)
				levelData = ReadLevelData.f_read(Gdx.files
				                                         .internal(levelPath)
				                                         .readString());
		}

		BallPoint pointBack = null;
		// Adds MyUntil.KhoanCachTuADenB for each consecutive pair of ball points, starting from
		// the second point.
		for (int i = 0; i < levelData.ballpoints.size; i++) {
			BallPoint pointCurrent = levelData.ballpoints.get(i);
			if (pointBack != null)
				path_s += MyUntil.KhoanCachTuADenB(pointBack.x, pointBack.y,
				                                   pointCurrent.x, pointCurrent.y);

			pointBack = pointCurrent;
		}

		// Entry point for stars and balls; the level data must hold at least one ball point.
		pointFirst = levelData.ballpoints.get(0);

		final MyImage img_background = new MyImage(tmap);
		img_background.setSize(groupPlay.getWidth(), groupPlay.getHeight());
		groupPlay.addActor(img_background);

		// Skull and frog are reused across games and re-added to groupPlay after it was cleared.
		if (mSkull == null) mSkull = new MySkull(this);
		else mSkull.remove();

		mSkull.setPositionCenter(levelData.skullX, levelData.skullY);
		mSkull.setRotation(levelData.skullRotation);
		mSkull.f_updatestate(0);

		groupPlay.addActor(mSkull);

		if (mFrog == null) mFrog = new MyFrog(this);
		else mFrog.remove();

		mFrog.f_reset();
		mFrog.setPositionCenter(levelData.frogX, levelData.frogY);

		groupPlay.addActor(mFrog);

		// Starts the star trail that render runs before play.
		isPrePlay = true;
	}


	/**
	 * Loads the nine ball regions once, then draws ballTypeCount distinct indices without
	 * replacement by removing each pick from idBuffs; this needs ballTypeCount of at most 9.
	 */
	public void F_InitTextureRegionBallArray() {
		if (atr_balls == null) {
			atr_balls = new Array<TextureRegion>();
			for (int i = 1; i <= 9; i++) {
				atr_balls.add(mGame.mAssetManager.getIcons().findRegion(
						"ball" + String.valueOf(i)));
			}
		}

		if (ids != null) ids.clear();
		else ids = new Array<Integer>();

		Array<Integer> idBuffs = new Array<Integer>();
		for (int i = 0; i < atr_balls.size; i++) {
			idBuffs.add(i);
		}

		for (int i = 1; i <= ballTypeCount; i++) {
			int index = MathUtils.random(idBuffs.size - 1);
			ids.add(idBuffs.get(index));

			idBuffs.removeIndex(index);
		}
	}

	/**
	 * With colorFromBalls and nothing left to spawn, it picks among the colors of up to 30 balls
	 * from ballFirst; a chain longer than 30 stops with count at 31 and an empty chain leaves cids
	 * empty, and both fall back to any level color. Otherwise it runs streaks: a fresh draw has a
	 * 50 in 101 chance to set count_samecolor to 1 or 2, and each following call returns
	 * ballFirst's color while the streak lasts.
	 */
	public int getRandomID(Boolean colorFromBalls) {
		if (colorFromBalls) {
			if (ballTotal == 0) {
				Array<Integer> cids = new Array<Integer>();
				int count = 0;
				MyBall currentBall = ballFirst;
				while (currentBall != null && ++count <= 30) {
					int id = currentBall.id;
					if (!cids.contains(id, true))
						cids.add(id);

					currentBall = currentBall.ballNext;
				}

				// With exactly 30 balls the loop ends on null with count 30, so only 31 or more
				// balls reach this fallback.
				if (count > 30) return ids.get(MathUtils.random(ids.size - 1));
				else {
					if (cids.size > 0)
						return cids.get(MathUtils.random(cids.size - 1));
					else return ids.get(MathUtils.random(ids.size - 1));
				}
			}else return ids.get(MathUtils.random(ids.size - 1));
		} else {
			if (count_samecolor > 0) {
				count_samecolor--;

				if (ballFirst != null) return ballFirst.id;
				else return ids.get(MathUtils.random(ids.size - 1));
			} else {
				int r = MathUtils.random(100);
				if (r < randomid_percentage)
					count_samecolor = MathUtils.random(1, 2);

				return ids.get(MathUtils.random(ids.size - 1));
			}
		}
	}


	/**
	 * Star trail: the first star at count 10 has scale 1.1; each time the newest star is two of
	 * its radii from the entry point, the count drops and a smaller star is put in front, so
	 * scales run 1.0 down to 0.1, eleven stars in all.
	 */
	@Override
	public void render(float delta) {
		super.render(delta);

		//prePlay
		if (isPrePlay) {
			if (prePlayStar == null) {
				if (prePlayStar_count > 0) {
					prePlayStar = new PrePlayStar(this, true);
					prePlayStar.setPositionCenter(pointFirst.x, pointFirst.y);
					prePlayStar.current_Point = pointFirst;
					prePlayStar.scale = (prePlayStar_count + 1) / 10f;
					prePlayStar.r = prePlayStar.r * prePlayStar.scale;
					prePlayStar.setScale(pointFirst.scale * prePlayStar.scale);

					groupPlay.addActor(prePlayStar);
				}
			} else {
				if (prePlayStar_count > 0) {
					if (Vector2.dst(
							prePlayStar.getCenterX(),
							prePlayStar.getCenterY(), pointFirst.x,
							pointFirst.y) >= prePlayStar.r * 2) {
						prePlayStar_count--;

						PrePlayStar starnew = new PrePlayStar(this, false);
						starnew.setPositionCenter(pointFirst.x, pointFirst.y);

						starnew.scale = (prePlayStar_count + 1) / 10f;
						starnew.setScale(pointFirst.scale * starnew.scale);
						starnew.r = starnew.r * starnew.scale;

						starnew.current_Point = pointFirst;

						groupPlay.addActor(starnew);

						starnew.next = prePlayStar;
						prePlayStar.pre = starnew;
						prePlayStar = starnew;
					}
				}
			}

			// Only the newest star, the head of the trail, is advanced here.
			if (prePlayStar != null)
				prePlayStar.goNext(delta);
		}

		//ball
		if (mGame.mGameState == GameState.isPlay) {
			// While frozen, neither spawning nor movement happens.
			if (time_pause > 0) {
				time_pause -= delta;
				if (time_pause < 0)
					time_pause = 0;
			} else {
				if (ballTotal > 0) {
					if (ballFirst != null) {
						// A new ball enters only after the first ball has moved a full diameter (2
						// * radius) away from the entry point, so balls do not overlap at spawn.
						if (Vector2.dst(ballFirst.getCenterX(),
								ballFirst.getCenterY(), pointFirst.x,
								pointFirst.y) >= ballFirst.radius * 2) {

							ballTotal--;

							MyBall ballNew = new MyBall(this, false);
							ballNew.setPositionCenter(pointFirst.x, pointFirst.y);
							ballNew.setScale(pointFirst.scale);
							ballNew.current_Point = pointFirst;

							groupPlay.addActor(ballNew);

							ballNew.ballNext = ballFirst;
							ballFirst.ballPre = ballNew;
							ballFirst = ballNew;
						}
					} else {
						// With no head ball the new ball spawns at once; if ballLast still exists
						// it is linked in front of it, otherwise it becomes both ends.
						ballTotal--;

						MyBall ballNew = new MyBall(this, false);
						ballNew.setPositionCenter(pointFirst.x, pointFirst.y);
						ballNew.setScale(pointFirst.scale);
						ballNew.current_Point = pointFirst;

						if (ballLast == null) {
							ballLast = ballNew;
							ballFirst = ballNew;
						} else {
							ballFirst = ballNew;
							ballFirst.ballNext = ballLast;
							ballLast.ballPre = ballFirst;
						}

						groupPlay.addActor(ballNew);
					}
				}

				// Only the head receives goNext, with the current speed, which f_reset sets to
				// speedFast.
				if (ballFirst != null)
					ballFirst.goNext(delta, speed);
			}
		}
	}

	/**
	 * Only in the play state: touchDown clears isCurrent and aims, dragging re-aims, and touchUp
	 * sets isCurrent, aims at the release point and fires; all points are converted into groupPlay
	 * space first.
	 */
	public void f_addtouch() {
		groupTouch.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
			                         int pointer, int button) {
				if (mGame.mGameState == GameState.isPlay) {
					mFrog.isCurrent = false;
					mFrog.f_rotation(convertToGroupPlayPosition(x, y));
				}
				return super.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void touchDragged(InputEvent event, float x, float y,
			                         int pointer) {
				super.touchDragged(event, x, y, pointer);
				if (mGame.mGameState == GameState.isPlay) {
					mFrog.f_rotation(convertToGroupPlayPosition(x, y));
				}
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
			                    int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				if (mGame.mGameState == GameState.isPlay) {
					mFrog.isCurrent = true;
					mFrog.f_rotation(convertToGroupPlayPosition(x, y));
					mFrog.f_shoot();
				}
			}
		});
	}

	/**
	 * Maps a groupTouch point to groupPlay space, for example with mScale 0.5, a touch 100 px
	 * right of the screen center gives x = 480 + 200 = 680. mScale must be nonzero.
	 */
	public Vector2 convertToGroupPlayPosition(float x, float y) {
		// center of groupPlay
		Vector2 position = new Vector2((groupPlay.getWidth() / 2),
		                               (groupPlay.getHeight() / 2));

		Vector2 position_new = new Vector2(x, y);
		// position_new = x - center of groupTouch
		position_new
				.sub((groupTouch.getWidth() / 2), (groupTouch.getHeight() / 2));
		// position_new = (x - center of groupTouch) / scale
		position_new.scl(1 / mGame.mScale);
		// center of groupPlay + (x - center of groupTouch) / scale
		position_new = position.add(position_new);

		return position_new;
	}

	/**
	 * Reverse mapping of convertToGroupPlayPosition.
	 */
	public Vector2 convertFromGroupPlayPosition(float x, float y) {
		// center of the camera
		Vector2 position = new Vector2(mGame.mCameraWidth / 2,
		                               mGame.mCameraHeight / 2);

		// With mScale 0.5, groupPlay x 680 gives camera center x + 100, undoing the example of
		// convertToGroupPlayPosition.
		Vector2 position_new = new Vector2(x, y);
		// position_new = x - center of groupPlay
		position_new
				.sub(groupPlay.getWidth() / 2, groupPlay.getHeight() / 2);
		// position_new = (x - center of groupPlay) * scale
		position_new.scl(mGame.mScale);
		// center of the camera + (x - center of groupPlay) * scale
		position_new = position.add(position_new);

		return position_new;
	}

	@Override
	public void F_DisposeScreen() {
		// The map texture is this screen's own; nulling it makes a second dispose do nothing.
		if (tmap != null) {
			tmap.dispose();
			tmap = null;
		}
	}

	/**
	 * Refreshes the score text from the game options; does nothing before F_InitScreen creates the
	 * label.
	 */
	public void f_updatelabelscore() {
		if (l_score != null)
			l_score.setText("Score: " + String.valueOf(mGame.mGameOption.score));
	}

	/**
	 * Pops text centered at x, y in groupPlay space: it grows from 0.1 to 1.2 in 0.3 s, settles to
	 * 1 in 0.2 s, then over 0.5 s shrinks to 0, rises 100 units and fades, and is removed. Nothing
	 * is shown before ls40 exists.
	 */
	public void f_showtext(String str, float x, float y) {
		if (ls40 != null) {
			Label l = new Label(str, ls40);
			l.setAlignment(Align.center);
			l.setOrigin(l.getWidth() / 2, l.getHeight() / 2);

			Group groupNew = new Group();
			groupNew.setBounds(x - l.getWidth() / 2, y - l.getHeight() / 2, l.getWidth(), l.getHeight());
			groupNew.setTransform(true);
			groupNew.setOrigin(groupNew.getWidth() / 2,
			                   groupNew.getHeight() / 2);
			groupNew.setScale(0.1f);
			groupNew.addActor(l);

			groupNew.addAction(Actions.sequence(
					Actions.scaleTo(1.2f, 1.2f, 0.3f), // small to large
					Actions.scaleTo(1, 1, 0.2f), // large to small
					Actions.parallel(Actions.scaleTo(0, 0, 0.5f),
					                 Actions.moveTo(
							                 x - groupNew.getWidth() / 2,
							                 y - groupNew.getHeight() / 2 + 100, 0.5f),
					                 Actions.fadeOut(0.5f)), Actions.removeActor()));

			if (groupPlay != null)
				groupPlay.addActor(groupNew);
		}
	}

	/**
	 * Same effect as the pause button: touch sound, then the pause overlay.
	 */
	public void f_back() {
		mGame.mAudioManager.playTouchSound();
		groupPause.f_show();
	}
}
