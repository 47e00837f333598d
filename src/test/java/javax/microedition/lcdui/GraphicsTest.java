package javax.microedition.lcdui;

import static org.junit.Assert.*;

import java.awt.image.BufferedImage;

import javax.microedition.HostTest;

import org.junit.Test;

public class GraphicsTest extends HostTest {

    static int pixel(Image image, int x, int y) {
        int[] p = new int[1];
        image.getRGB(p, 0, 1, x, y, 1, 1);
        return p[0];
    }

    @Test
    public void copyAreaAnchorsTheDestination() {
        Image image = Image.createImage(16, 16);
        Graphics g = image.getGraphics();
        g.setColor(0xFF0000);
        g.fillRect(1, 1, 3, 2);
        image.getGraphics().copyArea(1, 1, 3, 2, 10, 8, Graphics.BOTTOM | Graphics.RIGHT);
        assertEquals(0xFFFF0000, pixel(image, 7, 6));
        assertEquals(0xFFFF0000, pixel(image, 9, 7));
        assertEquals(0, pixel(image, 10, 8));
    }

    @Test
    public void drawRGBAtScale4ScalesBothPasses() {
        host.antialiasing = true;
        BufferedImage back = new BufferedImage(16, 8, BufferedImage.TYPE_INT_ARGB);
        Graphics g = new Graphics(back.createGraphics(), back);
        g.setClip(0, 0, 16, 8);
        g._setScale(4);
        g.drawRGB(new int[] { 0xFFFF0000, 0xFF00FF00 }, 0, 2, 0, 0, 2, 1, false);
        for (int y = 0; y < 4; y++) {
            assertEquals(0xFFFF0000, back.getRGB(3, y));
            assertEquals(0xFF00FF00, back.getRGB(4, y));
            assertEquals(0xFF00FF00, back.getRGB(7, y));
        }
    }

    @Test
    public void drawRGBOnTheBackBufferClipsLikeFillRect() {
        BufferedImage filled = new BufferedImage(20, 20, BufferedImage.TYPE_INT_ARGB);
        BufferedImage drawn = new BufferedImage(20, 20, BufferedImage.TYPE_INT_ARGB);
        Graphics f = new Graphics(filled.createGraphics(), filled);
        Graphics d = new Graphics(drawn.createGraphics(), drawn);
        int[] rgb = new int[24];
        java.util.Arrays.fill(rgb, 0xFF0000FF);
        for (Graphics g : new Graphics[] { f, d }) {
            g.translate(3, 2);
            g.setClip(4, 4, 5, 3);
            g.setColor(0x0000FF);
        }
        f.fillRect(2, 3, 6, 4);
        d.drawRGB(rgb, 0, 6, 2, 3, 6, 4, false);
        for (int y = 0; y < 20; y++) {
            for (int x = 0; x < 20; x++) {
                assertEquals(x + "," + y, filled.getRGB(x, y), drawn.getRGB(x, y));
            }
        }
        assertEquals(0xFF0000FF, drawn.getRGB(7, 6));
    }

    @Test
    public void drawRGBDrawsTheSameOpaqueDataTwice() {
        int[] rgb = { 0x00123456, 0x00123456 };
        for (int i = 0; i < 2; i++) {
            Image image = Image.createImage(4, 4);
            image.getGraphics().drawRGB(rgb, 0, 2, 1, 1, 2, 1, false);
            assertEquals(0xFF123456, pixel(image, 2, 1));
        }
    }
}
