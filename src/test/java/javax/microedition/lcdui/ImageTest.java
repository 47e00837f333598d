package javax.microedition.lcdui;

import static org.junit.Assert.*;

import java.awt.image.BufferedImage;

import javax.microedition.HostTest;

import org.junit.Test;

public class ImageTest extends HostTest {

    @Test
    public void immutableCopyScalesWhatWasCopied() {
        host.antialiasing = true;
        Image source = Image.createImage(2, 2);
        source.getGraphics().setColor(0xFF0000);
        source.getGraphics().fillRect(0, 0, 2, 2);
        Image copy = Image.createImage(source);
        BufferedImage scaled = (BufferedImage) copy._getScaledAWTImage(2);
        assertEquals(4, scaled.getWidth());
        assertEquals(0xFFFF0000, scaled.getRGB(3, 3));
    }
}
