/*
 * Checks behaviour shared by items and by the specific items StringItem, ImageItem, Spacer and
 * DateField: labels and layout, the item's command list and default command, preferred size, the
 * item command listener, appearance modes, and DateField modes with time-zone-aware dropping of
 * the date or time part. Some tests give an item an Alert or List as owner through _setOwner to
 * check rules that depend on the owner.
 */
package javax.microedition.lcdui;

import static org.junit.Assert.*;

import java.util.Date;
import java.util.TimeZone;

import javax.microedition.HostTest;

import org.junit.Test;

public class ItemsTest extends HostTest {

    @Test
    public void labelLayoutCommandsAndPreferredSize() {
        StringItem item = new StringItem("label", "text");
        int before = host.uiUpdates;
        // Changing the label asks the host for exactly one UI update.
        item.setLabel("other");
        assertEquals(before + 1, host.uiUpdates);
        assertEquals("other", item.getLabel());
        item.setLayout(Item.LAYOUT_CENTER | Item.LAYOUT_NEWLINE_AFTER);
        assertEquals(Item.LAYOUT_CENTER | Item.LAYOUT_NEWLINE_AFTER, item.getLayout());

        Command a = new Command("A", Command.ITEM, 1);
        item.addCommand(a);
        // Adding the same command again keeps a single entry.
        item.addCommand(a);
        assertEquals(1, item._getCommands().size());
        try {
            item.addCommand(null);
            fail();
        } catch (NullPointerException e) {
            // refused
        }
        Command b = new Command("B", Command.ITEM, 1);
        // Setting a default command also adds it to the list; clearing the default with null keeps
        // b there, so after removing a one command, b, is left.
        item.setDefaultCommand(b);
        assertTrue(item._getCommands().contains(b));
        item.setDefaultCommand(null);
        item.removeCommand(a);
        assertEquals(1, item._getCommands().size());

        // −1 means no preferred width has been set; −1 is accepted again for the height, while
        // other negative values such as −2 are refused and the earlier width of 30 stays.
        assertEquals(-1, item.getPreferredWidth());
        item.setPreferredSize(30, -1);
        assertEquals(30, item.getPreferredWidth());
        assertEquals(-1, item.getPreferredHeight());
        try {
            item.setPreferredSize(-2, 10);
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals(30, item.getPreferredWidth());
        }
    }

    @Test
    public void itemCommandsReachTheListener() {
        StringItem item = new StringItem(null, "text");
        Command c = new Command("C", Command.ITEM, 1);
        final Object[] got = new Object[2];
        item.setItemCommandListener((command, source) -> {
            got[0] = command;
            got[1] = source;
        });
        // The listener is fetched back and called directly, and it must receive the command and
        // the item unchanged.
        item._getItemCommandListener().commandAction(c, item);
        assertSame(c, got[0]);
        assertSame(item, got[1]);
    }

    @Test
    public void noDefaultCommandOnAnAlert() {
        StringItem item = new StringItem(null, "text");
        // An item owned by an Alert cannot take a default command, and the refused call must not
        // add the command to the list.
        item._setOwner(new Alert("alert"));
        try {
            item.setDefaultCommand(new Command("A", Command.ITEM, 1));
            fail();
        } catch (IllegalStateException e) {
            assertTrue(item._getCommands().isEmpty());
        }
    }

    @Test
    public void stringItemTextAndFont() {
        StringItem item = new StringItem(null, "text");
        assertEquals(Item.PLAIN, item.getAppearanceMode());
        assertSame(Font.getFont(Font.FONT_STATIC_TEXT), item.getFont());
        Font bold = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
        item.setFont(bold);
        assertSame(bold, item.getFont());
        // A null font falls back to the FONT_STATIC_TEXT font rather than failing.
        item.setFont(null);
        assertSame(Font.getFont(Font.FONT_STATIC_TEXT), item.getFont());
        item.setText("new");
        assertEquals("new", item.getText());
    }

    @Test
    public void appearanceModeIsChecked() {
        try {
            // 5 is not an appearance mode, and the exception message must end with the rejected
            // value.
            new StringItem("l", "t", 5);
            fail();
        } catch (IllegalArgumentException e) {
            assertTrue(e.getMessage().endsWith("5"));
        }
        try {
            // An ImageItem checks its appearance mode the same way, here rejecting 3.
            new ImageItem("l", null, 0, "alt", 3);
            fail();
        } catch (IllegalArgumentException e) {
            assertTrue(e.getMessage().endsWith("3"));
        }
        assertEquals(Item.BUTTON, new StringItem("l", "t", Item.BUTTON).getAppearanceMode());
        ImageItem image = new ImageItem("l", null, ImageItem.LAYOUT_RIGHT, "alt", Item.HYPERLINK);
        assertEquals(Item.HYPERLINK, image.getAppearanceMode());
        assertEquals(ImageItem.LAYOUT_RIGHT, image.getLayout());
        assertEquals("alt", image.getAltText());
    }

    @Test
    public void spacerTakesOnlySpace() {
        Spacer spacer = new Spacer(10, 20);
        assertEquals(10, spacer.getMinimumWidth());
        assertEquals(20, spacer.getMinimumHeight());
        // After resizing, the new minimum width is reported back.
        spacer.setMinimumSize(3, 4);
        assertEquals(3, spacer.getMinimumWidth());
        Command c = new Command("C", Command.ITEM, 1);
        try {
            // A Spacer refuses a label, a command and a default command, and each refused call
            // leaves it without a label or commands.
            spacer.setLabel("label");
            fail();
        } catch (IllegalStateException e) {
            assertNull(spacer.getLabel());
        }
        try {
            spacer.addCommand(c);
            fail();
        } catch (IllegalStateException e) {
            // refused
        }
        try {
            spacer.setDefaultCommand(c);
            fail();
        } catch (IllegalStateException e) {
            assertTrue(spacer._getCommands().isEmpty());
        }
    }

    @Test
    public void dateFieldModesAndDate() {
        // Input modes 0 and 4 are refused; a new field has no date until setDate is called.
        refused(() -> new DateField("d", 0));
        refused(() -> new DateField("d", 4));
        DateField field = new DateField("d", DateField.DATE_TIME);
        assertEquals(DateField.DATE_TIME, field.getInputMode());
        assertNull(field.getDate());
        Date date = new Date(86400000L);
        field.setDate(date);
        assertSame(date, field.getDate());
        field.setInputMode(DateField.TIME);
        assertEquals(DateField.TIME, field.getInputMode());
        // Giving a time zone to the constructor must not throw.
        new DateField("d", DateField.DATE, TimeZone.getTimeZone("UTC"));
    }

    @Test
    public void dateAndTimeFieldsDropTheOtherPart() {
        DateField date = new DateField("d", DateField.DATE, TimeZone.getTimeZone("GMT+05:00"));
        assertNull(date.getDate());
        // 2024-03-15 20:30 UTC is 01:30 on the 16th at +05:00, so the day starts at 19:00 UTC.
        date.setDate(new Date(1710534600000L));
        // The difference is 1710534600000 − 1710529200000 = 5,400,000 ms, the hour and a half from
        // 19:00 to 20:30.
        assertEquals(1710529200000L, date.getDate().getTime());
        DateField time = new DateField("t", DateField.TIME, TimeZone.getTimeZone("UTC"));
        // 2024-03-15 14:30 UTC keeps 14:30 on 1970-01-01.
        time.setDate(new Date(1710513000000L));
        // (14 × 60 + 30) × 60000 = 52,200,000 ms after the epoch, the time of day with the date
        // part dropped.
        assertEquals((14 * 60 + 30) * 60000L, time.getDate().getTime());
    }
}
