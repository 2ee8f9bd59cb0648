package ralvavio.hsmobile.commons;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

public class MyUntil {
	/**
	 * The distance from (x1, y1) to (x2, y2).
	 */
	public static float KhoanCachTuADenB(float x1, float y1, float x2, float y2) {
		return Vector2.dst(x1, y1, x2, y2);
	}

	/**
	 * The point at distance s from a towards b; a itself when a and b are the same point.
	 */
	public static Vector2 getPosition(Vector2 a, Vector2 b, float s) {
		float d = a.dst(b);
		if (d == 0)
			return a.cpy();
		return a.cpy().lerp(b, s / d);
	}

	/**
	 * The rotation in degrees that turns something facing up at (cx, cy) to face (x, y).
	 */
	public static float AngleToPoint(float cx, float cy, float x, float y) {
		return MathUtils.atan2(y - cy, x - cx) * MathUtils.radiansToDegrees - 90f;
	}
}
