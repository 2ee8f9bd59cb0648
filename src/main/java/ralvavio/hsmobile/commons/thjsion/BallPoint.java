package ralvavio.hsmobile.commons.thjsion;

/**
 * One point of a level's path. A scale of 0 hides a ball there; a positive state makes the chain
 * fall back to its normal speed.
 */
public class BallPoint {
	public float x;
	public float y;
	public float scale;
	public int state;
}
