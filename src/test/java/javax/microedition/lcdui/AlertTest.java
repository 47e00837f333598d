/*
 * Checks Alert's rules through its public methods. A built-in dismiss command is present only
 * while no other command is. The timeout reads FOREVER whenever two or more commands are attached.
 * Text, image and type have plain setters and getters. A Gauge is accepted as the alert's
 * indicator only under set conditions.
 */
package javax.microedition.lcdui;

import static org.junit.Assert.*;

import javax.microedition.HostTest;

import org.junit.Test;

public class AlertTest extends HostTest {

    @Test
    public void dismissCommandRules() {
        Alert alert = new Alert("a");
        assertEquals(1, alert._getCommands().size());
        // A new alert carries DISMISS_COMMAND as its only command.
        assertTrue(alert._getCommands().contains(Alert.DISMISS_COMMAND));
        Command ok = new Command("OK", Command.OK, 1);
        Command cancel = new Command("Cancel", Command.SCREEN, 2);
        alert.addCommand(ok);
        // Adding any other command drops the dismiss command, and adding DISMISS_COMMAND back
        // while another command is present is ignored.
        assertFalse(alert._getCommands().contains(Alert.DISMISS_COMMAND));
        alert.addCommand(Alert.DISMISS_COMMAND);
        assertFalse(alert._getCommands().contains(Alert.DISMISS_COMMAND));
        alert.addCommand(cancel);
        alert.removeCommand(ok);
        alert.removeCommand(cancel);
        // Once the last added command is removed, the dismiss command returns without being added.
        assertEquals(1, alert._getCommands().size());
        assertTrue(alert._getCommands().contains(Alert.DISMISS_COMMAND));
        alert.removeCommand(Alert.DISMISS_COMMAND);
        // Removing DISMISS_COMMAND itself is ignored, so the alert is never left with no command.
        assertTrue(alert._getCommands().contains(Alert.DISMISS_COMMAND));
    }

    @Test
    public void timeoutIsForeverWithTwoCommands() {
        Alert alert = new Alert("a");
        assertEquals(Alert.FOREVER, alert.getTimeout());
        assertEquals(Alert.FOREVER, alert.getDefaultTimeout());
        alert.setTimeout(3000);
        assertEquals(3000, alert.getTimeout());
        Command ok = new Command("OK", Command.OK, 1);
        alert.addCommand(ok);
        alert.addCommand(new Command("Cancel", Command.SCREEN, 2));
        // With two commands the reported timeout is FOREVER even though 3000 was set; removing one
        // brings 3000 back, so the stored value is kept, not overwritten.
        assertEquals(Alert.FOREVER, alert.getTimeout());
        alert.removeCommand(ok);
        assertEquals(3000, alert.getTimeout());
    }

    @Test
    public void textImageAndType() {
        Image image = Image.createImage(2, 2);
        AlertType type = new AlertType();
        Alert alert = new Alert("a", "text", image, type);
        assertEquals("a", alert.getTitle());
        assertEquals("text", alert.getString());
        assertSame(image, alert.getImage());
        assertSame(type, alert.getType());
        // Null clears each of the three values without an exception.
        alert.setString(null);
        alert.setImage(null);
        alert.setType(null);
        assertNull(alert.getString());
        assertNull(alert.getImage());
        assertNull(alert.getType());
    }

    @Test
    public void indicatorRules() {
        Alert alert = new Alert("a");
        Gauge plain = new Gauge(null, false, 10, 0);
        alert.setIndicator(plain);
        assertSame(plain, alert.getIndicator());

        Gauge owned = new Gauge(null, false, 10, 0);
        new Form("f").append(owned);
        Gauge withCommand = new Gauge(null, false, 10, 0);
        withCommand.addCommand(new Command("C", Command.ITEM, 1));
        Gauge laidOut = new Gauge(null, false, 10, 0);
        laidOut.setLayout(Item.LAYOUT_CENTER);
        Gauge sized = new Gauge(null, false, 10, 0);
        sized.setPreferredSize(20, -1);
        // Each refused gauge breaks one rule: it is interactive, already on a Form, labelled,
        // given a non-default layout, given a command, or given a preferred size.
        Gauge[] refused = { new Gauge(null, true, 10, 0), owned, new Gauge("label", false, 10, 0), laidOut,
                withCommand, sized };
        for (Gauge g : refused) {
            try {
                alert.setIndicator(g);
                fail();
            } catch (IllegalArgumentException e) {
                // A refused gauge leaves the earlier indicator in place.
                assertSame(plain, alert.getIndicator());
            }
        }
        alert.setIndicator(null);
        assertNull(alert.getIndicator());
    }
}
