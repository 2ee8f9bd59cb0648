/*
 * Wraps a texture or region as a scene2d Image with centring helpers.
 */
package ralvavio.hsmobile.commons;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class MyImage extends Image {
	public MyImage(Texture texture) {
		super(texture);
	}

	public MyImage(TextureRegion region) {
		super(region);
	}

	/**
	 * Works from the current size: a 100x40 image centred at (480, 320) gets its corner at (430,
	 * 300).
	 */
	public void setPositionCenter(float x, float y) {
		setPosition(x - getWidth() / 2, y - getHeight() / 2);
	}

	public void setOriginCenter() {
		setOrigin(getWidth() / 2, getHeight() / 2);
	}
}
