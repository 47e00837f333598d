/*
 * Drives Canvas through the host installed by HostTest. A current canvas is painted into the
 * host's screen buffer, and partial and full repaints land where requested. The
 * underscore-prefixed entry points call the matching protected handlers. A key release with a
 * frame lag arrives later on the AWT event thread. Key codes and game actions map onto each other
 * in both directions.
 */
package javax.microedition.lcdui;

import static org.junit.Assert.*;

import java.awt.EventQueue;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;

import javax.microedition.HostTest;

import org.junit.Test;

public class CanvasTest extends HostTest {

    /** A canvas that fills itself with one colour and logs its events. */
    static class TestCanvas extends Canvas {
        /**
         * A StringBuffer, because the delayed key release appends from the event thread while the
         * test thread polls the log.
         */
        final StringBuffer log = new StringBuffer();
        int color = 0xFF0000;
        /**
         * Volatile, so values written on the event thread are seen by the test thread that waits
         * for them.
         */
        volatile boolean releasedOnEventThread;
        volatile long releasedAt;

        protected void paint(Graphics g) {
            g.setColor(color);
            g.fillRect(0, 0, getWidth(), getHeight());
            // One pixel whose alpha byte is 0, drawn with processAlpha false, which must still
            // show as opaque blue at (20, 20).
            g.drawRGB(new int[] { 0x0000FF }, 0, 1, 20, 20, 1, 1, false);
        }

        protected void keyPressed(int k) {
            log.append("pressed " + k + " ");
        }

        protected void keyRepeated(int k) {
            log.append("repeated " + k + " ");
        }

        protected void keyReleased(int k) {
            releasedOnEventThread = EventQueue.isDispatchThread();
            releasedAt = System.nanoTime();
            log.append("released " + k + " ");
        }

        protected void pointerPressed(int x, int y) {
            log.append("down " + x + "," + y + " ");
        }

        protected void pointerDragged(int x, int y) {
            log.append("drag " + x + "," + y + " ");
        }

        protected void pointerReleased(int x, int y) {
            log.append("up " + x + "," + y + " ");
        }

        protected void showNotify() {
            log.append("show ");
        }

        protected void hideNotify() {
            log.append("hide ");
        }

        protected void sizeChanged(int w, int h) {
            log.append("size " + w + "x" + h + " ");
        }
    }

    private int screen(int x, int y) {
        // Reads one ARGB pixel of the host's screen buffer, which this cast requires to be a
        // BufferedImage.
        return ((BufferedImage) host.getImageBuffer()).getRGB(x, y);
    }

    @Test
    public void currentCanvasIsPaintedOnTheHostsScreen() throws Exception {
        TestCanvas canvas = new TestCanvas();
        Display.getDisplay(null).setCurrent(canvas);
        // setCurrent takes effect through the event queue, so the test waits for the queue before
        // reading pixels.
        runQueue();
        assertEquals(0xFFFF0000, screen(0, 0));
        assertEquals(0xFFFF0000, screen(239, 319));
        // Opaque RGB data shows on the screen whatever its alpha byte holds.
        assertEquals(0xFF0000FF, screen(20, 20));
        assertEquals("show ", canvas.log.toString());

        canvas.color = 0x00FF00;
        canvas.repaint(0, 0, 10, 10);
        // serviceRepaints must finish the pending repaint before it returns, so no queue wait is
        // needed here.
        canvas.serviceRepaints();
        // The clip of repaint(0, 0, 10, 10) covers pixels 0..9, so (9, 9) turns green while (10,
        // 10) keeps the earlier red.
        assertEquals(0xFF00FF00, screen(9, 9));
        assertEquals(0xFFFF0000, screen(10, 10));
        canvas.color = 0x0000FF;
        canvas.repaint();
        canvas.serviceRepaints();
        assertEquals(0xFF0000FF, screen(100, 100));
    }

    @Test
    public void eventsReachTheHandlers() {
        TestCanvas canvas = new TestCanvas();
        canvas._keyPressed(Canvas.KEY_NUM5);
        canvas._keyRepeated(Canvas.KEY_NUM5);
        canvas._keyReleased(Canvas.KEY_NUM5);
        canvas._pointerPressed(1, 2);
        canvas._pointerDragged(3, 4);
        canvas._pointerReleased(5, 6);
        canvas._showNotify();
        canvas._hideNotify();
        canvas._sizeChanged(100, 80);
        assertEquals("pressed 53 repeated 53 released 53 down 1,2 drag 3,4 up 5,6 show hide size 100x80 ",
                canvas.log.toString());
        // Called directly, the release runs on the test thread, not on the event thread.
        assertFalse(canvas.releasedOnEventThread);
        // 38 is AWT's VK_UP code, and getKeyName returns AWT's text for that key.
        assertEquals(KeyEvent.getKeyText(KeyEvent.VK_UP), canvas.getKeyName(38));
    }

    @Test
    public void keyReleaseWithAFrameLagArrivesLaterOnTheEventThread() throws Exception {
        TestCanvas canvas = new TestCanvas();
        // The check below requires at least 40000000 ns, that is 40 ms or twice this lag of 20,
        // between the call and the handler.
        canvas._frame_lag = 20;
        long start = System.nanoTime();
        canvas._keyReleased(38);
        // Nothing is logged right after the call, because the release is delivered later.
        assertEquals("", canvas.log.toString());
        long end = System.currentTimeMillis() + 5000;
        // Polls for up to 5 seconds so a slow machine does not fail the test, and stops as soon as
        // the log fills.
        while (canvas.log.length() == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(5);
        }
        assertEquals("released 38 ", canvas.log.toString());
        assertTrue(canvas.releasedOnEventThread);
        assertTrue(canvas.releasedAt - start >= 40000000L);
    }

    @Test
    public void keyCodesAndGameActionsAgree() {
        TestCanvas canvas = new TestCanvas();
        int[] actions = { Canvas.UP, Canvas.DOWN, Canvas.LEFT, Canvas.RIGHT, Canvas.FIRE, Canvas.GAME_A,
                Canvas.GAME_B, Canvas.GAME_C, Canvas.GAME_D };
        int[] digits = { Canvas.KEY_NUM2, Canvas.KEY_NUM8, Canvas.KEY_NUM4, Canvas.KEY_NUM6, Canvas.KEY_NUM5,
                Canvas.KEY_NUM1, Canvas.KEY_NUM3, Canvas.KEY_NUM7, Canvas.KEY_NUM9 };
        for (int i = 0; i < actions.length; i++) {
            // Each game action survives the round trip through its key code, and digits 2, 8, 4,
            // 6, 5, 1, 3, 7, 9 give UP, DOWN, LEFT, RIGHT, FIRE and GAME_A to GAME_D in that
            // order.
            assertEquals(actions[i], canvas.getGameAction(canvas.getKeyCode(actions[i])));
            assertEquals(actions[i], canvas.getGameAction(digits[i]));
        }
        // 0, star and pound have no game action, so getGameAction returns 0 for them.
        assertEquals(0, canvas.getGameAction(Canvas.KEY_NUM0));
        assertEquals(0, canvas.getGameAction(Canvas.KEY_STAR));
        assertEquals(0, canvas.getGameAction(Canvas.KEY_POUND));
        // getKeyCode refuses 3 as a game action with IllegalArgumentException.
        refused(() -> canvas.getKeyCode(3));
    }
}
