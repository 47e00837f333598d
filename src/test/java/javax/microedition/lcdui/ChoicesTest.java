/*
 * Checks the selection and element rules shared by ChoiceGroup and List. It covers which choice
 * types each class accepts, and that EXCLUSIVE and POPUP keep exactly one element selected while
 * MULTIPLE keeps any number. It checks how setSelectedFlags and getSelectedFlags treat array
 * length and exclusive groups, and how elements with their images and fonts are inserted, replaced
 * and deleted. It also checks how an IMPLICIT List keeps and fires its select command.
 */
package javax.microedition.lcdui;

import static org.junit.Assert.*;

import javax.microedition.HostTest;

import org.junit.Test;

public class ChoicesTest extends HostTest {

    private static final String[] ABC = { "a", "b", "c" };

    @Test
    public void choiceGroupTypes() {
        // IMPLICIT is refused for a ChoiceGroup and POPUP for a List; an image array of length 1
        // against three strings is refused too.
        refused(() -> new ChoiceGroup("g", Choice.IMPLICIT));
        refused(() -> new List("l", Choice.POPUP));
        refused(() -> new ChoiceGroup("g", Choice.EXCLUSIVE, ABC, new Image[1]));
    }

    @Test
    public void exclusiveAndPopupKeepOneSelection() {
        for (int type : new int[] { Choice.EXCLUSIVE, Choice.POPUP }) {
            ChoiceGroup group = new ChoiceGroup("g", type, ABC, null);
            // Selecting 2 moves the selection off 0, and deselecting the only selected element is
            // ignored, so one stays selected.
            group.setSelectedIndex(0, true);
            group.setSelectedIndex(2, true);
            assertEquals(2, group.getSelectedIndex());
            assertFalse(group.isSelected(0));
            group.setSelectedIndex(2, false);
            assertTrue(group.isSelected(2));
        }
    }

    @Test
    public void multipleReportsNoSingleIndex() {
        ChoiceGroup group = new ChoiceGroup("g", Choice.MULTIPLE, ABC, null);
        // A flags array longer than the element count is accepted; only the first three flags
        // count, so getSelectedFlags reports 2 selected.
        group.setSelectedFlags(new boolean[] { true, false, true, true });
        // -1 because a MULTIPLE group has no single selected index.
        assertEquals(-1, group.getSelectedIndex());
        boolean[] flags = new boolean[3];
        assertEquals(2, group.getSelectedFlags(flags));
        assertTrue(flags[0] && !flags[1] && flags[2]);
        group.setSelectedIndex(0, false);
        assertFalse(group.isSelected(0));
    }

    @Test
    public void setSelectedFlagsOnAnExclusiveGroup() {
        ChoiceGroup group = new ChoiceGroup("g", Choice.EXCLUSIVE, ABC, null);
        // In an exclusive group the first true flag wins: index 1 is selected and index 2 is not.
        group.setSelectedFlags(new boolean[] { false, true, true });
        assertEquals(1, group.getSelectedIndex());
        assertFalse(group.isSelected(2));
        // All-false flags still leave one element selected, the first.
        group.setSelectedFlags(new boolean[3]);
        assertEquals(0, group.getSelectedIndex());
        // Arrays shorter than the element count are refused by both set and get.
        refused(() -> group.setSelectedFlags(new boolean[2]));
        refused(() -> group.getSelectedFlags(new boolean[2]));
    }

    @Test
    public void elementsFontsAndFitPolicy() {
        ChoiceGroup group = new ChoiceGroup("g", Choice.EXCLUSIVE);
        // append returns the new element's index: 0 here, then 2 after the insert at 0 pushed "a"
        // to index 1.
        assertEquals(0, group.append("a", null));
        Image image = Image.createImage(2, 2);
        group.insert(0, "first", image);
        assertEquals(2, group.append("b", null));
        assertEquals("first", group.getString(0));
        assertSame(image, group.getImage(0));
        Font bold = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
        group.setFont(0, bold);
        group.setSelectedIndex(0, true);
        assertSame(bold, group.getFont(0));
        // set replaces the element wholly: its selection is cleared, its font returns to the
        // FONT_STATIC_TEXT default and its image becomes null.
        group.set(0, "other", null);
        assertFalse(group.isSelected(0));
        assertSame(Font.getFont(Font.FONT_STATIC_TEXT), group.getFont(0));
        assertNull(group.getImage(0));
        // Deleting index 0 moves "a" down from index 1.
        group.delete(0);
        assertEquals("a", group.getString(0));
        group.deleteAll();
        assertEquals(0, group.size());
        try {
            // A null string is refused with NullPointerException, not IllegalArgumentException.
            group.insert(0, null, null);
            fail();
        } catch (NullPointerException e) {
            // refused
        }

        group.setFitPolicy(Choice.TEXT_WRAP_OFF);
        assertEquals(Choice.TEXT_WRAP_OFF, group.getFitPolicy());
        List list = new List("l", Choice.MULTIPLE);
        // Only the three TEXT_WRAP values, 0 to 2, are accepted, on ChoiceGroup and List alike.
        refused(() -> group.setFitPolicy(3));
        refused(() -> list.setFitPolicy(-1));
    }

    @Test
    public void exclusiveListMovesItsSelection() {
        List list = new List("l", Choice.EXCLUSIVE, ABC, null);
        list.setSelectedIndex(0, true);
        list.setSelectedIndex(2, true);
        assertEquals(2, list.getSelectedIndex());
        assertFalse(list.isSelected(0));
        // An exclusive List also keeps only the first true flag.
        list.setSelectedFlags(new boolean[] { false, true, true });
        assertEquals(1, list.getSelectedIndex());
        List multiple = new List("l", Choice.MULTIPLE, ABC, null);
        multiple.setSelectedFlags(new boolean[] { true, true, false });
        assertEquals(-1, multiple.getSelectedIndex());
        assertEquals(2, multiple.getSelectedFlags(new boolean[3]));
    }

    @Test
    public void implicitListSelectCommand() {
        List list = new List("l", Choice.IMPLICIT, ABC, null);
        // An IMPLICIT List starts with SELECT_COMMAND, while an EXCLUSIVE one starts with no
        // commands.
        assertTrue(list._getCommands().contains(List.SELECT_COMMAND));
        assertTrue(new List("l", Choice.EXCLUSIVE)._getCommands().isEmpty());
        for (int type : new int[] { Command.OK, Command.SCREEN, Command.ITEM }) {
            Command c = new Command("c", type, 1);
            list.addCommand(c);
            // Any added command, whatever its type, hides SELECT_COMMAND, and removing that
            // command brings SELECT_COMMAND back.
            assertFalse(list._getCommands().contains(List.SELECT_COMMAND));
            list.removeCommand(c);
            assertTrue(list._getCommands().contains(List.SELECT_COMMAND));
        }
        list.removeCommand(List.SELECT_COMMAND);
        // Removing SELECT_COMMAND directly is ignored, and adding it to a non-implicit List is
        // ignored too.
        assertTrue(list._getCommands().contains(List.SELECT_COMMAND));
        List exclusive = new List("l", Choice.EXCLUSIVE);
        exclusive.addCommand(List.SELECT_COMMAND);
        assertTrue(exclusive._getCommands().isEmpty());
    }

    @Test
    public void fireSelectCommand() {
        List list = new List("l", Choice.IMPLICIT, ABC, null);
        final Command[] fired = new Command[1];
        list.setCommandListener((c, d) -> fired[0] = c);
        // _fireSelectCommand passes the list's current select command to its listener.
        list._fireSelectCommand();
        assertSame(List.SELECT_COMMAND, fired[0]);
        Command pick = new Command("Pick", Command.ITEM, 1);
        list.setSelectCommand(pick);
        // setSelectCommand also adds the command to the list's commands.
        assertTrue(list._getCommands().contains(pick));
        list._fireSelectCommand();
        assertSame(pick, fired[0]);
        list.removeCommand(pick);
        // Once the custom select command is removed, or setSelectCommand(null) is called,
        // SELECT_COMMAND is fired again.
        list._fireSelectCommand();
        assertSame(List.SELECT_COMMAND, fired[0]);
        list.setSelectCommand(pick);
        list.setSelectCommand(null);
        list._fireSelectCommand();
        assertSame(List.SELECT_COMMAND, fired[0]);
    }
}
