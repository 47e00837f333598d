package javax.microedition.lcdui;

/**
 * The type of an Alert.
 */
public class AlertType {
}
