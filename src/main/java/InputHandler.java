/**
 * Receives the key presses of the menu it is registered with through Menu.setListener. The key
 * code is the raw one; BaseCanvas.mapKeyCode turns it into the game's action code.
 */
public interface InputHandler {

	void handleKey(int keyCode, Menu menu);

}
