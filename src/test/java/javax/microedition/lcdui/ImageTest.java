/*
 * Checks Image creation and read-back: mutable images drawn through their Graphics and read with
 * getRGB, immutable copies, PNG data read from a byte range or a stream, regions with a transform,
 * ARGB arrays with and without alpha, and scaled AWT copies made at the host's scale factors. R
 * and B are opaque red and blue, the colours used in the expected pixels.
 */
package javax.microedition.lcdui;

import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.microedition.HostTest;
import javax.microedition.lcdui.game.Sprite;

import org.junit.Test;

public class ImageTest extends HostTest {

    private static final int R = 0xFFFF0000, B = 0xFF0000FF;

    @Test
    public void mutableImageIsDrawnAndRead() {
        // A zero width or height is refused.
        refused(() -> Image.createImage(0, 5));
        refused(() -> Image.createImage(5, 0));
        Image image = Image.createImage(6, 4);
        assertTrue(image.isMutable());
        assertEquals(6, image.getWidth());
        assertEquals(4, image.getHeight());
        Graphics g = image.getGraphics();
        g.setColor(0xFF0000);
        g.fillRect(2, 1, 2, 2);
        int[] rgb = new int[10];
        // The red fill covers x 2..3, y 1..2; the 3 by 2 region from 1,1 is written from index 1
        // with a scan length of 3, so row y 1 fills indices 1..3 with 0,R,R and row y 2 fills 4..6
        // with the same, leaving the other indices 0.
        image.getRGB(rgb, 1, 3, 1, 1, 3, 2);
        assertArrayEquals(new int[] { 0, 0, R, R, 0, R, R, 0, 0, 0 }, rgb);
    }

    @Test
    public void immutableImages() throws IOException {
        Image copy = Image.createImage(solid(3, 3, 0xFF0000));
        assertFalse(copy.isMutable());
        // Copying an image that is already immutable gives back the same object.
        assertSame(copy, Image.createImage(copy));
        assertEquals(R, pixel(copy, 2, 2));
        try {
            copy.getGraphics();
            fail();
        } catch (IllegalStateException e) {
            // immutable
        }
        try {
            Image.createImage("/no/such/image.png");
            fail();
        } catch (IOException e) {
            // missing
        }

        BufferedImage png = new BufferedImage(3, 2, BufferedImage.TYPE_INT_ARGB);
        png.setRGB(2, 1, B);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Two leading bytes sit in front of the PNG, so both the byte-array and the stream forms
        // must start reading at offset 2.
        out.write(new byte[] { 1, 2 });
        ImageIO.write(png, "png", out);
        byte[] bytes = out.toByteArray();
        Image fromBytes = Image.createImage(bytes, 2, bytes.length - 2);
        Image fromStream = Image.createImage(new ByteArrayInputStream(bytes, 2, bytes.length - 2));
        for (Image image : new Image[] { fromBytes, fromStream }) {
            assertFalse(image.isMutable());
            assertEquals(3, image.getWidth());
            assertEquals(B, pixel(image, 2, 1));
            assertEquals(0, pixel(image, 0, 0));
        }
        // The first ten bytes begin with the two extra bytes and are not a decodable image.
        refused(() -> Image.createImage(bytes, 0, 10));
    }

    @Test
    public void regionWithAQuarterTurn() {
        Image source = Image.createRGBImage(new int[] { R, B, B, B, B, B, B, B }, 4, 2, true);
        // Turning the 4 by 2 source by a quarter gives 2 by 4, and the red source pixel 0,0 moves
        // to the top right, 1,0.
        Image turned = Image.createImage(source, 0, 0, 4, 2, Sprite.TRANS_ROT90);
        assertEquals(2, turned.getWidth());
        assertEquals(4, turned.getHeight());
        assertEquals(R, pixel(turned, 1, 0));
        assertEquals(B, pixel(turned, 0, 0));
        // With no transform the region's 0,0 is source pixel 1,0, which is blue.
        Image part = Image.createImage(source, 1, 0, 2, 2, Sprite.TRANS_NONE);
        assertEquals(2, part.getWidth());
        assertEquals(B, pixel(part, 0, 0));
    }

    @Test
    public void rgbImagesWithAndWithoutAlpha() {
        // With alpha off, each pixel is made opaque: 0x80FF0000 becomes R and 0x0000FF00 becomes
        // 0xFF00FF00.
        int[] rgb = { 0x80FF0000, 0x0000FF00 };
        Image alpha = Image.createRGBImage(rgb, 2, 1, true);
        Image opaque = Image.createRGBImage(rgb, 2, 1, false);
        assertEquals(0x80FF0000, pixel(alpha, 0, 0));
        assertEquals(0, pixel(alpha, 1, 0) >>> 24);
        assertEquals(R, pixel(opaque, 0, 0));
        assertEquals(0xFF00FF00, pixel(opaque, 1, 0));
        assertFalse(opaque.isMutable());
        assertTrue(Image._createMutableRGBImage(rgb, 2, 1, true).isMutable());
    }

    @Test
    public void scaledCopies() {
        host.antialiasing = true;
        Image image = Image.createRGBImage(new int[] { R, B, B, B }, 2, 2, true);
        // At scale 2 the red pixel covers x 0..1 of the top row, but 1,1, its lower-right corner,
        // is blue because both neighbours of the red pixel are blue.
        BufferedImage x2 = (BufferedImage) image._getScaledAWTImage(2);
        assertEquals(4, x2.getWidth());
        assertEquals(R, x2.getRGB(1, 0));
        assertEquals(B, x2.getRGB(1, 1));
        BufferedImage x4 = (BufferedImage) image._getScaledAWTImage(4);
        assertEquals(8, x4.getWidth());
        assertEquals(R, x4.getRGB(2, 1));
        assertEquals(B, x4.getRGB(3, 1));
        assertEquals(B, x4.getRGB(7, 7));
        BufferedImage x3 = (BufferedImage) image._getScaledAWTImage(3);
        assertEquals(6, x3.getHeight());
        assertEquals(R, x3.getRGB(2, 2));
        assertEquals(B, x3.getRGB(3, 3));
        host.antialiasing = false;
        // With antialiasing off, the doubled copy keeps the full 2 by 2 red block, so 1,1 stays
        // red; at scale 1 the image's own awtImage is returned.
        BufferedImage resampled = (BufferedImage) image._getScaledAWTImage(2);
        assertEquals(R, resampled.getRGB(1, 1));
        assertSame(image.awtImage, image._getScaledAWTImage(1));
    }

    @Test
    public void immutableCopyScalesWhatWasCopied() {
        host.antialiasing = true;
        Image source = Image.createImage(2, 2);
        source.getGraphics().setColor(0xFF0000);
        source.getGraphics().fillRect(0, 0, 2, 2);
        // The copy is taken after the red fill, so its scaled version must show red out to the far
        // corner 3,3.
        Image copy = Image.createImage(source);
        BufferedImage scaled = (BufferedImage) copy._getScaledAWTImage(2);
        assertEquals(4, scaled.getWidth());
        assertEquals(R, scaled.getRGB(3, 3));
    }
}
