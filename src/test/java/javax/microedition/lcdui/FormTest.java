package javax.microedition.lcdui;

import static org.junit.Assert.*;

import javax.microedition.HostTest;

import org.junit.Test;

public class FormTest extends HostTest {

    @Test
    public void setRefusingNullChangesNothing() {
        Form form = new Form("f");
        StringItem item = new StringItem(null, "a");
        form.append(item);
        try {
            form.set(0, null);
            fail();
        } catch (NullPointerException e) {
            // refused
        }
        assertEquals(1, form.size());
        assertSame(item, form.get(0));
        assertSame(form, item._getOwner());
    }
}
