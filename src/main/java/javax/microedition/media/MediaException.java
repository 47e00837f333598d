package javax.microedition.media;

/**
 * Thrown by Manager and the host when a media request cannot be served.
 */
public class MediaException extends Exception {

    public MediaException(String reason) {
        super(reason);
    }
}
