package javax.microedition.lcdui;

import static org.junit.Assert.*;

import javax.microedition.HostTest;

import org.junit.Test;

public class ChoicesTest extends HostTest {

    @Test
    public void exclusiveListMovesItsSelection() {
        List list = new List("l", Choice.EXCLUSIVE, new String[] { "a", "b", "c" }, null);
        list.setSelectedIndex(0, true);
        list.setSelectedIndex(2, true);
        assertEquals(2, list.getSelectedIndex());
        assertFalse(list.isSelected(0));
    }
}
