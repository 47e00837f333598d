package javax.microedition.midlet;

/**
 * Thrown by the life-cycle methods of a MIDlet when it cannot change to the requested state.
 */
public class MIDletStateChangeException extends Exception {
}
