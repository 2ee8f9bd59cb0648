/*
 * Stand-in for a desktop's input under libGDX's headless backend: it keeps the input processor
 * that the game sets, and the text dialog the game opens last, for the user to answer.
 */
package hoststubs;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;

public class HeadlessInput extends MockInput {
	public InputProcessor processor;
	public TextInputListener dialog;
	public String dialogTitle;

	@Override
	public void setInputProcessor(InputProcessor processor) {
		this.processor = processor;
	}

	@Override
	public InputProcessor getInputProcessor() {
		return processor;
	}

	@Override
	public void getTextInput(TextInputListener listener, String title, String text, String hint) {
		dialog = listener;
		dialogTitle = title;
	}
}
