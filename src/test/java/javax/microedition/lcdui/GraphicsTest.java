/*
 * Checks Graphics drawing both on mutable images and on bare BufferedImage back buffers: copyArea
 * anchoring, drawRGB clipping, alpha and scaling, colour and stroke state, shapes, clip with
 * translation, text and image anchors, and the eight region transforms. Results are read back
 * pixel by pixel with BufferedImage.getRGB or the HostTest pixel helper, or as ink bounds, which
 * the expected arrays show to be the left, top, right and bottom of the painted pixels, inclusive.
 * Tests that turn on host.antialiasing and call _setScale compare the scaled output with exact
 * pixel patterns.
 */
package javax.microedition.lcdui;

import static org.junit.Assert.*;

import java.awt.image.BufferedImage;

import javax.microedition.HostTest;

import org.junit.Test;

public class GraphicsTest extends HostTest {

    @Test
    public void copyAreaAnchorsTheDestination() {
        Image image = Image.createImage(16, 16);
        Graphics g = image.getGraphics();
        g.setColor(0xFF0000);
        g.fillRect(1, 1, 3, 2);
        // The 3 by 2 source anchored BOTTOM|RIGHT at 10,8 gets its top left at 10 − 3, 8 − 2 = 7,6
        // and covers x 7..9 and y 6..7, so 7,6 and 9,7 are red while 10,8 stays empty.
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
        // At scale 4 each of the two source pixels must fill a 4 by 4 block, red on x 0..3 and
        // green on x 4..7; columns 3, 4 and 7 test both sides of the join and the far edge on
        // every row.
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
            // Both Graphics get the same translate, clip and colour, so fillRect and drawRGB below
            // must paint exactly the same pixels.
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
        // After the 3,2 translation the clip covers x 7..11, y 6..8 and the rectangle x 5..10, y
        // 5..8, so 7,6 is the top-left pixel of their overlap.
        assertEquals(0xFF0000FF, drawn.getRGB(7, 6));

        BufferedImage unclipped = new BufferedImage(16, 8, BufferedImage.TYPE_INT_ARGB);
        Graphics u = new Graphics(unclipped.createGraphics(), unclipped);
        u.translate(2, 1);
        // No clip has been set, so the run translated to x 14..15 on row 1 must reach the last
        // column, 15.
        u.drawRGB(rgb, 0, 6, 12, 0, 2, 1, false);
        assertEquals(0xFF0000FF, unclipped.getRGB(15, 1));
    }

    @Test
    public void drawRGBDrawsTheSameOpaqueDataTwice() {
        // The alpha bytes are zero but processAlpha is false, so both pixels must be drawn opaque
        // as 0xFF123456; the loop repeats with a fresh image and the same array, and both passes
        // must give the same result.
        int[] rgb = { 0x00123456, 0x00123456 };
        for (int i = 0; i < 2; i++) {
            Image image = Image.createImage(4, 4);
            image.getGraphics().drawRGB(rgb, 0, 2, 1, 1, 2, 1, false);
            assertEquals(0xFF123456, pixel(image, 2, 1));
        }
    }

    @Test
    public void colorGreyAndStroke() {
        Graphics g = Image.createImage(4, 4).getGraphics();
        g.setColor(10, 20, 30);
        assertEquals(0xFF0A141E, g.getColor());
        assertEquals(10, g.getRedComponent());
        assertEquals(20, g.getGreenComponent());
        assertEquals(30, g.getBlueComponent());
        // 20 is the mean of 10, 20 and 30.
        assertEquals(20, g.getGrayScale());
        g.setGrayScale(100);
        assertEquals(0xFF646464, g.getColor());
        // The alpha byte AB is dropped, so getColor reports the colour as opaque 0xFF123456.
        g.setColor(0xAB123456);
        assertEquals(0xFF123456, g.getColor());
        assertEquals(0x123456, g.getDisplayColor(0x123456));

        assertEquals(Graphics.SOLID, g.getStrokeStyle());
        g.setStrokeStyle(Graphics.DOTTED);
        assertEquals(Graphics.DOTTED, g.getStrokeStyle());
        try {
            // 2 is neither SOLID nor DOTTED; it is refused and the DOTTED style stays.
            g.setStrokeStyle(2);
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals(Graphics.DOTTED, g.getStrokeStyle());
        }
        // A null font does not fail but falls back to the default font.
        g.setFont(null);
        assertSame(Font.getDefaultFont(), g.getFont());
    }

    @Test
    public void shapesAndDottedLines() {
        Image solid = Image.createImage(20, 20), dotted = Image.createImage(20, 20);
        solid.getGraphics().drawLine(0, 0, 19, 0);
        Graphics d = dotted.getGraphics();
        d.setStrokeStyle(Graphics.DOTTED);
        d.drawLine(0, 0, 19, 0);
        // A solid line across 20 pixels inks all 20, while the dotted one must ink strictly
        // between 5 and 15, leaving gaps along the row.
        assertEquals(20, opaquePixels(solid));
        int dots = opaquePixels(dotted);
        assertTrue("dots " + dots, dots > 5 && dots < 15);

        Image image = Image.createImage(20, 20);
        Graphics g = image.getGraphics();
        g.fillTriangle(0, 0, 10, 0, 0, 10);
        // 1,1 lies inside the triangle, while 9,9 lies past the edge from 10,0 to 0,10 because 9 +
        // 9 > 10.
        assertNotEquals(0, pixel(image, 1, 1));
        assertEquals(0, pixel(image, 9, 9));
        g.drawRect(12, 12, 4, 4);
        // An outlined 4 by 4 rectangle spans x and y 12..16, one pixel more than its size, so
        // 16,16 is on the outline and the inside point 14,14 stays empty.
        assertNotEquals(0, pixel(image, 16, 16));
        assertEquals(0, pixel(image, 14, 14));
        g.fillRoundRect(0, 12, 8, 8, 4, 4);
        // The rounded corner leaves the corner pixel 0,12 empty while the middle point 4,16 is
        // filled.
        assertEquals(0, pixel(image, 0, 12));
        assertNotEquals(0, pixel(image, 4, 16));
        g.fillArc(0, 0, 20, 20, 0, 90);
        // Angles run counterclockwise from 3 o'clock, so 0 to 90 is the upper right quarter of the
        // disc centred at 10,10, where 15,5 lies.
        assertNotEquals(0, pixel(image, 15, 5));

        Image outline = Image.createImage(20, 20);
        outline.getGraphics().drawRoundRect(1, 1, 7, 7, 4, 4);
        // As with drawRect, the outline spans 1..8, one pixel more than the size 7, and the
        // rounding leaves the corner pixel 1,1 empty.
        assertArrayEquals(new int[] { 1, 1, 8, 8 }, ink(outline));
        assertEquals(0, pixel(outline, 1, 1));
        Image arc = Image.createImage(20, 20);
        arc.getGraphics().drawArc(0, 0, 19, 19, 180, 90);
        int[] bounds = ink(arc);
        // 180 to 270 degrees is the lower-left quarter of the circle, so ink runs from column 0 to
        // about the centre and from about the centre row down to 19.
        assertTrue(bounds[0] == 0 && bounds[1] >= 9 && bounds[2] <= 10 && bounds[3] == 19);
    }

    @Test
    public void clipAndTranslate() {
        Image image = Image.createImage(20, 20);
        Graphics g = image.getGraphics();
        g.translate(5, 4);
        assertEquals(5, g.getTranslateX());
        assertEquals(4, g.getTranslateY());
        g.setClip(0, 0, 6, 6);
        g.clipRect(2, 2, 10, 10);
        // clipRect intersects the 0,0,6,6 clip with 2,2,10,10 to give 2,2,4,4 in translated
        // coordinates, which the 5,4 translation moves to device x 7..10 and y 6..9.
        assertEquals(2, g.getClipX());
        assertEquals(2, g.getClipY());
        assertEquals(4, g.getClipWidth());
        assertEquals(4, g.getClipHeight());
        g.fillRect(0, 0, 20, 20);
        assertArrayEquals(new int[] { 7, 6, 10, 9 }, ink(image));
    }

    @Test
    public void textAnchorsAndUnderline() {
        Font font = Font.getDefaultFont();
        int width = font.stringWidth("MM");
        // Each row holds an anchor, the expected left ink column and the expected baseline; for
        // TOP the baseline is 50 plus the baseline position, for BOTTOM it is 50 minus the height
        // plus the baseline position, and anchor 0 is treated like TOP|LEFT.
        int[][] expected = {
            { Graphics.TOP | Graphics.LEFT, 50, 50 + font.getBaselinePosition() },
            { Graphics.BASELINE | Graphics.RIGHT, 50 - width, 50 },
            { Graphics.BOTTOM | Graphics.HCENTER, 50 - width / 2, 50 - font.getHeight() + font.getBaselinePosition() },
            { Graphics.VCENTER | Graphics.LEFT, 50, 50 + font.getBaselinePosition() - font.getHeight() / 2 },
            { 0, 50, 50 + font.getBaselinePosition() },
        };
        for (int[] e : expected) {
            Image image = Image.createImage(100, 100);
            image.getGraphics().drawString("MM", 50, 50, e[0]);
            int[] ink = ink(image);
            assertTrue(e[0] + ": " + ink[0], Math.abs(ink[0] - e[1]) <= 2);
            // MM has no descender, so the lowest ink row plus one should sit on the baseline; both
            // checks allow 2 pixels for glyph side bearings.
            assertTrue(e[0] + ": " + ink[3], Math.abs(ink[3] + 1 - e[2]) <= 2);
        }
        Image plain = Image.createImage(100, 100), underlined = Image.createImage(100, 100);
        plain.getGraphics().drawString("MM", 10, 50, Graphics.BASELINE | Graphics.LEFT);
        Graphics g = underlined.getGraphics();
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_UNDERLINED, Font.SIZE_MEDIUM));
        // Offset 1 and length 2 draw the MM from xMMx at the same place as the plain string.
        g.drawChars("xMMx".toCharArray(), 1, 2, 10, 50, Graphics.BASELINE | Graphics.LEFT);
        // Row 52, two rows below the baseline, is empty under the plain text but holds the
        // underline, which must be the lowest ink in the underlined image.
        assertEquals(0, pixel(plain, 10 + width / 2, 52));
        assertNotEquals(0, pixel(underlined, 10 + width / 2, 52));
        assertEquals(52, ink(underlined)[3]);
    }

    @Test
    public void imageAnchors() {
        Image red = solid(4, 4, 0xFF0000);
        // The 4 by 4 image anchored at 10,10 starts at 10 − 4 = 6 for BOTTOM|RIGHT and 10 − 2 = 8
        // when centred, and anchor 0 behaves like TOP|LEFT.
        int[][] expected = {
            { Graphics.TOP | Graphics.LEFT, 10, 10 },
            { Graphics.BOTTOM | Graphics.RIGHT, 6, 6 },
            { Graphics.VCENTER | Graphics.HCENTER, 8, 8 },
            { 0, 10, 10 },
        };
        for (int[] e : expected) {
            Image image = Image.createImage(20, 20);
            image.getGraphics().drawImage(red, 10, 10, e[0]);
            assertArrayEquals(new int[] { e[1], e[2], e[1] + 3, e[2] + 3 }, ink(image));
        }
    }

    @Test
    public void drawRegionWithTheEightTransforms() {
        int w = 3, h = 2;
        int[] src = { 0xFF000001, 0xFF000002, 0xFF000003, 0xFF000004, 0xFF000005, 0xFF000006 };
        Image image = Image.createRGBImage(src, w, h, true);
        for (int t = 0; t < 8; t++) {
            Image out = Image.createImage(10, 10);
            out.getGraphics().drawRegion(image, 0, 0, w, h, t, 2, 1, Graphics.TOP | Graphics.LEFT);
            // Transforms 4 to 7 turn the region by a quarter, so the drawn size is the 3 by 2
            // source swapped to 2 by 3.
            boolean turned = t >= 4;
            int dw = turned ? h : w, dh = turned ? w : h;
            // Drawn at 2,1, the region's ink runs from 2,1 to 2 + dw − 1, 1 + dh − 1, which is 1 +
            // dw, dh.
            assertArrayEquals("transform " + t, new int[] { 2, 1, 1 + dw, dh }, ink(out));
            for (int y = 0; y < dh; y++) {
                for (int x = 0; x < dw; x++) {
                    int sx, sy;
                    // Each case maps a drawn pixel x,y back to its source pixel; for t 5, drawn
                    // 0,0 comes from source 0,1, the value 4, so the bottom-left of the source
                    // becomes the top-left.
                    switch (t) {
                    case 0: sx = x; sy = y; break;
                    case 1: sx = x; sy = h - 1 - y; break;
                    case 2: sx = w - 1 - x; sy = y; break;
                    case 3: sx = w - 1 - x; sy = h - 1 - y; break;
                    case 4: sx = y; sy = x; break;
                    case 5: sx = y; sy = h - 1 - x; break;
                    case 6: sx = w - 1 - y; sy = x; break;
                    default: sx = w - 1 - y; sy = h - 1 - x; break;
                    }
                    assertEquals("transform " + t, src[sy * w + sx], pixel(out, 2 + x, 1 + y));
                }
            }
            // The anchor uses the size as drawn.
            for (int a : new int[] { Graphics.TOP | Graphics.RIGHT, Graphics.BOTTOM | Graphics.LEFT,
                    Graphics.TOP | Graphics.HCENTER, Graphics.VCENTER | Graphics.LEFT }) {
                out = Image.createImage(24, 24);
                out.getGraphics().drawRegion(image, 0, 0, w, h, t, 12, 12, a);
                // For t 5, where the drawn size is 2 by 3, TOP|RIGHT at 12 puts x0 at 12 − 2 = 10;
                // the centring offsets use integer halves, so for HCENTER x0 is 12 − 1 = 11.
                int x0 = 12 - ((a & Graphics.RIGHT) != 0 ? dw : (a & Graphics.HCENTER) != 0 ? dw / 2 : 0);
                int y0 = 12 - ((a & Graphics.BOTTOM) != 0 ? dh : (a & Graphics.VCENTER) != 0 ? dh / 2 : 0);
                assertArrayEquals("transform " + t + " anchor " + a,
                        new int[] { x0, y0, x0 + dw - 1, y0 + dh - 1 }, ink(out));
            }
        }
    }

    @Test
    public void drawRGBOnTheBackBufferKeepsWhatTransparentPixelsCover() {
        BufferedImage back = new BufferedImage(8, 8, BufferedImage.TYPE_INT_ARGB);
        Graphics g = new Graphics(back.createGraphics(), back);
        g.setColor(0x0000FF);
        g.fillRect(0, 0, 8, 8);
        g.setClip(0, 0, 3, 8);
        // The clip covers x 0..2, so the fourth pixel falls outside it, and the second one has
        // alpha 0.
        g.drawRGB(new int[] { 0xFFFF0000, 0x00FF0000, 0xFFFF0000, 0xFFFF0000 }, 0, 4, 0, 0, 4, 1, true);
        assertEquals(0xFFFF0000, back.getRGB(0, 0));
        // The fully transparent pixel leaves the blue underneath as it was.
        assertEquals(0xFF0000FF, back.getRGB(1, 0));
        assertEquals(0xFFFF0000, back.getRGB(2, 0));
        // The pixel outside the clip is not drawn, so the blue background stays.
        assertEquals(0xFF0000FF, back.getRGB(3, 0));
    }

    @Test
    public void drawRGBWithoutABackBufferBlendsAlpha() {
        Image image = solid(4, 4, 0x0000FF);
        // Alpha 0 leaves the blue, full alpha replaces it with red, and 0x80 must blend both, so
        // red and blue each end up above 0x70.
        image.getGraphics().drawRGB(new int[] { 0x00FF0000, 0xFFFF0000, 0x80FF0000 }, 0, 3, 0, 0, 3, 1, true);
        assertEquals(0xFF0000FF, pixel(image, 0, 0));
        assertEquals(0xFFFF0000, pixel(image, 1, 0));
        int blend = pixel(image, 2, 0);
        assertTrue(((blend >> 16) & 0xFF) > 0x70 && (blend & 0xFF) > 0x70);
    }

    @Test
    public void scaledDrawingUsesScale2x() {
        host.antialiasing = true;
        int r = 0xFFFF0000, b = 0xFF0000FF;
        BufferedImage back = new BufferedImage(8, 8, BufferedImage.TYPE_INT_ARGB);
        Graphics g = new Graphics(back.createGraphics(), back);
        g.setClip(0, 0, 8, 8);
        g._setScale(2);
        // This is the 2 by 2 source with red at the top left and blue elsewhere; at scale 2 that
        // red pixel's lower-right quarter turns blue, because its right and lower neighbours are
        // both blue, which gives the expected rows below.
        g.drawRGB(new int[] { r, b, b, b }, 0, 2, 0, 0, 2, 2, false);

        BufferedImage screen = new BufferedImage(8, 8, BufferedImage.TYPE_INT_ARGB);
        java.awt.Graphics2D g2d = screen.createGraphics();
        g2d.scale(2, 2);
        Graphics s = new Graphics(g2d, screen);
        s._setScale(2);
        // The AWT graphics is already scaled by 2, so the image drawn at 1,1 lands at device 2,2,
        // and it must show the same pattern as the drawRGB result.
        s.drawImage(Image.createRGBImage(new int[] { r, b, b, b }, 2, 2, true), 1, 1, Graphics.TOP | Graphics.LEFT);

        int[][] expected = { { r, r, b, b }, { r, b, b, b }, { b, b, b, b }, { b, b, b, b } };
        for (int y = 0; y < 4; y++) {
            for (int x = 0; x < 4; x++) {
                assertEquals(x + "," + y, expected[y][x], back.getRGB(x, y));
                assertEquals(x + "," + y, expected[y][x], screen.getRGB(2 + x, 2 + y));
            }
        }
    }
}
