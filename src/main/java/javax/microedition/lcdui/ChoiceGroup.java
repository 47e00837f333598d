package javax.microedition.lcdui;

import java.util.Vector;

/**
 * strings, images, values and fonts are parallel Vectors that always have the same length. Every
 * mutation touches all four at the same index, so index i names one element across them.
 */
public class ChoiceGroup extends Item implements Choice {

	// The type of choice group.
	private int choiceType;

	// The policy for fitting the group onscreen. See interface-defined constants.
	private int fitPolicy;

	// Parallel per-element data.
	private Vector strings;
	private Vector images;
	private Vector values;
	private Vector fonts;
	
	// Used to mark values as selected.
	private static final Boolean TRUE = Boolean.TRUE;
	
	/**
	 * Constructor.
	 * 
	 * @param label the choice label
	 * @param choiceType the choice type
	 * @throws IllegalArgumentException if the choice type is not defined 
	 */
	public ChoiceGroup(String label, int choiceType) {
		// An empty string array and null images give a group with zero elements.
		this(label, choiceType, new String[] {}, null);
		return;
	}
	
	/**
	 * Constructor.
	 * 
	 * @param label the choice label
	 * @param choiceType the choice type
	 * @param strings the string elements
	 * @param images the image elements
	 * @throws IllegalArgumentException if the choice type is not defined 
	 */
	public ChoiceGroup(String label, int choiceType, String[] strings, Image[] images) {
		
		if (strings == null) {
			throw new NullPointerException("String elements are null");
		}
		
		// A null image array is allowed. A non-null one must match strings in length, which the
		// image loop below relies on.
		if ((images != null) && (images.length != strings.length)) {
			throw new IllegalArgumentException("String and image elements must match in length");
		}
		
		// Only these three types are accepted; any other value is rejected.
		if ((choiceType != EXCLUSIVE) &&
			(choiceType != MULTIPLE) &&
			(choiceType != Choice.POPUP)) {
			throw new IllegalArgumentException("Invalid choice type: " + choiceType);
		}
		
		this.choiceType = choiceType;
		this.fitPolicy = TEXT_WRAP_DEFAULT;
		
		// String elements are not allowed to be null.
		this.strings = new Vector();
		for (int i = 0 ; i < strings.length ; i++) {
			if (strings[i] == null) {
				throw new NullPointerException("String elements may not contain nulls");
			}
			this.strings.addElement(strings[i]);
		}
		
		// Image elements may contain null images.
		this.images = new Vector();
		// The loop is bounded by strings.length, which the length check above guarantees is also
		// the image array's length.
		for (int i = 0 ; i < strings.length ; i++) {
			if (images != null) {
				this.images.addElement(images[i]);
			} else {
				this.images.addElement(null);
			}
		}
		
		// All values start off unselected (null).
		this.values = new Vector();
		for (int i = 0 ; i < strings.length ; i++) {
			this.values.addElement(null);
		}
		
		// All fonts start off unset (null).
		this.fonts = new Vector();
		for (int i = 0 ; i < strings.length ; i++) {
			this.fonts.addElement(null);
		}
		
		super.setLabel(label);
		
		_initAdapter();
		return;
	}
	

	/**
	 * Append a new element to the choice.
	 * 
	 * @param stringPart the string part to be added
	 * @param imagePart the image part to be added (may be <code>null</code>)
	 * @return the index position of the newly added element
	 */
	public int append(String stringPart, Image imagePart) {
		this.strings.addElement(stringPart);
		this.images.addElement(imagePart);
		this.values.addElement(null);
		this.fonts.addElement(null);
		_didChange();
		// This is the new last index; appending to three elements returns 3.
		return this.strings.size()-1;
	}
	
	/**
	 * Get the number of elements in the choice group.
	 * 
	 * @return the number of elements
	 */
	public int size() {
		return this.strings.size();
	}

	/**
	 * Get the string part of the element. If <code>elementNum</code>
	 * is not a valid index, an exception will be thrown.
	 * 
	 * @param elementNum the index of the element
	 * @return the string portion of the corresponding element
	 * @throws IndexOutOfBoundsException if <code>elementNum</code> is
	 * 		not a valid index
	 */
	public String getString(int elementNum) {
		return (String)this.strings.elementAt(elementNum);
	}
	
	/**
	 * Get the image part of the element. The image may be null.
	 * If <code>elementNum</code> is not a valid index, an exception
	 * will be thrown. 
	 * 
	 * @param elementNum the index of the element
	 * @return the image portion of the corresponding element, may be null
	 * @throws IndexOutOfBoundsException if <code>elementNum</code> is
	 * 		not a valid index
	 */
	public Image getImage(int elementNum) {
		return (Image)this.images.elementAt(elementNum);
	}
	
	/**
	 * Insert an element into the choice prior to the specified element number.
	 * 
	 * @param elementNum the index to insert into
	 * @param stringPart the string portion of the item
	 * @param imagePart the image portion of the item (may be null)
	 * @throws NullPointerException if <code>stringPart</code> is null
	 * @throws IndexOutOfBoundsException if <code>elementNum</code> is
	 * 		not a valid index
	 */
	public void insert(int elementNum, String stringPart, Image imagePart) {

		if (stringPart == null) {
			throw new NullPointerException();
		}
		
		// elementNum may equal size() to append. A bad index fails on the first Vector before the
		// others change, so the four stay aligned.
		this.strings.insertElementAt(stringPart, elementNum);
		this.images.insertElementAt(imagePart, elementNum);
		this.values.insertElementAt(null, elementNum);
		this.fonts.insertElementAt(null, elementNum);
		_didChange();
		return;
	}

	/**
	 * Delete the specified element.
	 */
	public void delete(int elementNum) {
		
		// An invalid index throws here, before any of the four Vectors is changed.
		this.strings.removeElementAt(elementNum);
		this.images.removeElementAt(elementNum);
		this.values.removeElementAt(elementNum);
		this.fonts.removeElementAt(elementNum);
		_didChange();
		return;
	}
	
	/**
	 * Delete all the elements.
	 */
	public void deleteAll() {

		this.strings.removeAllElements();
		this.images.removeAllElements();
		this.values.removeAllElements();
		this.fonts.removeAllElements();
		_didChange();
		return;
	}
	
	/**
	 * Set the string and image of the specified element.
	 * The string portion may not be <code>null</code>.
	 * If <code>elementNum</code> is not a valid index,
	 * an exception is thrown.
	 * 
	 * @param elementNum the element to set
	 * @param stringPart the string portion of the item
	 * @param imagePart the image portion of the item (may be null)
	 * @throws NullPointerException if <code>stringPart</code> is null
	 * @throws IndexOutOfBoundsException if <code>elementNum</code> is
	 * 		not a valid index
	 */
	public void set(int elementNum, String stringPart, Image imagePart) {

		if (stringPart == null) {
			throw new NullPointerException();
		}

		this.strings.setElementAt(stringPart, elementNum);
		this.images.setElementAt(imagePart, elementNum);
		// Replacing an element clears its selection and font. Setting the selected element of an
		// EXCLUSIVE group leaves nothing selected.
		this.values.setElementAt(null, elementNum);
		this.fonts.setElementAt(null, elementNum);
		_didChange();
		return;
	}

	/**
	 * Check if an element is selected.
	 * If <code>elementNum</code> is not a valid index,
	 * an exception is thrown.
	 * 
	 * @return <code>true</code> if the element is selected
	 * @throws IndexOutOfBoundsException if <code>elementNum</code> is
	 * 		not a valid index
	 * @see Choice#isSelected(int)
	 */
	public boolean isSelected(int elementNum) {
		// Selection is stored as Boolean.TRUE or null and compared by identity, so only the TRUE
		// constant counts as selected.
		return (this.values.elementAt(elementNum) == TRUE);
	}
	
	/**
	 * Get the index number of the selected item.
	 * Returns -1 for a MULTIPLE ChoiceGroup or if no
	 * item is selected.
	 * 
	 * @return the index of the (an) element
	 */
	public int getSelectedIndex() {
		
		// A MULTIPLE group always reports -1, even when elements are selected.
		if (choiceType == MULTIPLE) {
			return -1;
		}
		
		// The first selected element wins. Non-MULTIPLE groups hold at most one, because selecting
		// clears the others first.
		for (int i = 0 ; i < this.strings.size() ; i++) {
			if (this.isSelected(i)) {
				return i;
			}
		}
		
		return -1;
	}

	/**
	 * Fill the flags array with the selected state of each element.
	 * 
	 * @param flags the array to receive the states
	 * @return the number of selected elements
	 * @throws IllegalArgumentException if the flags array
	 * 		is too short to hold all values
	 */
	public int getSelectedFlags(boolean[] flags) {

		int selectedCount = 0;
		
		// A longer array is accepted, and its entries past size() are left untouched.
		if (flags.length < this.strings.size()) {
			throw new IllegalArgumentException("Specified array is too short to hold all values");
		}

		for (int i = 0 ; i < this.strings.size() ; i++) {
			flags[i] = this.isSelected(i);
			if (flags[i]) {
				selectedCount ++;
			}
		}
		
		return selectedCount;
	}

	/**
	 * Set the selected state on the specified element. For a choice that
	 * is not <code>MULTIPLE</code>, deselecting is ignored and selecting
	 * clears all other elements.
	 * 
	 * If <code>elementNum</code> is not a valid index, an exception is
	 * thrown.
	 * 
	 * @param elementNum the element number
	 * @param selected <code>true</code> to select the state
	 * @throws IndexOutOfBoundsException if <code>elementNum</code> is
	 * 		not a valid index
	 *   
	 * @see Choice#setSelectedFlags(boolean[])
	 */
	public void setSelectedIndex(int elementNum, boolean selected) {
		
		// In EXCLUSIVE and POPUP groups this method can never deselect; only selecting another
		// element moves the choice.
		if ((selected == false) && (choiceType != MULTIPLE)) {
			return; // short circuit
		}
		
		if (selected) {
			if (choiceType != MULTIPLE) {
				// Clearing every entry first keeps the rule of at most one TRUE in a non-MULTIPLE
				// group.
				for (int i = 0 ; i < this.values.size(); i++) {
					this.values.setElementAt(null, i);
				}
			}
			this.values.setElementAt(TRUE, elementNum);
		} else {
			this.values.setElementAt(null, elementNum);
		}
		
		_didChange();
		return;
	}

	/**
	 * Set the selected states from the specified flags array. For
	 * every index number representing a flag in the array, the
	 * current element state is set or unset depending on the value
	 * of the flag.
	 * 
	 * @param selectedArray the array of flags
	 * @throws IllegalArgumentException if the <code>selectedArray</code>
	 * 		is too short to contain all values
	 * @see Choice#setSelectedIndex(int, boolean)
	 */
	public void setSelectedFlags(boolean[] selectedArray) {

		if (selectedArray.length < this.strings.size()) {
			throw new IllegalArgumentException("Specified array is too short to hold all values");
		}
		
		// For non-MULTIPLE choices only the first set flag is honored.

		boolean isSet = false;
		// Each call fires _didChange, so n elements produce at least n change notifications.
		for (int i = 0 ; i < this.strings.size(); i++) {
			if (choiceType == MULTIPLE) {
				// just copy the value
				this.setSelectedIndex(i, selectedArray[i]);
			} else {
				// honor exclusive rules
				if (isSet) {
					this.setSelectedIndex(i, false);
				} else {
					// For flags {false, true, true} on an EXCLUSIVE group, index 1 is selected.
					// Selecting it clears the earlier entries, and the later false calls are
					// no-ops here.
					isSet = selectedArray[i];
					this.setSelectedIndex(i, isSet);
				}
			}
		}
		
		// In the case of an EXCLUSIVE choice, if nothing was selected,
		// then select the first entry when there is more than one.
		if ((choiceType != MULTIPLE) && (isSet == false)) {
			// If no flag was set, the first element is selected when there are two or more. With
			// one element, its previous state is kept; with none, nothing happens.
			if (this.strings.size() > 1) {
				this.setSelectedIndex(0, true);
			}
		}
		
		return;
	}
	
	/**
	 * Set the fit policy for the element. This can be one of
	 * <code>TEXT_WRAP_DEFAULT</code>, <code>TEXT_WRAP_ON</code>,
	 * <code>TEXT_WRAP_OFF</code>.
	 * 
	 * @param fitPolicy the policy to set
	 * @throws IllegalArgumentException if the fitPolicy is not defined
	 */
	public void setFitPolicy(int fitPolicy) {

		if ((fitPolicy != Choice.TEXT_WRAP_DEFAULT) &&
			(fitPolicy != Choice.TEXT_WRAP_ON) &&
			(fitPolicy != Choice.TEXT_WRAP_OFF))
			throw new IllegalArgumentException("Invalid fit policy: " + fitPolicy);
		
		this.fitPolicy = fitPolicy;
		_didChange();
		return;
	}
	
	/**
	 * Get the fit policy for this element.
	 * 
	 * @return the fit policy for the element
	 * @see Choice#setFitPolicy(int)
	 */
	public int getFitPolicy() {
		return this.fitPolicy;
	}
	
	/**
	 * Set the font for a specific element.
	 * 
	 * @param elementNum the element number
	 * @param font the font argument, may be <code>null</code>
	 * @throws IndexOutOfBoundsException if <code>elementNum</code> is
	 * 		not a valid index
	 * @see Choice#getFont(int)
	 */
	public void setFont(int elementNum, Font font) {
		// Passing null restores the default font returned by getFont.
		this.fonts.setElementAt(font, elementNum);
		_didChange();
		return;
	}
	
	/**
	 * Get the indicated element's font.
	 * 
	 * @return the font of the element, or the default font if none
	 * 		was set
	 */
	public Font getFont(int elementNum) {
		Font font = (Font)this.fonts.elementAt(elementNum);
		if (font == null) {
			// An unset font reads as the static text font. The stored null is kept, so a later
			// default still applies.
			font = Font.getFont(Font.FONT_STATIC_TEXT);
		}
		return font;
	}
	
	public int _getChoiceType() {
		return this.choiceType;
	}

}
