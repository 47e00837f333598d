package javax.microedition.io;

import java.io.IOException;

/**
 * Thrown when a connection target cannot be found or its protocol is not supported.
 * MIDlet.platformRequest turns every failure of the host into this exception.
 */
public class ConnectionNotFoundException extends IOException {

    public ConnectionNotFoundException(String s) {
        super(s);
    }
}
