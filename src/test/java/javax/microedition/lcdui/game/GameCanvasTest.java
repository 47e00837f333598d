/*
 * Drives a GameCanvas through its underscore-prefixed key entry points and through its flush
 * methods. A key press is latched into a bit flag that the next getKeyStates read clears. The
 * subclass logs the key callbacks unless key events are suppressed. The flush tests check that
 * off-screen drawing reaches the host's screen image only when flushed. Through a recording
 * adapter, they also check which paint request each flush makes on the event thread and off it.
 */
package javax.microedition.lcdui.game;

import static org.junit.Assert.*;

import java.awt.EventQueue;
import java.awt.image.BufferedImage;

import javax.microedition.HostTest;
import javax.microedition.lcdui.Graphics;

import org.junit.Test;

import host.StandInAdapter;

public class GameCanvasTest extends HostTest {

    /**
     * Logs each key callback and exposes the off-screen Graphics that GameCanvas gives out only
     * through its protected getGraphics.
     */
    static class TestGameCanvas extends GameCanvas {
        final StringBuilder log = new StringBuilder();

        TestGameCanvas(boolean suppressKeyEvents) {
            super(suppressKeyEvents);
        }

        protected void keyPressed(int k) {
            log.append("pressed " + k + " ");
        }

        protected void keyRepeated(int k) {
            log.append("repeated " + k + " ");
        }

        protected void keyReleased(int k) {
            log.append("released " + k + " ");
        }

        Graphics offscreen() {
            return getGraphics();
        }
    }

    @Test
    public void keyStatesAreLatchedUntilRead() {
        TestGameCanvas canvas = new TestGameCanvas(false);
        canvas._keyPressed(38);
        // The key is pressed and released before any read, yet it still shows once, because the
        // press stays latched until getKeyStates reads it and clears it.
        canvas._keyReleased(38);
        assertEquals(GameCanvas.UP_PRESSED, canvas.getKeyStates());
        assertEquals(0, canvas.getKeyStates());

        canvas._keyPressed(10);
        canvas._keyRepeated(10);
        assertEquals(GameCanvas.FIRE_PRESSED, canvas.getKeyStates());
        assertEquals(GameCanvas.FIRE_PRESSED, canvas.getKeyStates());
        canvas._keyReleased(10);
        // This unchecked read takes what was latched before the release, so only the read after it
        // can give 0.
        canvas.getKeyStates();
        assertEquals(0, canvas.getKeyStates());
        assertEquals("pressed 38 released 38 pressed 10 repeated 10 released 10 ", canvas.log.toString());

        // Ten codes are pressed and released with no read between them, so the one read that
        // follows must carry all nine game bits at once.
        int[] codes = { 38, 40, 37, 39, 10, 17, 18, 16, 9, 65 };
        for (int code : codes) {
            canvas._keyPressed(code);
            canvas._keyReleased(code);
        }
        assertEquals(GameCanvas.UP_PRESSED | GameCanvas.DOWN_PRESSED | GameCanvas.LEFT_PRESSED
                | GameCanvas.RIGHT_PRESSED | GameCanvas.FIRE_PRESSED | GameCanvas.GAME_A_PRESSED
                | GameCanvas.GAME_B_PRESSED | GameCanvas.GAME_C_PRESSED | GameCanvas.GAME_D_PRESSED,
                canvas.getKeyStates());
        assertEquals(0, canvas.getKeyStates());
    }

    @Test
    public void suppressedKeyEventsStillSetTheStates() {
        TestGameCanvas canvas = new TestGameCanvas(true);
        canvas._keyPressed(40);
        canvas._keyRepeated(40);
        canvas._keyReleased(40);
        assertEquals(GameCanvas.DOWN_PRESSED, canvas.getKeyStates());
        assertEquals("", canvas.log.toString());
    }

    @Test
    public void flushPutsTheOffscreenPixelsOnTheScreen() throws Exception {
        TestGameCanvas canvas = new TestGameCanvas(false);
        BufferedImage screen = (BufferedImage) host.getImageBuffer();
        Graphics g = canvas.offscreen();
        g.setColor(0xFF0000);
        g.fillRect(0, 0, 10, 10);
        // The host's screen image has no alpha, so its untouched black reads 0xFF000000. Drawing
        // off screen leaves it that way until the flush.
        assertEquals(0xFF000000, screen.getRGB(5, 5));
        canvas.flushGraphics();
        assertEquals(0xFFFF0000, screen.getRGB(5, 5));
        g.setColor(0x00FF00);
        g.fillRect(0, 0, 10, 10);
        // Runs on the event thread and waits for it, so the region flush has finished before the
        // pixel is read.
        EventQueue.invokeAndWait(() -> canvas.flushGraphics(0, 0, 10, 10));
        assertEquals(0xFF00FF00, screen.getRGB(5, 5));
    }

    @Test
    public void flushOnTheEventThreadIsImmediateUnlessTheAppSaysNo() throws Exception {
        assertEquals("immediate immediate region repaint ", flushes());
        // With the property set to "FALSE", both flushes made on the event thread become repaint
        // requests; the flush made off the thread is a repaint both times.
        properties.setProperty("MPP-Flush-Immediately", "FALSE");
        assertEquals("repaint repaint region repaint ", flushes());
    }

    /** Flushes on the event thread (whole and region) and off it, and tells what the adapter was asked. */
    private String flushes() throws Exception {
        final TestGameCanvas canvas = new TestGameCanvas(false);
        final StringBuilder asked = new StringBuilder();
        // Replaces the adapter with one that only records each request, so the returned string
        // shows which of the four paint calls each flush chose.
        canvas._public_adapter = new StandInAdapter(host, canvas) {
            public void paintImmediately() {
                asked.append("immediate ");
            }

            public void paintImmediately(int x, int y, int w, int h) {
                asked.append("immediate region ");
            }

            public void repaint() {
                asked.append("repaint ");
            }

            public void repaint(int x, int y, int w, int h) {
                asked.append("repaint region ");
            }
        };
        EventQueue.invokeAndWait(() -> canvas.flushGraphics());
        EventQueue.invokeAndWait(() -> canvas.flushGraphics(0, 0, 1, 1));
        canvas.flushGraphics();
        return asked.toString();
    }
}
