package javax.microedition;

import static org.junit.Assert.fail;

import java.awt.EventQueue;
import java.util.Properties;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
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

    /** Asserts that the call is refused with an IllegalArgumentException. */
    protected static void refused(Runnable call) {
        try {
            call.run();
            fail();
        } catch (IllegalArgumentException e) {
            // refused
        }
    }

    /** A mutable image filled with one colour. */
    protected static Image solid(int w, int h, int color) {
        Image image = Image.createImage(w, h);
        Graphics g = image.getGraphics();
        g.setColor(color);
        g.fillRect(0, 0, w, h);
        return image;
    }

    protected static int pixel(Image image, int x, int y) {
        int[] p = new int[1];
        image.getRGB(p, 0, 1, x, y, 1, 1);
        return p[0];
    }

    /** The number of fully opaque pixels. */
    protected static int opaquePixels(Image image) {
        int w = image.getWidth(), h = image.getHeight(), n = 0;
        int[] p = new int[w * h];
        image.getRGB(p, 0, w, 0, 0, w, h);
        for (int i = 0; i < p.length; i++) {
            if ((p[i] >>> 24) == 0xFF) {
                n++;
            }
        }
        return n;
    }

    /** The bounds of the pixels that are not fully transparent: x0, y0, x1, y1, inclusive. */
    protected static int[] ink(Image image) {
        int w = image.getWidth(), h = image.getHeight();
        int[] b = { w, h, -1, -1 };
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                if (pixel(image, x, y) != 0) {
                    b[0] = Math.min(b[0], x);
                    b[1] = Math.min(b[1], y);
                    b[2] = Math.max(b[2], x);
                    b[3] = Math.max(b[3], y);
                }
            }
        }
        return b;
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
