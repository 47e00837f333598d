package javax.microedition.lcdui;

import static org.junit.Assert.*;

import javax.microedition.HostTest;

import org.junit.Test;

public class ItemsTest extends HostTest {

    @Test
    public void appearanceModeIsChecked() {
        try {
            new StringItem("l", "t", 5);
            fail();
        } catch (IllegalArgumentException e) {
            assertTrue(e.getMessage().endsWith("5"));
        }
        try {
            new ImageItem("l", null, 0, "alt", 3);
            fail();
        } catch (IllegalArgumentException e) {
            assertTrue(e.getMessage().endsWith("3"));
        }
        assertEquals(Item.BUTTON, new StringItem("l", "t", Item.BUTTON).getAppearanceMode());
        assertEquals(Item.HYPERLINK, new ImageItem("l", null, 0, "alt", Item.HYPERLINK).getAppearanceMode());
    }

    @Test
    public void spacerReportsItsMinimumSize() {
        Spacer spacer = new Spacer(10, 20);
        assertEquals(10, spacer.getMinimumWidth());
        assertEquals(20, spacer.getMinimumHeight());
    }
}
