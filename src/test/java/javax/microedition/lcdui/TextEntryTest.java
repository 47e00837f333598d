/*
 * Checks that a TextField and a TextBox keep their text within the maximum size and the input
 * constraint. Constructions and updates passed to refused leave the text as it was, while inserts,
 * deletes, truncation and the char-array copies edit it at the expected places.
 */
package javax.microedition.lcdui;

import static org.junit.Assert.*;

import javax.microedition.HostTest;

import org.junit.Test;

public class TextEntryTest extends HostTest {

    @Test
    public void textFieldHoldsTextWithinItsRules() {
        refused(() -> new TextField("t", "", 0, TextField.ANY));
        refused(() -> new TextField("t", "toolong", 3, TextField.ANY));
        refused(() -> new TextField("t", "12a", 10, TextField.NUMERIC));
        TextField field = new TextField("t", null, 10, TextField.NUMERIC | TextField.PASSWORD);
        assertEquals("", field.getString());
        field.setString("42");
        refused(() -> field.setString("4.2"));
        refused(() -> field.setString("12345678901"));
        assertEquals("42", field.getString());
        // Positions count in the current text: "1" at 0 gives "142", and "9" at 1 gives "1942".
        // Position 10 is past the end of four characters, so it appends and gives "19420".
        field.insert("1", 0);
        field.insert("9", 1);
        field.insert("0", 10);
        assertEquals("19420", field.getString());
        // delete takes an offset and a length, so two characters from offset 1 remove "94" and
        // leave "120".
        field.delete(1, 2);
        assertEquals("120", field.getString());
        refused(() -> field.insert("x", 1));
        assertEquals("120", field.getString());

        // Lowering the maximum below the length cuts the text from the end, so "120" becomes "12".
        field.setMaxSize(2);
        assertEquals("12", field.getString());
        assertEquals(2, field.getMaxSize());
        refused(() -> field.setMaxSize(0));

        char[] chars = new char[4];
        assertEquals(2, field.getChars(chars));
        assertEquals('2', chars[1]);
        // Copies two characters starting at offset 1 of the array, which skips the 'x'.
        field.setChars(new char[] { 'x', '7', '8' }, 1, 2);
        assertEquals("78", field.getString());
        field.setChars(null, 0, 0);
        assertEquals("", field.getString());
        assertEquals(0, field.size());

        TextField decimal = new TextField("d", "1e5", 5, TextField.DECIMAL | TextField.SENSITIVE);
        // Here the shrink is refused, unlike the NUMERIC field above, which was cut; cutting to
        // two would leave "1e". The refused call keeps both the text and the maximum.
        refused(() -> decimal.setMaxSize(2));
        assertEquals("1e5", decimal.getString());
        assertEquals(5, decimal.getMaxSize());
        refused(() -> decimal.setString("1.5x"));
    }

    @Test
    public void textBoxHoldsTextWithinItsRules() {
        refused(() -> new TextBox("t", "", 0, TextField.ANY));
        refused(() -> new TextBox("t", "toolong", 3, TextField.ANY));
        refused(() -> new TextBox("t", "12a", 10, TextField.NUMERIC));
        // UNEDITABLE does not stop the program's own inserts and deletes below, which give the
        // same results as for the TextField.
        TextBox box = new TextBox("t", "42", 10, TextField.NUMERIC | TextField.UNEDITABLE);
        refused(() -> box.setString("4.2"));
        assertEquals("42", box.getString());
        box.insert("1", 0);
        box.insert("9", 1);
        box.insert("0", 10);
        assertEquals("19420", box.getString());
        box.delete(1, 2);
        assertEquals("120", box.getString());

        box.setMaxSize(2);
        assertEquals("12", box.getString());
        refused(() -> box.setMaxSize(0));

        char[] chars = new char[4];
        assertEquals(2, box.getChars(chars));
        assertEquals('1', chars[0]);
        box.setChars(new char[] { '7', '8' }, 0, 2);
        assertEquals("78", box.getString());
        box.setChars(null, 0, 0);
        assertEquals("", box.getString());

        TextBox decimal = new TextBox("d", "1e5", 5, TextField.DECIMAL);
        refused(() -> decimal.setMaxSize(2));
        assertEquals("1e5", decimal.getString());
        assertEquals(5, decimal.getMaxSize());
    }
}
