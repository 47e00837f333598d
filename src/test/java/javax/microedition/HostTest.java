package javax.microedition;

import java.awt.EventQueue;
import java.util.Properties;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import org.junit.Before;

import host.StandInDelegate;

/**
 * Installs a fresh stand-in host as MIDlet._delegate before each test, as the player does before
 * it starts a MIDlet.
 */
public abstract class HostTest {

    protected StandInDelegate host;
    protected Properties properties = new Properties();

    @Before
    public void installHost() {
        host = new StandInDelegate(TestMIDlet.class, 240, 320, properties);
        MIDlet._delegate = host;
        Display.getDisplay(null)._setCurrentDisplayable(null);
    }

    /** Lets what is queued on the AWT event thread run. */
    protected static void runQueue() throws Exception {
        EventQueue.invokeAndWait(() -> { });
    }

    /** A MIDlet that records its life-cycle calls. */
    public static class TestMIDlet extends MIDlet {
        public final StringBuilder calls = new StringBuilder();

        protected void startApp() {
            calls.append("start ");
        }

        protected void pauseApp() {
            calls.append("pause ");
        }

        protected void destroyApp(boolean unconditional) {
            calls.append("destroy ");
        }
    }
}
