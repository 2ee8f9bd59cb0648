package com.zenvirix.eggshoot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import ralvavio.hsmobile.commons.GameState;
import ralvavio.hsmobile.commons.MyScreen;

/**
 * Starts an activity under Robolectric and plays the GL thread's part: it renders frames through
 * libGDX's Android backend, touches the game view and sends it keys.
 */
public class GameDriver {
	static final GL10 GL = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
			(proxy, method, args) -> method.getName().equals("glGetString") ? "OpenGL ES 2.0"
					: method.getReturnType() == int.class ? Integer.valueOf(0) : null);

	static final Field LAST_FRAME_TIME;
	static {
		try {
			LAST_FRAME_TIME = AndroidGraphics.class.getDeclaredField("lastFrameTime");
			LAST_FRAME_TIME.setAccessible(true);
		} catch (NoSuchFieldException e) {
			throw new AssertionError(e);
		}
	}

	public final ActivityController<? extends Activity> controller;
	public final Activity activity;
	public final AndroidGraphics graphics;

	GameDriver(ActivityController<? extends Activity> controller) {
		this.controller = controller;
		activity = controller.get();
		graphics = (AndroidGraphics) Gdx.graphics;
		graphics.onSurfaceCreated(GL, null);
		graphics.onSurfaceChanged(GL, activity.getResources().getDisplayMetrics().widthPixels,
				activity.getResources().getDisplayMetrics().heightPixels);
	}

	public static GameDriver start(Class<? extends Activity> activityClass) {
		// A looping player's pending events double at each of its ends under Robolectric, so the
		// music lasts longer than any test.
		ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
		return new GameDriver(Robolectric.buildActivity(activityClass).setup());
	}

	public MyGdxGame game() {
		return (MyGdxGame) Gdx.app.getApplicationListener();
	}

	public MyScreen screen() {
		return (MyScreen) game().getScreen();
	}

	/**
	 * One frame that takes a thirtieth of a second of game time, then the main looper's thirtieth.
	 */
	public void frame() {
		try {
			LAST_FRAME_TIME.setLong(graphics, System.nanoTime() - 33333333L);
		} catch (IllegalAccessException e) {
			throw new AssertionError(e);
		}
		graphics.onDrawFrame(GL);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(33));
	}

	/**
	 * Renders frames until the condition holds, for at most 20000 frames, a millisecond apart, as
	 * assets load on their own thread meanwhile.
	 */
	public void until(String what, BooleanSupplier condition) {
		for (int i = 0; !condition.getAsBoolean(); i++) {
			assertTrue("timed out waiting for " + what, i < 20000);
			frame();
			try {
				Thread.sleep(1);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/**
	 * The menu's buttons are shown once the assets have loaded.
	 */
	public void untilMenu() {
		until("the menu", () -> screen() instanceof ScreenMenu && Actors.find(screen().mGroup, "bplay") != null);
		frames(40);
	}

	/**
	 * From the menu, the play button; returns once the level select has settled.
	 */
	public void untilLevelSelect() {
		untilMenu();
		tap("bplay");
		until("the level select", () -> screen() instanceof ScreenLevel);
		frames(30);
	}

	/**
	 * From the menu: the play button, then the level's tile; returns once the stars have run and
	 * the chain is under way.
	 */
	public ScreenPlay play(int level) {
		untilLevelSelect();
		tap(tile(level));
		until("the level", () -> screen() instanceof ScreenPlay && game().mGameState == GameState.isPlay);
		return (ScreenPlay) screen();
	}

	/**
	 * The ball that many links along the chain from the given one.
	 */
	public static MyBall chainFrom(MyBall ball, int links) {
		for (int i = 0; i < links && ball != null; i++)
			ball = ball.ballNext;
		return ball;
	}

	public LevelItem tile(int level) {
		for (Actor actor : Actors.all(screen().mGroup, LevelItem.class))
			if (((LevelItem) actor).mLevel == level)
				return (LevelItem) actor;
		return null;
	}

	/**
	 * Aims at the stage point (x, y) and releases there, which shoots.
	 */
	public void shoot(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	/**
	 * From the menu, plays the level and wins it.
	 */
	public ScreenPlay win(int level) {
		return win(play(level));
	}

	/**
	 * Plays the level the play screen has begun with a chain of two balls of one colour: shots that
	 * do not match go away from the chain, and the first that matches pops the whole chain, which
	 * wins. A win takes three shots at most, so six that do not win fail: aimed shots miss.
	 */
	public ScreenPlay win(ScreenPlay play) {
		until("the level", () -> game().mGameState == GameState.isPlay);
		// The second ball copies the colour of the first, which may have come in already.
		play.count_samecolor = play.ballFirst == null ? 2 : 1;
		play.ballTotal = play.ballFirst == null ? 2 : 1;
		until("the chain to slow down", () -> play.ballTotal == 0 && play.speed == play.speedNormal);
		for (int shots = 0; shots < 6 && game().mGameState == GameState.isPlay; shots++) {
			Vector2 p = play.groupPlay.localToStageCoordinates(new Vector2(play.ballFirst.getCenterX(), play.ballFirst.getCenterY()));
			if (play.mFrog.mb_current.id == play.ballFirst.id)
				shoot(p.x, p.y);
			else
				shoot(game().mCameraWidth - p.x, game().mCameraHeight - p.y);
			frames(30);
		}
		assertEquals(GameState.isWin, game().mGameState);
		return play;
	}

	/**
	 * Runs a lifecycle step while a second thread plays the GL thread, whose frames pause and
	 * destroy wait for.
	 */
	public void whileRendering(Runnable step) throws InterruptedException {
		AtomicBoolean done = new AtomicBoolean();
		Thread glThread = new Thread(() -> {
			while (!done.get())
				graphics.onDrawFrame(GL);
		});
		glThread.start();
		try {
			step.run();
		} finally {
			done.set(true);
			glThread.join();
		}
	}

	public void frames(int count) {
		for (int i = 0; i < count; i++)
			frame();
	}

	public Actor find(String region) {
		return Actors.find(screen().mGroup, region);
	}

	/**
	 * Touches the game view at the actor's centre, as a finger would, and lets the frames run.
	 */
	public void tap(Actor actor) {
		Vector2 p = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
		touch(MotionEvent.ACTION_DOWN, p.x, p.y);
		touch(MotionEvent.ACTION_UP, p.x, p.y);
	}

	public void tap(String region) {
		Actor actor = find(region);
		assertTrue("no " + region + " on screen", actor != null);
		tap(actor);
	}

	/**
	 * A touch at the stage point (x, y); the screen's y runs downwards.
	 */
	public void touch(int action, float x, float y) {
		float sx = x * graphics.getWidth() / game().mCameraWidth;
		float sy = graphics.getHeight() - y * graphics.getHeight() / game().mCameraHeight;
		long now = SystemClock.uptimeMillis();
		graphics.getView().dispatchTouchEvent(MotionEvent.obtain(now, now, action, sx, sy, 0));
		frame();
	}

	public void back() {
		graphics.getView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		graphics.getView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		frames(2);
	}
}
