/*
 * Keeps a choice list as four parallel Vectors indexed by element: strings, images, selection
 * flags and fonts. Adding or removing an element changes all four at the same index and then calls
 * _didChange, so the four Vectors stay the same length. A selected element holds Boolean.TRUE and
 * an unselected one holds null. An IMPLICIT list carries the built-in SELECT_COMMAND until an OK,
 * SCREEN or ITEM command displaces it, and gets it back when its last command is removed.
 */
package javax.microedition.lcdui;

import java.util.Vector;

public class List extends Screen implements Choice {

    public static final Command SELECT_COMMAND;

    static {
        // SELECT_COMMAND itself has an empty label, SCREEN type and priority 0; a second Command
        // labelled Select, of OK type, is attached to it through _setDisplayMaskCommand.
        SELECT_COMMAND = new Command("", Command.SCREEN, 0);
		SELECT_COMMAND._setDisplayMaskCommand(new Command("Select", Command.OK, 0));
    }

    private Vector strings;
    private Vector images;

    private int choiceType;

    // Element-level state
    private Vector fonts;		// List<Font> (may have nulls)
    private Vector values;	// Boolean.TRUE or null

    /**
     * Command that _fireSelectCommand fires instead of SELECT_COMMAND; null means SELECT_COMMAND
     * is fired.
     */
    private Command selectCommand;

    // Text wrap policy: 0, 1 or 2
    private int fitPolicy;

	/**
	 * Selected elements hold this exact object and isSelected compares with ==, so any other
	 * Boolean stored in values would read as unselected.
	 */
	private static final Boolean TRUE = Boolean.TRUE;

    public List(String title, int listType) {
        // Delegates with an empty array and no images, so the list starts with zero elements.
        this(title, listType, new String[0], (Image[]) null);
    }

    public List(String title, int listType, String[] stringElements, Image[] imageElements) {
        if (stringElements == null)
            throw new NullPointerException("String elements are null");
        // A null image array is allowed and gives every element a null image; a non-null one must
        // give exactly one image per string.
        if (imageElements != null && imageElements.length != stringElements.length)
            throw new IllegalArgumentException("String and image elements must match in length");
        if (listType != IMPLICIT && listType != EXCLUSIVE && listType != MULTIPLE) {
            throw new IllegalArgumentException("Invalid choice type: " + listType);
        }

        this.choiceType = listType;
        fitPolicy = TEXT_WRAP_DEFAULT;
        selectCommand = null;

        // Copy in string array
        strings = new Vector();
        // Every string is checked as it is copied; a null anywhere throws NullPointerException and
        // the list is never constructed.
        for (int i = 0; i < stringElements.length; i++) {
            if (stringElements[i] == null)
                throw new NullPointerException("String elements may not contain nulls");
            strings.addElement(stringElements[i]);
        }

        // Copy in image array
        images = new Vector();
        // Loops over stringElements.length, so images gets one entry per string even when
        // imageElements is null.
        for (int i = 0; i < stringElements.length; i++) {
            if (imageElements != null)
                images.addElement(imageElements[i]);
            else
                images.addElement(null);
        }

        // Fill values with null
        values = new Vector();
        for (int i = 0; i < stringElements.length; i++) {
            values.addElement(null);
        }

        // Fill fonts with null
        fonts = new Vector();
        for (int i = 0; i < stringElements.length; i++) {
            fonts.addElement(null);
        }

        super.setTitle(title);

        if (choiceType == IMPLICIT) {
            // Only an IMPLICIT list gets the built-in select command here; EXCLUSIVE and MULTIPLE
            // lists get none from this constructor.
            super.addCommand(SELECT_COMMAND);
        }

        // Must be last call in the method
        _initAdapter();
    }

    public void setTicker(Ticker ticker) {
        super.setTicker(ticker);
    }

    public void setTitle(String title) {
        super.setTitle(title);
    }

    public void addCommand(Command cmd) {
        // SELECT_COMMAND is handled only through the super calls in this class, so adding it from
        // outside is ignored.
        if (cmd == SELECT_COMMAND)
            return;

        // An OK, SCREEN or ITEM command replaces the built-in select command
        if (cmd != null) {
            int cmdType = cmd.getCommandType();
            if (cmdType == Command.OK || cmdType == Command.SCREEN || cmdType == Command.ITEM) {
                super.removeCommand(SELECT_COMMAND);
            }
        }

        super.addCommand(cmd);
    }

    public void removeCommand(Command cmd) {
        // SELECT_COMMAND cannot be removed directly; it goes away only when an OK, SCREEN or ITEM
        // command is added.
        if (cmd == SELECT_COMMAND)
            return;

        super.removeCommand(cmd);

        // If remove cmd == current selectCommand, set to null
        if (cmd == selectCommand) {
            selectCommand = null;
        }

        // An implicit list gets the select command back when no command is left
        if (_getCommands().size() == 0 && choiceType == IMPLICIT) {
            super.addCommand(SELECT_COMMAND);
        }
    }

    public void setSelectCommand(Command cmd) {
        selectCommand = cmd;
        // Passing null falls back to SELECT_COMMAND; a new command goes through addCommand, so an
        // OK, SCREEN or ITEM type also removes SELECT_COMMAND, and one already present is not
        // added twice.
        if (selectCommand != null && selectCommand != SELECT_COMMAND && !_getCommands().contains(selectCommand)) {
            addCommand(selectCommand);
        }
    }

    public void _fireSelectCommand() {
        Command selectCommand = SELECT_COMMAND;
        if (this.selectCommand != null) {
            selectCommand = this.selectCommand;
        }
        // _fireCommand receives SELECT_COMMAND unless setSelectCommand stored another command.
        _fireCommand(selectCommand);
    }

    /* Choice */

    public int size() {
        return strings.size();
    }

    public String getString(int elementNum) {
        return (String) strings.elementAt(elementNum);
    }

    public Image getImage(int elementNum) {
        return (Image) images.elementAt(elementNum);
    }

    public int append(String strElement, Image imgElement) {
        // All four vectors grow together; the new index is size minus one, e.g. appending to a
        // three-element list returns 3.
        strings.addElement(strElement);
        images.addElement(imgElement);
        values.addElement(null);
        fonts.addElement(null);
        _didChange();
        return strings.size() - 1;
    }

    public void insert(int elementNum, String strElement, Image imgElement) {
        if (strElement == null)
            throw new NullPointerException();

        // insertElementAt shifts later entries up in each vector, so flags and fonts stay with
        // their strings; the new element starts unselected with no font of its own.
        strings.insertElementAt(strElement, elementNum);
        images.insertElementAt(imgElement, elementNum);
        values.insertElementAt(null, elementNum);
        fonts.insertElementAt(null, elementNum);
        _didChange();
    }

    public void delete(int elementNum) {
        // An invalid index throws ArrayIndexOutOfBoundsException from this first call, before any
        // vector has changed.
        strings.removeElementAt(elementNum);
        images.removeElementAt(elementNum);
        values.removeElementAt(elementNum);
        fonts.removeElementAt(elementNum);
        _didChange();
    }

    public void deleteAll() {
        strings.removeAllElements();
        images.removeAllElements();
        values.removeAllElements();
        fonts.removeAllElements();
        _didChange();
    }

    public void set(int elementNum, String strElement, Image imgElement) {
        if (strElement == null)
            throw new NullPointerException();

        // Only the text and image are replaced; the element keeps its selection flag and font.
        strings.setElementAt(strElement, elementNum);
        images.setElementAt(imgElement, elementNum);
        _didChange();
    }

    public boolean isSelected(int elementNum) {
        return values.elementAt(elementNum) == TRUE;
    }

    public int getSelectedIndex() {
        // A MULTIPLE list has no single selection and returns -1; otherwise this returns the first
        // flagged index, or -1 when none is flagged or the list is empty.
        if (choiceType == MULTIPLE)
            return -1;
        for (int i = 0; i < strings.size(); i++) {
            if (isSelected(i)) {
                return i;
            }
        }
        return -1;
    }

    public int getSelectedFlags(boolean selectedArray_return[]) {
        // The array may be longer than the list; entries past size() are left untouched.
        if (selectedArray_return.length < strings.size()) {
            throw new IllegalArgumentException("Specified array is too short to hold all values");
        }
        int numSelected = 0;
        for (int i = 0; i < strings.size(); i++) {
            selectedArray_return[i] = isSelected(i);
            if (selectedArray_return[i])
                numSelected++;
        }
        return numSelected;
    }

    public void setSelectedIndex(int elementNum, boolean selected) {
        // In a list that is not MULTIPLE, selecting clears the other elements first, as in
        // ChoiceGroup, so at most one element is set.
        if (selected) {
            if (choiceType != MULTIPLE) {
                for (int i = 0; i < values.size(); i++)
                    values.setElementAt(null, i);
            }
            // For example, with element 2 selected in an EXCLUSIVE list, setSelectedIndex(0, true)
            // nulls every flag and then sets index 0; deselecting never touches other elements.
            values.setElementAt(TRUE, elementNum);
        } else
            values.setElementAt(null, elementNum);

        _didChange();
    }

    public void setSelectedFlags(boolean selectedArray[]) {
        if (selectedArray.length < strings.size()) {
            throw new IllegalArgumentException("Specified array is too short to hold all values");
        }
        // Example: flags {false, true, true} on an EXCLUSIVE list set index 2, then index 1 clears
        // it and is set, then index 0 is deselected, leaving only index 1 selected.
        for (int i = strings.size() - 1; i >= 0; i--) {
            // Each element goes through setSelectedIndex, so _didChange runs once per element.
            // The last element goes first, so in a list that is not MULTIPLE the first true one stays.
            setSelectedIndex(i, selectedArray[i]);
        }
    }

    public void setFitPolicy(int policy) {
        // Only the three TEXT_WRAP values are accepted.
        if (policy != TEXT_WRAP_DEFAULT &&
                policy != TEXT_WRAP_ON &&
                policy != TEXT_WRAP_OFF) {
            throw new IllegalArgumentException("Invalid fit policy: " + policy);
        }
        fitPolicy = policy;
        _didChange();
    }

    public int getFitPolicy() {
        return fitPolicy;
    }

    public void setFont(int elementNum, Font f) {
        // A null font is allowed and makes getFont report the static text font again.
        fonts.setElementAt(f, elementNum);
        _didChange();
    }

    public Font getFont(int elementNum) {
        Font f = (Font) fonts.elementAt(elementNum);
        // A null entry falls back to the static text font, so getFont never returns null.
        if (f == null)
            f = Font.getFont(Font.FONT_STATIC_TEXT);
        return f;
    }

    public int _getChoiceType() {
        // The type is fixed at construction; no method here changes it.
        return choiceType;
    }
}
