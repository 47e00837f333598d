/*
 * Checks CustomItem against the host's adapter, whose painted image and call log the test reads. A
 * repaint sizes that image from the preferred content size and paints the item into it, and
 * invalidate reaches the adapter. Each underscore-prefixed entry point reaches the matching
 * protected handler. Size queries are multiplied by the adapter's scale and truncated.
 * getGameAction maps the negative arrow codes and 17.
 */
package javax.microedition.lcdui;

import static org.junit.Assert.*;

import javax.microedition.HostTest;

import org.junit.Test;

import host.StandInAdapter;

public class CustomItemTest extends HostTest {

    static class TestItem extends CustomItem {
        final StringBuilder log = new StringBuilder();

        TestItem() {
            super("item");
        }

        protected int getMinContentWidth() {
            return 25;
        }

        protected int getMinContentHeight() {
            return 11;
        }

        protected int getPrefContentWidth(int height) {
            return 31;
        }

        protected int getPrefContentHeight(int width) {
            return 7;
        }

        protected void paint(Graphics g, int w, int h) {
            g.setColor(0x00FF00);
            g.fillRect(0, 0, w, h);
            // A pixel whose alpha byte is 0, drawn with processAlpha false, still paints opaque
            // red over the green at (0, 0).
            g.drawRGB(new int[] { 0x00FF0000 }, 0, 1, 0, 0, 1, 1, false);
        }

        protected boolean traverse(int dir, int w, int h, int[] rect) {
            log.append("traverse " + dir + " ");
            return true;
        }

        protected void traverseOut() {
            log.append("out ");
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

        void requestRepaint() {
            repaint();
        }

        void requestLayout() {
            invalidate();
        }
    }

    @Test
    public void paintedThroughTheHost() {
        TestItem item = new TestItem();
        StandInAdapter adapter = (StandInAdapter) item._getAdapter();
        item.requestRepaint();
        // The image takes the preferred content size, 31 by 7, not the minimum of 25 by 11.
        assertEquals(31, adapter.image.getWidth());
        assertEquals(7, adapter.image.getHeight());
        assertEquals(0xFF00FF00, adapter.image.getRGB(30, 6));
        assertEquals(0xFFFF0000, adapter.image.getRGB(0, 0));
        item.repaint(2, 1, 1, 1);
        assertEquals(0xFFFF0000, adapter.image.getRGB(0, 0));
        item.requestLayout();
        // invalidate is the only entry in the log: neither repaint above added one.
        assertEquals("[invalidate]", adapter.calls.toString());
    }

    @Test
    public void eventsReachTheItem() {
        TestItem item = new TestItem();
        // Canvas.DOWN reaches traverse as 6, and traverse's true result is returned unchanged.
        assertTrue(item._traverse(Canvas.DOWN, 100, 100, new int[4]));
        item._traverseOut();
        item._keyPressed(38);
        item._keyRepeated(38);
        item._keyReleased(38);
        item._pointerPressed(1, 2);
        item._pointerDragged(3, 4);
        item._pointerReleased(5, 6);
        item._showNotify();
        item._hideNotify();
        item._sizeChanged(40, 20);
        assertEquals("traverse 6 out pressed 38 repeated 38 released 38 down 1,2 drag 3,4 up 5,6 show hide size 40x20 ",
                item.log.toString());
    }

    @Test
    public void sizeQueriesAreScaledAndTruncated() {
        TestItem item = new TestItem();
        // With scale 1.5 each content size is multiplied and cut toward zero: 25 gives 37, 11
        // gives 16, 31 gives 46 and 7 gives 10.
        item._setAdapter(new StandInAdapter(host, item) {
            public double getScale() {
                return 1.5;
            }
        });
        assertEquals(37, item._getMinContentWidth());
        assertEquals(16, item._getMinContentHeight());
        assertEquals(46, item._getPrefContentWidth(-1));
        assertEquals(10, item._getPrefContentHeight(-1));
    }

    @Test
    public void gameActions() {
        TestItem item = new TestItem();
        int[] actions = { Canvas.UP, Canvas.DOWN, Canvas.LEFT, Canvas.RIGHT, Canvas.FIRE };
        for (int i = 0; i < actions.length; i++) {
            // Key codes -1 to -5 give UP, DOWN, LEFT, RIGHT and FIRE in that order.
            assertEquals(actions[i], item.getGameAction(-1 - i));
        }
        // 17 gives GAME_A, while the star key gives no action.
        assertEquals(Canvas.GAME_A, item.getGameAction(17));
        assertEquals(0, item.getGameAction(Canvas.KEY_STAR));
    }
}
