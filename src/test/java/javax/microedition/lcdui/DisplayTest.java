package javax.microedition.lcdui;

import static org.junit.Assert.*;

import javax.microedition.HostTest;

import org.junit.Test;

import host.StandInAdapter;

public class DisplayTest extends HostTest {

    @Test
    public void setCurrentItemShowsTheOwnerAsTheCurrentScreen() throws Exception {
        Display display = Display.getDisplay(new TestMIDlet());
        Form first = new Form("first");
        display.setCurrent(first);
        runQueue();
        Form owner = new Form("owner");
        StringItem item = new StringItem(null, "text");
        owner.append(item);
        display.setCurrentItem(item);
        runQueue();
        assertSame(owner, display.getCurrent());
        assertSame(owner, host.getCurrent());
        assertEquals("[showNotify]", ((StandInAdapter) owner._getAdapter()).calls.toString());
        assertEquals("[showNotify, hideNotify]", ((StandInAdapter) first._getAdapter()).calls.toString());
    }
}
