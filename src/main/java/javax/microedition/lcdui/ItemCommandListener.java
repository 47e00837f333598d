package javax.microedition.lcdui;

/**
 * Receives the commands of an Item; Item stores one.
 */
public interface ItemCommandListener {

	/**
	 * Called when the user selects a command of the item.
	 */
	public void commandAction(Command c, Item item);
}
