package javax.microedition.lcdui;

/**
 * The base of the high-level screens: Form, List, TextBox and Alert.
 */
public abstract class Screen extends Displayable {
}
