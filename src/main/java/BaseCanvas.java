/*
 * Full-screen canvas base that turns both soft-key commands into key presses and maps raw key
 * codes to action codes 0 to 5, with -1 for any code it does not know.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

public abstract class BaseCanvas extends Canvas implements CommandListener {

	// Maps raw key codes to the game's action codes; -4711 and -4712 come
	// from the soft-key commands below.
	public static final int mapKeyCode(int c) {
		System.out.println("KEY PRESSED: "+ c);
		switch (c) {
			case -4712:
				return 5;
			case -4711:
				return 4;
			case -62:
				return 3;
			case -61:
				return 2;
			case -60:
				return 1;
			case -59:
				return 0;
			case -6:
				return 4;
			case -4:
				return 5;
			case -1:
				return 4;
			case KEY_NUM1:
				return 4;
			case KEY_NUM2:
				return 0;
			case KEY_NUM3:
				return 5;
			case KEY_NUM4:
				return 2;
			case KEY_NUM5:
				return 4;
			case KEY_NUM6:
				return 3;
			case KEY_NUM8:
				return 1;
			default:
				return -1;
		}
	}

	public BaseCanvas() {
		setFullScreenMode(true);
		addCommand(new Command("", Command.OK, 2));
		addCommand(new Command("", Command.SCREEN, 1));
		setCommandListener(this);
	}

	public final void commandAction(Command cmd, Displayable displayable) {
		// The OK command was added with priority 2 and the SCREEN command with 1, so the priority
		// alone tells them apart; mapKeyCode turns -4711 into 4 and -4712 into 5.
		if (cmd.getPriority() == 2) {
			keyPressed(-4711);
		} else {
			keyPressed(-4712);
		}
	}

}
