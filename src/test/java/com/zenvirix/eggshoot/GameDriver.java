package com.zenvirix.eggshoot;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;

import java.lang.reflect.Proxy;
import java.util.function.BooleanSupplier;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import ralvavio.hsmobile.commons.MyScreen;

/**
 * Starts an activity under Robolectric and plays the GL thread's part: it renders frames through
 * libGDX's Android backend, touches the game view and sends it keys.
 */
public class GameDriver {
	static final GL10 GL = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
			(proxy, method, args) -> method.getName().equals("glGetString") ? "OpenGL ES 2.0"
					: method.getReturnType() == int.class ? Integer.valueOf(0) : null);

	public final Activity activity;
	public final AndroidGraphics graphics;

	GameDriver(Activity activity) {
		this.activity = activity;
		graphics = (AndroidGraphics) Gdx.graphics;
		graphics.onSurfaceCreated(GL, null);
		graphics.onSurfaceChanged(GL, activity.getResources().getDisplayMetrics().widthPixels,
				activity.getResources().getDisplayMetrics().heightPixels);
	}

	public static GameDriver start(Class<? extends Activity> activityClass) {
		ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(3000, 0));
		return new GameDriver(Robolectric.buildActivity(activityClass).setup().get());
	}

	public MyGdxGame game() {
		return (MyGdxGame) Gdx.app.getApplicationListener();
	}

	public MyScreen screen() {
		return (MyScreen) game().getScreen();
	}

	public void frame() {
		graphics.onDrawFrame(GL);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Renders frames until the condition holds, for at most 30 seconds.
	 */
	public void until(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 30000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			frame();
		}
	}

	/**
	 * The menu's buttons are shown once the assets have loaded.
	 */
	public void untilMenu() {
		until("the menu", () -> screen() instanceof ScreenMenu && find(screen().mGroup, "bplay") != null);
		frames(40);
	}

	public void frames(int count) {
		for (int i = 0; i < count; i++)
			frame();
	}

	/**
	 * The first image or image button under the group that shows the atlas region of that name.
	 */
	public static Actor find(Group group, String region) {
		for (Actor actor : group.getChildren()) {
			TextureRegionDrawable drawable = null;
			if (actor instanceof ImageButton && ((ImageButton) actor).getStyle().imageUp instanceof TextureRegionDrawable)
				drawable = (TextureRegionDrawable) ((ImageButton) actor).getStyle().imageUp;
			else if (actor instanceof Image && ((Image) actor).getDrawable() instanceof TextureRegionDrawable)
				drawable = (TextureRegionDrawable) ((Image) actor).getDrawable();
			if (drawable != null && drawable.getRegion() instanceof AtlasRegion
					&& ((AtlasRegion) drawable.getRegion()).name.equals(region))
				return actor;
			if (actor instanceof Group) {
				Actor found = find((Group) actor, region);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	public Actor find(String region) {
		return find(screen().mGroup, region);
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

	public static Array<Actor> all(Group group, Class<?> type) {
		Array<Actor> found = new Array<>();
		for (Actor actor : group.getChildren()) {
			if (type.isInstance(actor))
				found.add(actor);
			if (actor instanceof Group)
				found.addAll(all((Group) actor, type));
		}
		return found;
	}
}
