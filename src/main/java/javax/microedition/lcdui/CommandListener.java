package javax.microedition.lcdui;

/**
 * Receives the commands that the user selects on a Displayable.
 */
public interface CommandListener {

	public void commandAction(Command c, Displayable d);
}
