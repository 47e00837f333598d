// A stand-in for the MIDlet host, which is not part of this project (see README.md).
package host;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Adapter;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.CustomItem;
import javax.microedition.lcdui.Graphics;

/**
 * A stand-in for the MIDlet host's renderer of one screen or item (see StandInDelegate). A Canvas
 * is painted into an off-screen image of the screen's size and copied to the host's screen; a
 * CustomItem is painted into an image of its preferred content size, kept between repaints and made
 * anew when that size changes. Neither image has transparency. The other requests are only
 * recorded, where a real host would lay out and refresh its widgets.
 */
public class StandInAdapter implements Adapter {

    private final StandInDelegate host;
    private final Object component;
    private Graphics offscreenGraphics = null;

    /** The image the component is painted into: the off-screen image of a Canvas or CustomItem. */
    public BufferedImage image = null;
    /** The names of the requests that were only recorded, in order. */
    public final List<String> calls = new ArrayList<String>();

    public StandInAdapter(StandInDelegate host, Object component) {
        this.host = host;
        this.component = component;
        if (component instanceof Canvas) {
            // A screen has no transparency.
            image = new BufferedImage(host.getWidth(), host.getHeight(), BufferedImage.TYPE_INT_RGB);
        }
    }

    public void didChange() {
        calls.add("didChange");
    }

    public void invalidate() {
        calls.add("invalidate");
    }

    public void repaint() {
        repaint(0, 0, host.getWidth(), host.getHeight());
    }

    public void repaint(int x, int y, int width, int height) {
        if (component instanceof Canvas) {
            Graphics g = new Graphics(image.createGraphics(), image);
            g.setClip(x, y, width, height);
            ((Canvas) component)._paint(g);
            host.getGraphics().drawImage(image, 0, 0, null);
        } else if (component instanceof CustomItem) {
            CustomItem item = (CustomItem) component;
            int w = Math.max(1, item._getPrefContentWidth(-1));
            int h = Math.max(1, item._getPrefContentHeight(-1));
            if (image == null || image.getWidth() != w || image.getHeight() != h) {
                image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            }
            Graphics g = new Graphics(image.createGraphics(), image);
            g.setClip(0, 0, w, h);
            g.clipRect(x, y, width, height);
            item._paint(g, w, h);
        }
    }

    public void paintImmediately() {
        repaint();
    }

    public void paintImmediately(int x, int y, int width, int height) {
        repaint(x, y, width, height);
    }

    public double getScale() {
        return 1.0;
    }

    public void showNotify() {
        calls.add("showNotify");
    }

    public void hideNotify() {
        calls.add("hideNotify");
    }

    public Graphics getOffscreenGraphics() {
        if (offscreenGraphics == null) {
            offscreenGraphics = new Graphics(image.createGraphics(), image);
            offscreenGraphics.setClip(0, 0, image.getWidth(), image.getHeight());
        }
        return offscreenGraphics;
    }
}
