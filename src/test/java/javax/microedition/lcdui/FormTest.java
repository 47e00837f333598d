/*
 * Checks how a Form keeps its item list and the owner link of each item through append, insert,
 * delete, set and deleteAll, with refused calls leaving both list and owners unchanged. It also
 * checks that an item's state change reaches the form's listener only once the item is on that
 * form, and that show and hide notifications reach the form's adapter in the order they are made.
 */
package javax.microedition.lcdui;

import static org.junit.Assert.*;

import javax.microedition.HostTest;

import org.junit.Test;

import host.StandInAdapter;

public class FormTest extends HostTest {

    @Test
    public void appendInsertDeleteAndSet() {
        StringItem first = new StringItem(null, "first");
        Form form = new Form("f", new Item[] { first });
        // first already holds index 0, so the appended string lands at index 1, and get returns it
        // as a StringItem.
        assertEquals(1, form.append("text"));
        assertEquals("text", ((StringItem) form.get(1)).getText());
        Image image = Image.createImage(2, 2);
        assertEquals(2, form.append(image));
        assertSame(image, ((ImageItem) form.get(2)).getImage());
        StringItem last = new StringItem(null, "last");
        // Index 3 equals the size, so last goes on the end; inserting head at 0 then shifts first
        // to 1 and leaves five items.
        form.insert(3, last);
        assertSame(last, form.get(3));
        StringItem head = new StringItem(null, "head");
        form.insert(0, head);
        assertSame(first, form.get(1));
        assertSame(form, head._getOwner());
        assertEquals(5, form.size());

        // Removing an item clears its owner; set then gives head back an owner and takes first's
        // away.
        form.delete(0);
        assertNull(head._getOwner());
        assertSame(first, form.get(0));
        form.set(0, head);
        assertSame(head, form.get(0));
        assertNull(first._getOwner());
        assertSame(form, head._getOwner());
        assertEquals(4, form.size());

        form.deleteAll();
        assertEquals(0, form.size());
        assertNull(head._getOwner());
        assertNull(last._getOwner());
    }

    @Test
    public void nullItemIsRefused() {
        Form form = new Form("f");
        try {
            form.append((Item) null);
            fail();
        } catch (NullPointerException e) {
            assertEquals(0, form.size());
        }
    }

    @Test
    public void setRefusingChangesNothing() {
        Form form = new Form("f");
        StringItem item = new StringItem(null, "a");
        form.append(item);
        try {
            // A refused set must not alter the list or the owner of the item already there.
            form.set(0, null);
            fail();
        } catch (NullPointerException e) {
            // refused
        }
        StringItem other = new StringItem(null, "b");
        try {
            // With one item, index 1 equals the size; set refuses it (insert would accept it), and
            // other must stay without an owner.
            form.set(1, other);
            fail();
        } catch (ArrayIndexOutOfBoundsException e) {
            // refused
        }
        assertEquals(1, form.size());
        assertSame(item, form.get(0));
        assertSame(form, item._getOwner());
        assertNull(other._getOwner());
    }

    @Test
    public void itemStateChangesReachTheListener() {
        Form form = new Form("f");
        StringItem item = new StringItem(null, "a");
        final Item[] changed = new Item[1];
        form.setItemStateListener(i -> changed[0] = i);
        // Before the item is appended it has no form, so the listener is not called.
        item.notifyStateChanged();
        assertNull(changed[0]);
        form.append(item);
        item.notifyStateChanged();
        assertSame(item, changed[0]);

        StringItem onList = new StringItem(null, "b");
        // An item owned by a List rather than a Form cannot report a state change and is refused
        // with IllegalStateException.
        onList._setOwner(new List("l", Choice.IMPLICIT));
        try {
            onList.notifyStateChanged();
            fail();
        } catch (IllegalStateException e) {
            // not on a form
        }
    }

    @Test
    public void showAndHideReachTheAdapter() {
        Form form = new Form("f");
        form._showNotify();
        form._hideNotify();
        // The adapter's call log must show both notifications, in the order they were made.
        assertEquals("[showNotify, hideNotify]", ((StandInAdapter) form._getAdapter()).calls.toString());
    }
}
