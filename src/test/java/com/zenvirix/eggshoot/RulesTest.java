/*
 * Tests the game's rules by calling chain, option and commons methods directly instead of
 * shooting. The chain tests build their chains with pausedChain: level 1 paused under its pause
 * panel, holding exactly as many balls as colours given, in that order. Other tests check how
 * GameOption stores levels and scores, which level files it picks, AnimationActor's playback, and
 * the store link opened by AppClickListenner.
 */
package com.zenvirix.eggshoot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ralvavio.hsmobile.commons.AnimationActor;
import ralvavio.hsmobile.commons.AppClickListenner;
import ralvavio.hsmobile.commons.GameOption;
import ralvavio.hsmobile.commons.GameState;

/**
 * The rules the jobs rest on: the chain's links, runs and pops, the options, and the commons
 * pieces that no screen uses yet.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h640dp-land-mdpi")
public class RulesTest {
	/**
	 * A level with its chain stopped by the pause panel, so that only the test moves it.
	 */
	static ScreenPlay pausedChain(GameDriver d, int... ids) {
		ScreenPlay play = d.play(1);
		// The chain gets as many balls as colours, counting one fewer if the first ball has
		// already come in.
		play.ballTotal = play.ballFirst == null ? ids.length : ids.length - 1;
		d.until("the chain", () -> play.ballTotal == 0 && play.speed == play.speedNormal);
		// The pause panel stops the chain, so balls move only through the calls a test makes.
		play.groupPause.f_show();
		// With at most ids.length balls, the walk below would fail on a shorter chain; together
		// they ensure exactly that many balls.
		assertNull(GameDriver.chainFrom(play.ballFirst, ids.length));
		MyBall ball = play.ballFirst;
		for (int id : ids) {
			ball.id = id;
			ball = ball.ballNext;
		}
		return play;
	}

	@Test
	public void aShotJoinsTheChainOnTheNearerSide() {
		GameDriver d = GameDriver.start(AndroidLauncher.class);
		ScreenPlay play = pausedChain(d, 0, 1, 2, 0);
		MyBall b2 = play.ballFirst.ballNext, b1 = play.ballFirst, b3 = b2.ballNext;
		MyBall behind = new MyBall(play, true), ahead = new MyBall(play, true);
		behind.id = ahead.id = 7;
		// A point 20 behind b2 along the path makes f_insert put the new ball between b1 and b2;
		// one 20 ahead puts it between b2 and b3.
		Vector2 p = b2.getPointOnLine(b2.current_index, b2.current_s1, b2.current_s2 - 20);
		behind.setPositionCenter(p.x, p.y);
		b2.f_insert(behind);
		assertSame(b1, behind.ballPre);
		assertSame(b2, behind.ballNext);
		assertSame(behind, b2.ballPre);
		p = b2.getPointOnLine(b2.current_index, b2.current_s1, b2.current_s2 + 20);
		ahead.setPositionCenter(p.x, p.y);
		b2.f_insert(ahead);
		assertSame(b2, ahead.ballPre);
		assertSame(b3, ahead.ballNext);
		// The inserted ball sits one diameter after b2, and b3 is pushed one diameter beyond it.
		assertEquals(2 * b2.radius, ahead.current_s1 + ahead.current_s2 - b2.current_s1 - b2.current_s2, 0.5f);
		assertEquals(2 * b2.radius, b3.current_s1 + b3.current_s2 - ahead.current_s1 - ahead.current_s2, 0.5f);
		// Colour 7 matches nothing around it, so inserting scores nothing.
		assertEquals(0, d.game().mGameOption.score);
	}

	@Test
	public void runsAreCountedBothWaysButAClosedGapCountsOnlyWhenTheBallBehindMatches() {
		GameDriver d = GameDriver.start(AndroidLauncher.class);
		ScreenPlay play = pausedChain(d, 0, 1, 1, 1, 2, 2);
		MyBall b1 = play.ballFirst, b3 = b1.ballNext.ballNext, b5 = b3.ballNext.ballNext;
		// Chain 0,1,1,1,2,2: b3 is the middle 1 and counts the run of three with either flag.
		assertEquals(3, b3.f_checkboom(b3, false));
		assertEquals(3, b3.f_checkboom(b3, true));
		// b5 is the first 2, with a 1 behind it: the true flag counts only 1, the false flag
		// counts the pair.
		assertEquals(1, b5.f_checkboom(b5, true));
		assertEquals(2, b5.f_checkboom(b5, false));
		assertEquals(1, b1.f_checkboom(b1, false));
	}

	@Test
	public void poppingRelinksTheChainAnEmptiedChainStartsAgainAndOnlyOneWithNoBallsLeftWins() {
		GameDriver d = GameDriver.start(AndroidLauncher.class);
		ScreenPlay play = pausedChain(d, 0, 1, 1, 2, 2, 3);
		MyBall b1 = play.ballFirst, b2 = b1.ballNext, b4 = b2.ballNext.ballNext, b6 = b4.ballNext.ballNext;
		// Chain 0,1,1,2,2,3. Removing b2 removes b3 too, since b1 then links straight to b4, and
		// b4 is marked to close the gap.
		b2.f_remove(b2);
		assertSame(b4, b1.ballNext);
		assertSame(b1, b4.ballPre);
		assertTrue(b4.isGoPre);
		b6.f_remove(b6);
		assertSame(b6.ballPre, play.ballLast);
		assertNull(play.ballLast.ballNext);
		// Removing the first ball makes b4 the head; the game stays paused and does not count as
		// won while balls remain.
		b1.f_remove(b1);
		assertSame(b4, play.ballFirst);
		assertNull(b4.ballPre);
		assertEquals(GameState.isPause, d.game().mGameState);
		play.ballTotal = 1;
		// b4 goes together with its match b5 and empties the chain, but with one ball still to
		// come the level is not won.
		b4.f_remove(b4);
		assertEquals(GameState.isPause, d.game().mGameState);
		d.frames(20);
		d.tap("b_no");
		// After resuming, the one remaining ball comes in as a chain of one, and removing it with
		// nothing left to come wins.
		d.until("the next ball", () -> play.ballTotal == 0);
		assertSame(play.ballFirst, play.ballLast);
		assertNull(play.ballFirst.ballNext);
		assertEquals(GameState.isPlay, d.game().mGameState);
		play.ballFirst.f_remove(play.ballFirst);
		assertEquals(GameState.isWin, d.game().mGameState);
	}

	@Test
	public void optionsKeepTheBestLevelAndScoresAndSumTheTotalUpToTheBestLevel() {
		GameDriver d = GameDriver.start(AndroidLauncher.class);
		d.frame();
		GameOption option = d.game().mGameOption;
		assertTrue(option.getSound());
		assertTrue(option.getMusic());
		assertEquals(1, option.level);
		option.setBestLevel(3);
		// The best level only rises: 3, then 2, leaves 3.
		option.setBestLevel(2);
		assertEquals(3, option.getBestLevel());
		option.setLevelScore(1, 50);
		// A level score only rises, so 40 does not replace 50.
		option.setLevelScore(1, 40);
		option.setLevelScore(3, 70);
		option.setLevelScore(4, 90);
		assertEquals(50, option.getLevelScore(1));
		// The total sums levels 1 and 3 (50 + 70); level 4's 90 is beyond the best level and does
		// not count.
		assertEquals(120, option.getTotalScore());
		option.setUserName("Ann");
		// An empty name does not replace the stored one.
		option.setUserName("");
		assertEquals("Ann", option.getUserName());
		assertEquals(3, new GameOption().level);
	}

	@Test
	public void levelFileNamesPastTheFilesKeepTheFileDrawnForThem() {
		GameDriver d = GameDriver.start(AndroidLauncher.class);
		d.frame();
		GameOption option = d.game().mGameOption;
		option.level = 5;
		assertEquals("level/easy/5.json", option.getLevelFileName());
		option.level = 250;
		String drawn = option.getLevelFileName();
		// Keeping only the digits turns "level/easy/37.json" into 37.
		int file = Integer.parseInt(drawn.replaceAll("\\D", ""));
		assertTrue(drawn.startsWith("level/easy/") && file >= 1 && file <= 200);
		// The file drawn for level 250 stays the same on later calls and for a fresh GameOption,
		// so it is stored.
		assertEquals(drawn, option.getLevelFileName());
		GameOption restarted = new GameOption();
		restarted.level = 250;
		assertEquals(drawn, restarted.getLevelFileName());
		// Difficulty 2 draws from the hard folder, whose numbers go up to 100.
		restarted.easymediumhard = 2;
		restarted.level = 150;
		String hard = restarted.getLevelFileName();
		assertTrue(hard.startsWith("level/hard/") && Integer.parseInt(hard.replaceAll("\\D", "")) <= 100);
		assertEquals(hard, restarted.getLevelFileName());
	}

	@Test
	public void animationActorPlaysItsFramesAndRemovesItselfWhenAsked() {
		GameDriver d = GameDriver.start(AndroidLauncher.class);
		d.untilMenu();
		Array<TextureRegion> frames = new Array<>();
		for (int i = 1; i <= 3; i++)
			frames.add(d.game().mAssetManager.getIcons().findRegion("ball" + i));
		AnimationActor actor = new AnimationActor(new Animation<>(0.1f, frames), 50, 50);
		Group holder = new Group();
		holder.addActor(actor);
		Array<TextureRegion> drawn = new Array<>();
		SpriteBatch batch = new SpriteBatch() {
			@Override
			public void draw(TextureRegion region, float x, float y, float originX, float originY, float width, float height,
					float scaleX, float scaleY, float rotation) {
				// Records a region only when it differs from the last one drawn, so the list holds
				// the sequence of frames shown.
				if (drawn.isEmpty() || drawn.peek() != region)
					drawn.add(region);
			}
		};
		actor.F_SetRemoveAfterAnimate(true);
		actor.F_StartAnimation();
		// Twelve frames of a thirtieth of a second last 0.4 s, longer than three frames of 0.1 s,
		// so playback ends and the actor takes itself out of its group.
		for (int i = 0; i < 12; i++) {
			d.frame();
			actor.draw(batch, 1);
		}
		assertEquals(frames, drawn);
		assertNull(actor.getParent());
	}

	@Test
	public void appClickListennerOpensTheStorePageOfItsPackage() {
		GameDriver d = GameDriver.start(AndroidLauncher.class);
		d.untilMenu();
		Actor link = new Actor();
		link.setBounds(400, 100, 100, 100);
		link.addListener(new AppClickListenner(d.game(), "com.example.game"));
		d.screen().mGroup.addActor(link);
		d.tap(link);
		// The listener starts a market details intent for the package it was given.
		assertEquals("market://details?id=com.example.game", shadowOf(d.activity).getNextStartedActivity().getDataString());
	}
}
