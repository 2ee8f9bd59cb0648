/*
 * Stand-in for a 960x640 desktop window under libGDX's headless backend, whose graphics have no
 * size; frame times come from the backend's graphics.
 */
package hoststubs;

import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;

public class HeadlessWindow extends MockGraphics {
	final Graphics backend;

	public HeadlessWindow(Graphics backend) {
		this.backend = backend;
	}

	@Override
	public int getWidth() {
		return 960;
	}

	@Override
	public int getHeight() {
		return 640;
	}

	@Override
	public int getBackBufferWidth() {
		return 960;
	}

	@Override
	public int getBackBufferHeight() {
		return 640;
	}

	@Override
	public float getDeltaTime() {
		return backend.getDeltaTime();
	}
}
