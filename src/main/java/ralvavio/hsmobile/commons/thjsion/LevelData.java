package ralvavio.hsmobile.commons.thjsion;

import com.badlogic.gdx.utils.Array;

/**
 * A level file: the path from the entry point to the skull, the skull and the frog, in the 960x640
 * play area.
 */
public class LevelData {
	public Array<BallPoint> ballpoints;
	public float skullX;
	public float skullY;
	public float skullRotation;
	public float frogX;
	public float frogY;
}
