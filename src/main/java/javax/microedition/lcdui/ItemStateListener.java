package javax.microedition.lcdui;

/**
 * Receives the state changes of the items on a Form.
 */
public interface ItemStateListener {

	public void itemStateChanged(Item item);
}
