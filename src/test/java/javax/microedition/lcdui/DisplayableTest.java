/*
 * Checks what a Displayable, tried here through a Form, does toward its host: command delivery to
 * the listener, soft-key refresh counts, title and ticker updates, and whether it reports itself
 * shown. Each test builds a fresh Form and reads counters or state from the host that HostTest
 * provides.
 */
package javax.microedition.lcdui;

import static org.junit.Assert.*;

import javax.microedition.HostTest;

import org.junit.Test;

public class DisplayableTest extends HostTest {

    @Test
    public void hostDeliversACommandToTheListener() {
        Form form = new Form("form");
        Command ok = new Command("OK", Command.OK, 1);
        final Object[] got = new Object[2];
        // No listener is set yet, so this call has nowhere to go and must pass without throwing;
        // got stays empty until the listener below is set.
        form._fireCommand(ok);
        form.setCommandListener((c, d) -> {
            got[0] = c;
            got[1] = d;
        });
        form._fireCommand(ok);
        assertSame(ok, got[0]);
        assertSame(form, got[1]);
    }

    @Test
    public void softKeysAreRefreshedOnlyOnARealChange() {
        Form form = new Form("form");
        Command a = new Command("A", Command.SCREEN, 1);
        try {
            form.addCommand(null);
            fail();
        } catch (NullPointerException e) {
            // refused
        }
        form.addCommand(a);
        // Only a real change counts: adding a again and removing an absent or null command leave
        // the count at one, and only removing a raises it to two.
        assertEquals(1, host.commandUpdates);
        form.addCommand(a);
        form.removeCommand(new Command("B", Command.SCREEN, 1));
        form.removeCommand(null);
        assertEquals(1, host.commandUpdates);
        assertEquals(1, form._getCommands().size());
        form.removeCommand(a);
        assertEquals(2, host.commandUpdates);
        assertTrue(form._getCommands().isEmpty());
    }

    @Test
    public void titleAndTickerAskTheHostToUpdate() {
        Form form = new Form("form");
        int before = host.uiUpdates;
        Ticker ticker = new Ticker("news");
        form.setTitle("title");
        form.setTicker(ticker);
        assertEquals(before + 2, host.uiUpdates);
        assertEquals("title", form.getTitle());
        assertSame(ticker, form.getTicker());
        try {
            // A null string is refused, and the ticker keeps its earlier text.
            ticker.setString(null);
            fail();
        } catch (NullPointerException e) {
            assertEquals("news", ticker.getString());
        }
    }

    @Test
    public void shownOnlyWhenTheHostsCurrentScreen() throws Exception {
        Form form = new Form("form");
        assertFalse(form.isShown());
        Display.getDisplay(null).setCurrent(form);
        // runQueue comes between setCurrent and isShown, so the assertion depends on the queued
        // work having run first.
        runQueue();
        assertTrue(form.isShown());
        assertFalse(new Form("other").isShown());
        assertEquals(240, form.getWidth());
        assertEquals(320, form.getHeight());
        assertSame(TestMIDlet.class, form._getMidletClass());
    }
}
