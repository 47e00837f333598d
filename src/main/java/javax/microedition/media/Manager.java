/*
 * Exposes the static media entry points, each forwarding unchanged to MIDlet._delegate, so that
 * field must be assigned before any of them is called or a NullPointerException follows.
 */
package javax.microedition.media;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.media.protocol.DataSource;
import javax.microedition.midlet.MIDlet;

public class Manager {

    /**
     * These are locator strings for createPlayer(String); this class does not read them itself.
     */
    public static final String TONE_DEVICE_LOCATOR = "device://tone";
    public static final String MIDI_DEVICE_LOCATOR = "device://midi";

    public static String[] getSupportedContentTypes(String protocol) {
        return MIDlet._delegate.getSupportedContentTypes(protocol);
    }

    public static String[] getSupportedProtocols(String content_type) {
        return MIDlet._delegate.getSupportedProtocols(content_type);
    }

    public static Player createPlayer(String locator) throws IOException, MediaException {
        return MIDlet._delegate.createPlayer(locator);
    }

    public static Player createPlayer(InputStream stream, String type) throws IOException, MediaException {
        return MIDlet._delegate.createPlayer(stream, type);
    }

    public static Player createPlayer(DataSource source) throws IOException, MediaException {
        return MIDlet._delegate.createPlayer(source);
    }

    public static TimeBase getSystemTimeBase() {
        return MIDlet._delegate.getSystemTimeBase();
    }

    public static void playTone(int note, int duration, int volume) throws MediaException {
        MIDlet._delegate.playTone(note, duration, volume);
    }

}
