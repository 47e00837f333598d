package javax.microedition.media;

/**
 * A constant clock source, handed out by the host through Manager.getSystemTimeBase.
 */
public interface TimeBase {
}
