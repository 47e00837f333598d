/*
 * Checks that the Manager calls reach the host delegate and return its answers. Also checks that a
 * ContentDescriptor returns the content type it was built with, including null.
 */
package javax.microedition.media;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;

import javax.microedition.HostTest;
import javax.microedition.media.protocol.ContentDescriptor;
import javax.microedition.media.protocol.DataSource;

import org.junit.Test;

public class ManagerTest extends HostTest {

    @Test
    public void callsReachTheHost() throws Exception {
        assertArrayEquals(host.getSupportedContentTypes("device"), Manager.getSupportedContentTypes("device"));
        // A protocol the host does not serve gives an empty array rather than null.
        assertEquals(0, Manager.getSupportedContentTypes("http").length);
        assertArrayEquals(new String[] { "device" }, Manager.getSupportedProtocols(null));
        assertNotNull(Manager.createPlayer(Manager.TONE_DEVICE_LOCATOR));
        assertNotNull(Manager.createPlayer(Manager.MIDI_DEVICE_LOCATOR));
        assertNotNull(Manager.createPlayer(new ByteArrayInputStream(new byte[0]), "audio/x-wav"));
        assertNotNull(Manager.createPlayer(new DataSource() { }));
        assertSame(host.getSystemTimeBase(), Manager.getSystemTimeBase());
        Manager.playTone(60, 100, 50);
        try {
            // The host has no player for this locator, and the error message must name the
            // locator.
            Manager.createPlayer("http://localhost/a.wav");
            fail();
        } catch (MediaException e) {
            assertTrue(e.getMessage().contains("a.wav"));
        }
    }

    @Test
    public void contentDescriptorKeepsItsType() {
        assertEquals("audio/x-wav", new ContentDescriptor("audio/x-wav").getContentType());
        assertNull(new ContentDescriptor(null).getContentType());
    }
}
