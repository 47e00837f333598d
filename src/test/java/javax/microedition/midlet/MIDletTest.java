/*
 * Runs a MIDlet's life cycle through the host delegate. The underscore-prefixed calls reach the
 * MIDlet's own methods in order, and the notify and resume calls set the state recorded by the
 * host. The system helpers must mirror the Java runtime.
 */
package javax.microedition.midlet;

import static org.junit.Assert.*;

import javax.microedition.HostTest;
import javax.microedition.io.ConnectionNotFoundException;

import org.junit.Test;

public class MIDletTest extends HostTest {

    @Test
    public void lifeCycleThroughTheHost() throws Exception {
        properties.setProperty("MIDlet-Name", "Test");
        TestMIDlet midlet = new TestMIDlet();
        midlet._startApp();
        midlet._pauseApp();
        midlet._destroyApp(true);
        assertEquals("start pause destroy ", midlet.calls.toString());

        assertEquals("Test", midlet.getAppProperty("MIDlet-Name"));
        // getAppProperty reads the test's properties, so a key that was never set gives null.
        assertNull(midlet.getAppProperty("MIDlet-Vendor"));
        midlet.notifyPaused();
        assertEquals("paused", host.state);
        midlet.resumeRequest();
        assertEquals("active", host.state);
        midlet.notifyDestroyed();
        assertEquals("destroyed", host.state);
        assertFalse(midlet.platformRequest("http://localhost/page"));
        assertEquals(1, midlet.checkPermission("javax.microedition.io.Connector.http"));
    }

    @Test
    public void platformRequestFailureBecomesConnectionNotFound() {
        try {
            // The space makes the URL unparsable, and the failure must come back as a
            // ConnectionNotFoundException that names the URL.
            new TestMIDlet().platformRequest("http://bad host/");
            fail();
        } catch (ConnectionNotFoundException e) {
            assertTrue(e.getMessage().contains("bad host"));
        }
    }

    @Test
    public void systemHelpers() {
        assertEquals(System.getProperty("java.version"), MIDlet._getProperty("java.version"));
        assertNull(MIDlet._getProperty("no.such.property"));
        long free = MIDlet._freeMemory();
        assertTrue(free >= 0 && free <= MIDlet._totalMemory());
    }
}
