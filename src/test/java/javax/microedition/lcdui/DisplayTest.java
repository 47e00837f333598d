/*
 * Checks Display against the host installed by HostTest. setCurrent takes effect on the AWT event
 * thread after what is already queued, and the new screen gets its show notice before the old one
 * gets its hide notice. An Alert is made current at once and hides only a Canvas. setCurrentItem
 * shows the Form that holds the item, and the colours come from AWT's SystemColor. Device queries
 * go to whichever host MIDlet._delegate holds at the time of the call.
 */
package javax.microedition.lcdui;

import static org.junit.Assert.*;

import java.awt.EventQueue;
import java.awt.SystemColor;
import java.util.Properties;
import java.util.concurrent.CountDownLatch;

import javax.microedition.HostTest;
import javax.microedition.midlet.MIDlet;

import org.junit.Test;

import host.StandInAdapter;
import host.StandInDelegate;

public class DisplayTest extends HostTest {

    /**
     * Shared by all LoggingCanvas instances, so one string records the order of show and hide
     * notices across screens.
     */
    private final StringBuilder log = new StringBuilder();

    /** A canvas that logs its show and hide notices. */
    class LoggingCanvas extends Canvas {
        final String name;

        LoggingCanvas(String name) {
            this.name = name;
        }

        protected void paint(Graphics g) {
        }

        protected void showNotify() {
            log.append("show " + name + " ");
        }

        protected void hideNotify() {
            log.append("hide " + name + " ");
        }
    }

    private static String calls(Displayable d) {
        return ((StandInAdapter) d._getAdapter()).calls.toString();
    }

    @Test
    public void setCurrentRunsOnTheSerialPath() throws Exception {
        Display display = Display.getDisplay(new TestMIDlet());
        // getDisplay returns the same Display whatever MIDlet is passed, null included.
        assertSame(display, Display.getDisplay(null));
        Form form = new Form("form");
        CountDownLatch gate = new CountDownLatch(1);
        // Blocks the event thread on the latch, so the setCurrent below is queued behind it and
        // cannot run yet.
        EventQueue.invokeLater(() -> {
            try {
                gate.await();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        });
        display.setCurrent(form);
        // getCurrent stays null while the switch waits in the queue.
        assertNull(display.getCurrent());
        gate.countDown();
        runQueue();
        assertSame(form, display.getCurrent());
        assertSame(form, host.getCurrent());
        assertEquals("[showNotify]", calls(form));
    }

    @Test
    public void newScreenIsShownBeforeTheOldIsHidden() throws Exception {
        Display display = Display.getDisplay(null);
        LoggingCanvas a = new LoggingCanvas("a"), b = new LoggingCanvas("b");
        display.setCurrent(a);
        runQueue();
        display.setCurrent(b);
        runQueue();
        // b is shown before a is hidden.
        assertEquals("show a show b hide a ", log.toString());
        // Setting null and then the already current b leaves b current and sends no new notice.
        display.setCurrent(null);
        display.setCurrent(b);
        runQueue();
        assertSame(b, display.getCurrent());
        assertEquals("show a show b hide a ", log.toString());
    }

    @Test
    public void alertIsShownAtOnceAndHidesOnlyACanvas() throws Exception {
        Display display = Display.getDisplay(null);
        Alert alert = new Alert("alert");
        Form next = new Form("next");
        LoggingCanvas canvas = new LoggingCanvas("c");
        display.setCurrent(canvas);
        runQueue();
        // The two-argument setCurrent does not wait for the queue: the alert is current on return
        // and the canvas has already been hidden.
        display.setCurrent(alert, next);
        assertSame(alert, display.getCurrent());
        assertSame(alert, host.getCurrent());
        assertEquals("show c hide c ", log.toString());

        display.setCurrent(next);
        runQueue();
        // Placed over a Form, the alert does not hide it: next still logs only showNotify.
        display.setCurrent(new Alert("again"), canvas);
        assertEquals("[showNotify]", calls(next));

        Alert last = new Alert("last");
        // The queued switch to the canvas does not replace the alert made current at once right
        // after it.
        display.setCurrent(canvas);
        display.setCurrent(last, next);
        runQueue();
        assertSame(last, display.getCurrent());
        assertSame(last, host.getCurrent());

        try {
            // A null alert or a null next screen throws NullPointerException, while an Alert as
            // the next screen throws IllegalArgumentException.
            display.setCurrent(null, next);
            fail();
        } catch (NullPointerException e) {
            // refused
        }
        try {
            display.setCurrent(alert, null);
            fail();
        } catch (NullPointerException e) {
            // refused
        }
        refused(() -> display.setCurrent(alert, new Alert("next")));
    }

    @Test
    public void setCurrentItemShowsTheOwnerAsTheCurrentScreen() throws Exception {
        Display display = Display.getDisplay(new TestMIDlet());
        Form first = new Form("first");
        display.setCurrent(first);
        runQueue();
        Form owner = new Form("owner");
        StringItem item = new StringItem(null, "text");
        owner.append(item);
        // The Form holding the item becomes current, and the earlier form is hidden.
        display.setCurrentItem(item);
        runQueue();
        assertSame(owner, display.getCurrent());
        assertSame(owner, host.getCurrent());
        assertEquals("[showNotify]", calls(owner));
        assertEquals("[showNotify, hideNotify]", calls(first));
    }

    @Test
    public void systemColors() {
        Display display = Display.getDisplay(null);
        assertEquals(SystemColor.window.getRGB(), display.getColor(Display.COLOR_BACKGROUND));
        assertEquals(SystemColor.textText.getRGB(), display.getColor(Display.COLOR_FOREGROUND));
        assertEquals(SystemColor.textHighlight.getRGB(), display.getColor(Display.COLOR_HIGHLIGHTED_BACKGROUND));
        assertEquals(SystemColor.textHighlightText.getRGB(), display.getColor(Display.COLOR_HIGHLIGHTED_FOREGROUND));
        assertEquals(SystemColor.windowBorder.getRGB(), display.getColor(Display.COLOR_BORDER));
        assertEquals(SystemColor.activeCaptionBorder.getRGB(), display.getColor(Display.COLOR_HIGHLIGHTED_BORDER));
        try {
            // 6 is refused, and the message ends with the refused value.
            display.getColor(6);
            fail();
        } catch (IllegalArgumentException e) {
            assertTrue(e.getMessage().endsWith("6"));
        }
    }

    @Test
    public void deviceQueriesGoToTheHost() throws Exception {
        Display display = Display.getDisplay(null);
        // The 240x320 host reports 1 << 24 colours, cannot flash or vibrate, and gives its screen
        // width and height as the best image sizes.
        assertEquals(1 << 24, display.numColors());
        assertTrue(display.isColor());
        assertFalse(display.flashBacklight(100));
        assertFalse(display.vibrate(100));
        assertEquals(240, display.getBestImageWidth(Display.LIST_ELEMENT));
        assertEquals(320, display.getBestImageHeight(Display.ALERT));
        final boolean[] ran = new boolean[1];
        // callSerially runs the Runnable on the AWT event thread, so the flag is read only after
        // the queue wait.
        display.callSerially(() -> ran[0] = EventQueue.isDispatchThread());
        runQueue();
        assertTrue(ran[0]);

        // A host installed after the Display was obtained is still consulted: with 2 colours,
        // isColor turns false.
        MIDlet._delegate = new StandInDelegate(TestMIDlet.class, 96, 64, new Properties()) {
            public int numColors() {
                return 2;
            }
        };
        assertFalse(display.isColor());
    }
}
