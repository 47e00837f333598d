package javax.microedition.lcdui;

/**
 * Receives the commands of an Item; Item stores one.
 */
public interface ItemCommandListener {
}
