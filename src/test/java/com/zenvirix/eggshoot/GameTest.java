/*
 * Plays the game from AndroidLauncher under Robolectric the way a player would: it waits for
 * loading, taps buttons, touches the play area and presses back, all through a GameDriver that
 * renders each frame by hand. Every test starts its own activity. Several tests reach straight
 * into screen fields to force chain lengths, ball colours or best levels, so that an outcome comes
 * from a known position instead of chance. The small static helpers read back what the player
 * would hear or see: sounds played, the music, whether a dialog is attached, label text and
 * picture pixels.
 */
package com.zenvirix.eggshoot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.backends.android.DefaultAndroidAudio;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.utils.Array;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSoundPool;

import ralvavio.hsmobile.commons.GameState;
import ralvavio.hsmobile.commons.MyImageButton;
import ralvavio.hsmobile.commons.thjsion.BallPoint;

/**
 * The game's screens, played from AndroidLauncher as a player would.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h640dp-land-mdpi")
public class GameTest {
	/**
	 * Counts the sounds played so far by reading, through reflection, the private sound pool of
	 * DefaultAndroidAudio and then the played list of its Robolectric shadow; tests compare the
	 * counts from before and after a tap, never a fixed total.
	 */
	static int soundsPlayed() throws Exception {
		Field pool = DefaultAndroidAudio.class.getDeclaredField("soundPool");
		pool.setAccessible(true);
		Field played = ShadowSoundPool.class.getDeclaredField("playedSounds");
		played.setAccessible(true);
		return ((List<?>) played.get(Shadow.extract(pool.get(Gdx.audio)))).size();
	}

	static Music music(GameDriver d) {
		return d.game().mAssetManager.getMusic(d.game().mAssetManager.path_sounds_music);
	}

	/**
	 * An actor counts as shown only while it is attached to a stage, so a dialog taken out of the
	 * scene reads false.
	 */
	static boolean showing(Actor actor) {
		return actor.getStage() != null;
	}

	static String text(Actor label) {
		return ((Label) label).getText().toString();
	}

	/**
	 * The pixels of the region's part of its picture file, row by row.
	 */
	static int[] pixels(String file, TextureRegion region) {
		// Loads the whole picture and copies only the region, where index i maps to column i %
		// width and row i / width; with a 40-wide region, i = 85 reads (regionX + 5, regionY + 2).
		// The Pixmap holds native memory, so it is disposed before returning.
		Pixmap picture = new Pixmap(Gdx.files.internal(file));
		int[] pixels = new int[region.getRegionWidth() * region.getRegionHeight()];
		for (int i = 0; i < pixels.length; i++)
			pixels[i] = picture.getPixel(region.getRegionX() + i % region.getRegionWidth(),
					region.getRegionY() + i / region.getRegionWidth());
		picture.dispose();
		return pixels;
	}

	@Test
	public void menuGrowsItsBarWhileLoadingThenShowsItsButtonsAndPlaysTheMusic() {
		GameDriver d = GameDriver.start(AndroidLauncher.class);
		d.frame();
		ScreenMenu menu = (ScreenMenu) d.screen();
		Array<Float> widths = new Array<>();
		// Samples the bar's width before each frame, so the list records how the bar grew until
		// the asset manager reports that loading is done.
		d.until("the assets", () -> {
			widths.add(menu.mi_loading.getWidth());
			return d.game().mAssetManager.isLoaded;
		});
		d.frames(40);
		// The bar must never shrink between samples and must grow overall, ending at the full 960.
		for (int i = 1; i < widths.size; i++)
			assertTrue(widths.get(i) >= widths.get(i - 1));
		assertTrue(widths.first() < widths.peek());
		assertEquals(960, menu.mi_loading.getWidth(), 0);
		for (String button : new String[] {"bplay", "branking", "bsound", "bmusic", "bhelp"})
			assertNotNull(button, d.find(button));
		assertNull(d.find("bmoreapp"));
		assertTrue(music(d).isPlaying());
	}

	@Test
	public void soundAndMusicButtonsAreCheckedWhenOffAndTheChoiceHoldsAfterARestart() throws Exception {
		GameDriver d = GameDriver.start(AndroidLauncher.class);
		d.untilMenu();
		int played = soundsPlayed();
		// Turning the sound off must not play the click of the button that turned it off, so the
		// played count stays the same.
		d.tap("bsound");
		assertTrue(((MyImageButton) d.find("bsound")).isChecked());
		assertFalse(d.game().mGameOption.getSound());
		assertEquals(played, soundsPlayed());
		// The music is switched off, on and off again, so the restart below begins with both
		// options off.
		d.tap("bmusic");
		assertFalse(music(d).isPlaying());
		d.tap("bmusic");
		assertTrue(music(d).isPlaying());
		d.tap("bmusic");
		TextureAtlas icons = d.game().mAssetManager.getIcons();
		String[] pictures = {"bsound", "bsoundoff", "bmusic", "bmusicoff"};
		int[][] shown = new int[pictures.length][];
		for (int i = 0; i < pictures.length; i++)
			shown[i] = pixels("images/eggshooticons.png", icons.findRegion(pictures[i]));
		// Each pair of the four icons must differ in pixels, so a checked button never looks like
		// an unchecked one.
		for (int i = 0; i < pictures.length; i++)
			for (int j = i + 1; j < pictures.length; j++)
				assertFalse(pictures[i] + " " + pictures[j], Arrays.equals(shown[i], shown[j]));

		// Pause and destroy wait for the GL thread to render a frame, so they run while another
		// thread draws; the new launcher then has to read both choices back from storage.
		d.whileRendering(() -> d.controller.pause().stop().destroy());
		GameDriver again = GameDriver.start(AndroidLauncher.class);
		again.untilMenu();
		assertTrue(((MyImageButton) again.find("bsound")).isChecked());
		assertTrue(((MyImageButton) again.find("bmusic")).isChecked());
		assertFalse(music(again).isPlaying());
		played = soundsPlayed();
		// Turning the sound back on makes that very click audible, so the count rises by exactly
		// one.
		again.tap("bsound");
		assertEquals(played + 1, soundsPlayed());
	}

	@Test
	public void helpOpensFromTheMenuAndItsBackButtonAndTheBackKeyReturn() {
		GameDriver d = GameDriver.start(AndroidLauncher.class);
		d.untilMenu();
		d.tap("bhelp");
		d.until("help", () -> d.screen() instanceof ScreenHelp);
		d.frames(20);
		d.tap("bback");
		d.untilMenu();
		d.tap("bhelp");
		d.until("help", () -> d.screen() instanceof ScreenHelp);
		d.frames(20);
		d.back();
		d.untilMenu();
	}

	@Test
	public void levelSelectOpensUpToOnePastTheBestLevelAndStartsAtItsRow() {
		GameDriver d = GameDriver.start(AndroidLauncher.class);
		d.untilMenu();
		// With best level 5, tiles 1 to 6 open and tile 7 stays locked; level 3's score of 120
		// should appear on its tile.
		d.game().mGameOption.setBestLevel(5);
		d.game().mGameOption.setLevelScore(3, 120);
		d.untilLevelSelect();
		assertEquals(68, Actors.all(d.screen().mGroup, LevelItem.class).size);
		assertEquals(161, ((ScrollPane) Actors.all(d.screen().mGroup, ScrollPane.class).first()).getScrollY(), 0);
		// A tile's second label carries its score.
		assertEquals("120", text(Actors.all(d.tile(3), Label.class).get(1)));
		assertEquals(1, d.tile(6).getListeners().size);
		// A locked tile has no listener and no labels, so tapping it below leaves the level select
		// in place.
		assertEquals(0, d.tile(7).getListeners().size);
		assertEquals(0, Actors.all(d.tile(7), Label.class).size);
		d.tap(d.tile(7));
		d.frames(20);
		assertTrue(d.screen() instanceof ScreenLevel);
		// The level select's back button leads to the menu, which is why the driver's path through
		// the menu brings it back.
		d.tap("b_back");
		d.untilLevelSelect();
		d.back();
		d.untilMenu();
	}

	@Test
	public void aLevelRunsItsStarsThenTheChainComesInFastSlowsDownAndNearsTheSkull() {
		GameDriver d = GameDriver.start(AndroidLauncher.class);
		d.untilLevelSelect();
		d.tap(d.tile(1));
		d.until("the stars", () -> d.screen() instanceof ScreenPlay && ((ScreenPlay) d.screen()).isPrePlay);
		ScreenPlay play = (ScreenPlay) d.screen();
		assertEquals(12, play.levelData.ballpoints.size);
		// Checks the drawn path against the level's points, testing every seventh pixel. Rows in
		// the picture run downwards, so y = 640 − row flips them: i = 1927 is x 7, y 638. The low
		// byte of a libGDX RGBA8888 pixel is its alpha.
		int[] map = pixels("levels/map_1.png", new TextureRegion(play.tmap));
		for (int i = 0; i < map.length; i += 7) {
			float x = i % 960, y = 640 - i / 960, distance = 1000;
			for (int p = 1; p < play.levelData.ballpoints.size; p++) {
				BallPoint a = play.levelData.ballpoints.get(p - 1), b = play.levelData.ballpoints.get(p);
				distance = Math.min(distance, Intersector.distanceSegmentPoint(a.x, a.y, b.x, b.y, x, y));
			}
			int alpha = map[i] & 0xff;
			// Within 20 of the path the picture must be opaque, beyond 30 it must be transparent,
			// and between the two either is allowed.
			assertTrue(x + "," + y, distance < 20 ? alpha > 0 : distance < 30 || alpha == 0);
		}
		d.frames(10);
		// While the stars run, the state stays isNormal; the chain only appears once they are
		// gone, and it comes in at speedFast.
		assertTrue(Actors.all(play.groupPlay, PrePlayStar.class).size > 1);
		assertEquals(GameState.isNormal, d.game().mGameState);
		d.until("the chain", () -> play.ballFirst != null);
		assertEquals(play.speedFast, play.speed, 0);
		assertEquals(0, Actors.all(play.groupPlay, PrePlayStar.class).size);
		d.until("the slow down", () -> play.speed == play.speedNormal);
		assertEquals(920, play.ballLast.getCenterX(), 20);
		// The path position is current_s1 + current_s2; at normal speed it grows by about 100 over
		// 30 frames, one second of game time.
		float s = play.ballLast.current_s1 + play.ballLast.current_s2;
		d.frames(30);
		assertEquals(s + 100, play.ballLast.current_s1 + play.ballLast.current_s2, 5);
		assertSame(play.mSkull.trskulls[0], play.mSkull.tr);
		d.until("the skull to wake", () -> play.mSkull.tr == play.mSkull.trskulls[1]);
		// By the time the skull has switched to its second picture, the last ball is less than
		// 2500 short of path_s.
		assertTrue(play.path_s - (play.ballLast.current_s1 + play.ballLast.current_s2) < 2500);
	}

	@Test
	public void touchingTurnsTheFrogAndReleasingShootsTheCurrentBall() {
		GameDriver d = GameDriver.start(AndroidLauncher.class);
		ScreenPlay play = d.play(1);
		MyFrog frog = play.mFrog;
		MyBall current = frog.mb_current, next = frog.mb_next;
		// Holding a touch only turns the frog; releasing it at a point straight above fires the
		// current ball, promotes the next ball and makes a new one.
		d.touch(android.view.MotionEvent.ACTION_DOWN, 780, 320);
		assertEquals(-90, frog.rotation, 0.5f);
		d.touch(android.view.MotionEvent.ACTION_UP, 480, 620);
		assertEquals(0, frog.rotation, 0.5f);
		assertTrue(current.isShooting);
		assertTrue(play.shoot_balls.contains(current, true));
		assertSame(next, frog.mb_current);
		assertNotNull(frog.mb_next);
		assertTrue(frog.mb_next != next && frog.mb_next.getParent() == frog);
		d.frames(3);
		// After three frames the shot has gone up past y 352 and still sits at x 480, so it flies
		// straight up.
		assertTrue(current.getCenterY() > 352);
		assertEquals(480, current.getCenterX(), 1);
	}

	@Test
	@Config(qualifiers = "w1024dp-h768dp-land-mdpi")
	public void onANarrowerScreenTheFrogAimsAtTheTouchedPointAndTheWinDialogKeepsTheScale() {
		GameDriver d = GameDriver.start(AndroidLauncher.class);
		ScreenPlay play = d.play(1);
		// On a 1024×768 screen the game scale drops to 853/960, so touches have to be mapped
		// through the play group's transform.
		assertEquals(853 / 960f, d.game().mScale, 0.001f);
		play.mFrog.setPositionCenter(200, 320);
		// The touched point is straight above the moved frog in play-group coordinates, so a frog
		// that aims correctly under the scale shows rotation 0.
		Vector2 touched = play.groupPlay.localToStageCoordinates(new Vector2(200, 600));
		d.touch(android.view.MotionEvent.ACTION_DOWN, touched.x, touched.y);
		assertEquals(0, play.mFrog.rotation, 0.5f);
		// The frog goes back to the middle before d.win, which shoots from the frog's usual place.
		play.mFrog.setPositionCenter(480, 320);
		d.win(play);
		d.frames(60);
		assertEquals(d.game().mScale, play.groupWin.groupBody.getScaleX(), 0.001f);
	}

	@Test
	public void aMatchingShotPopsItsRunAndTheClosedGapPopsForDouble() {
		GameDriver d = GameDriver.start(AndroidLauncher.class);
		ScreenPlay play = d.play(1);
		// Forces a chain of exactly five balls, counting one fewer if the first has already come
		// in.
		play.ballTotal = play.ballFirst == null ? 5 : 4;
		d.until("the chain of five", () -> play.ballTotal == 0 && play.speed == play.speedNormal);
		d.until("the chain below the frog", () -> play.ballFirst.getCenterY() < 50 && play.ballFirst.getCenterX() < 600);
		int shot = play.mFrog.mb_current.id;
		int other = play.ids.get(shot == play.ids.first() ? 1 : 0);
		MyBall b1 = play.ballFirst, b2 = b1.ballNext, b3 = b2.ballNext, b4 = b3.ballNext, b5 = b4.ballNext;
		// Colours the chain as other, shot, shot, other, other, so the shot completes a run of
		// three and the closed gap brings the others together.
		b1.id = b4.id = b5.id = other;
		b2.id = b3.id = shot;
		// Aims just between b2 and b3, 28 to the left, low on the screen where the chain runs
		// under the frog.
		d.shoot((b2.getCenterX() + b3.getCenterX()) / 2 - 28, 40);
		d.until("the pop", () -> d.game().mGameOption.score > 0);
		// Popping the three balls of the shot's colour scores 30, which shows both in the score
		// text and in the floating label.
		assertEquals(30, d.game().mGameOption.score);
		assertEquals("Score: 30", play.l_score.getText().toString());
		Label popped = (Label) Actors.all(play.groupPlay, Label.class).first();
		assertEquals("30", text(popped));
		Boom boom = (Boom) Actors.all(play.groupPlay, Boom.class).first();
		assertEquals(boom.getColorFromID(shot), boom.c);
		assertNull(b2.getParent());
		assertNull(b3.getParent());
		// b4 is pulled back toward b1 to close the gap.
		assertTrue(b4.isGoPre);
		assertSame(b1, b4.ballPre);
		d.until("the gap to close", () -> d.game().mGameOption.score > 30);
		// The gap closes into three balls of one colour, which add 60, double the first pop's 30;
		// with the chain empty and no balls left to come, the level is won.
		assertEquals(90, d.game().mGameOption.score);
		assertEquals(GameState.isWin, d.game().mGameState);
	}

	@Test
	public void whenTheChainReachesTheEndTheGameIsOverAndReplayAndMenuWork() {
		GameDriver d = GameDriver.start(AndroidLauncher.class);
		ScreenPlay play = d.play(1);
		d.until("the end", () -> d.game().mGameState == GameState.isOver);
		assertTrue(showing(play.groupOver));
		// With no shots fired, the game ends when the last ball reaches the final path point.
		assertEquals(play.ballLast.current_index, play.levelData.ballpoints.size - 1);
		d.frames(60);
		assertEquals(String.valueOf(d.game().mGameOption.score), text(play.groupOver.l_score_number));
		d.tap("breplay");
		assertFalse(showing(play.groupOver));
		// Replay resets the same screen to its stars, with no chain yet.
		assertTrue(play.isPrePlay);
		assertNull(play.ballFirst);
		d.until("the end again", () -> d.game().mGameState == GameState.isOver);
		d.frames(60);
		d.tap("bmenu");
		d.until("the level select", () -> d.screen() instanceof ScreenLevel);
	}

	@Test
	public void winningSavesTheLevelAndNextPlaysTheNextOneAndMenuShowsItOpen() {
		GameDriver d = GameDriver.start(AndroidLauncher.class);
		ScreenPlay play = d.win(1);
		int score = d.game().mGameOption.score;
		assertTrue(showing(play.groupWin));
		// Winning level 1 records it as the best level and saves its score.
		assertEquals(1, d.game().mGameOption.getBestLevel());
		assertEquals(score, d.game().mGameOption.getLevelScore(1));
		d.frames(60);
		assertEquals(String.valueOf(score), text(play.groupWin.l_score_number));
		d.tap("bnext");
		assertEquals(2, d.game().mGameOption.level);
		assertTrue(play.isPrePlay);
		// Next advances to level 2 on the same screen, which switches to map 2.
		assertEquals(2, play.map_index);
		assertFalse(showing(play.groupWin));

		d.win(play);
		d.frames(60);
		d.tap("bmenu");
		d.until("the level select", () -> d.screen() instanceof ScreenLevel);
		d.frames(20);
		// After two wins, tile 3 is open.
		assertEquals(1, d.tile(3).getListeners().size);

		// With best level 67, the last tile (68) is open; Next after winning it keeps level 68, as
		// there is no level 69.
		d.game().mGameOption.setBestLevel(67);
		d.back();
		d.win(68);
		d.frames(60);
		d.tap("bnext");
		assertEquals(68, d.game().mGameOption.level);
	}

	@Test
	public void backDuringTheFadeInDoesNothingThenPauseStopsTheChainNoResumesAndYesLeaves() {
		GameDriver d = GameDriver.start(AndroidLauncher.class);
		d.untilLevelSelect();
		d.tap(d.tile(1));
		d.until("the play screen", () -> d.screen() instanceof ScreenPlay);
		// The play screen is still fading in while its group is partly transparent, and back does
		// nothing then.
		assertTrue(d.screen().mGroup.getColor().a < 1);
		d.back();
		assertEquals(GameState.isNormal, d.game().mGameState);
		d.until("the level", () -> d.game().mGameState == GameState.isPlay);
		ScreenPlay play = (ScreenPlay) d.screen();
		d.tap("b_pause");
		assertEquals(GameState.isPause, d.game().mGameState);
		assertTrue(showing(play.groupPause));
		MyBall first = play.ballFirst;
		float s = first.current_s1 + first.current_s2;
		d.frames(30);
		// While paused, the first ball does not move at all over 30 frames.
		assertEquals(s, first.current_s1 + first.current_s2, 0);
		d.tap("b_no");
		d.frames(20);
		assertEquals(GameState.isPlay, d.game().mGameState);
		assertFalse(showing(play.groupPause));
		d.frames(5);
		// After No, the chain moves forward again within five frames.
		assertTrue(first.current_s1 + first.current_s2 > s);
		d.back();
		assertEquals(GameState.isPause, d.game().mGameState);
		d.frames(20);
		d.tap("b_yes");
		d.until("the level select", () -> d.screen() instanceof ScreenLevel);
	}

	@Test
	public void theSplashScreenFillsItsBarWhileLoadingThenShowsTheMenu() {
		GameDriver d = GameDriver.start(AndroidLauncher.class);
		// Posts the switch to the loading screen so that it runs inside the next rendered frame,
		// on the render thread.
		Gdx.app.postRunnable(() -> d.game().setScreen(new ScreenLoading(d.game())));
		d.frame();
		ScreenLoading loading = (ScreenLoading) d.screen();
		Array<Float> widths = new Array<>();
		d.until("the menu", () -> {
			widths.add(loading.mi_loading.getWidth());
			return d.screen() instanceof ScreenMenu;
		});
		// The last sample is taken once the menu is showing and reads the full bar, so the growth
		// check uses the sample before it.
		assertTrue(widths.first() < widths.get(widths.size - 2));
		assertEquals(960, widths.peek(), 0);
		d.untilMenu();
		assertTrue(music(d).isPlaying());
	}
}
