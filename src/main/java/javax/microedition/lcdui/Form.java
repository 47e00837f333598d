package javax.microedition.lcdui;

import java.util.Vector;

import javax.microedition.midlet.MIDlet;

/**
 * Holds its Items in display order; an item's index is its position in the items Vector.
 */
public class Form extends Screen {

	/** The Items this Form currently contains */
	Vector items = new Vector();
	
	/** The ItemStateListener to receive events from */
	ItemStateListener itemStateListener = null;
	

	/**
	 * Constructs a new empty Form with the title <code>title</code>
	 * 
	 * @param title The title of the new Form
	 */
	public Form(String title) {
		// A null item array means the Form starts empty.
		this(title, null);
	}

	/**
	 * Constructs a new Form with the given title containing the given Items
	 * 
	 * @param title The title of the new Form
	 * @param itemArray The Items to append, may be null
	 */
	public Form(String title, Item[] itemArray) {
		// Set the title of the new Form
		setTitle(title);

		// Add the Item contained in itemArray to this Form
		if (itemArray != null) {
			// Items are appended before _initAdapter runs, so each append's UI update happens
			// while _adapter is still unset.
			for (int i = 0; i < itemArray.length; i++) {
				append(itemArray[i]);
			}
		}
		// Initialize the default Displayable MIDlet adapter
		_initAdapter();
	}

	/**
	 * Appends an Item at the end of all existing Items
	 * 
	 * @param newItem The Item to append
	 * @return The index of the appended Item
	 */
	public int append(Item newItem) {
		// The size is read before inserting, so it equals the new item's index, e.g. 0 for an
		// empty Form.
		int index = items.size();
		insert(items.size(), newItem);
		return index;
	}

	/**
	 * Appends a String at the end of all existing Items
	 * 
	 * @param string The String to append
	 * @return The index of the appended Item
	 */
	public int append(String string) {
		return append(new StringItem(null,string));
	}

	/**
	 * Appends an Image at the end of all existing Items
	 * 
	 * @param image The Image to append
	 * @return The index of the appended Item
	 */
	public int append(Image image) {
		return append(new ImageItem(null,image,Item.LAYOUT_DEFAULT,null));
	}

	/**
	 * <p>
	 * Inserts an Item at the specified position in this Form and increase the
	 * index for all subsequent Items.
	 * </p>
	 * <p>
	 * If <code>index</code> is out of range an ArrayIndexOutOfBoundsException
	 * is thrown.
	 * </p>
	 * @param index The insert position of the new Item
	 * @param item The Item to insert
	 */
	public void insert(int index, Item item) {
		if (item == null) {
			throw new NullPointerException();
		}
		
		// The null check comes first, so a rejected item never enters the Vector. An index below 0
		// or above size() throws; index == size() appends.
		items.insertElementAt(item, index);
		// Ownership is set only after a successful insert. delete() clears it again.
		item._setOwner(this);
		
		_didChange();
	};

	/**
	 * Removes an Item from this Form
	 * 
	 * @param index The position that should be removed
	 */
	public void delete(int index) { 
		
		// Detach the Item from this Form
		((Item)items.elementAt(index))._setOwner(null);
		
		// Remove the item from the vector
		items.removeElementAt(index);
		
		// Update the user interface
		_didChange();
		
	}

	/**
	 * Removes all Items from this Form
	 */
	public void deleteAll() {
		// Each delete(0) clears the item's owner and refreshes the UI. The final update runs even
		// when the Form was already empty.
		while (items.size() > 0) {
			delete(0);
		}
		_didChange();
	}

	/**
	 * <p>
	 * Replaces a component at the specified position in this form with the
	 * specified component.
	 * </p>
	 * <p>
	 * The previous component is removed first, then <code>newItem</code> is
	 * inserted at the same position.
	 * </p>
	 * @param index The index of the Item to replace
	 * @param newItem The new Item to be placed at <code>index</code> 
	 */
	public void set(int index, Item newItem){
		// A null newItem is refused before anything changes, as insert does.
		if (newItem == null) {
			throw new NullPointerException();
		}
		delete(index);
		insert(index,newItem);
	}

	/**
	 * Gets a reference of an Item contained in this Form
	 * 
	 * @return The reference of the specified Item object
	 */
	public Item get(int index) {
		// An index outside 0 to size() - 1 throws ArrayIndexOutOfBoundsException.
		return (Item) items.elementAt(index);
	}

	/**
	 * Sets the ItemStateListener for this Form
	 * 
	 * @param itemStateListener
	 *            The ItemStateListener to register
	 */
	public void setItemStateListener(ItemStateListener itemStateListener) {
		this.itemStateListener = itemStateListener;
	}

	/**
	 * <p>
	 * Gets the numbers of Items contained in this Form.
	 * </p>
	 * <p>
	 * The indices of the items span from 0 ... size() - 1
	 * </p>
	 * @return The number of Items in this Form.
	 */
	public int size() {
		return items.size();
	}
	
	/**
	 * Gets the width of the displays client area in pixels i.e. the maximum
	 * horizontal bounds for placing Items in this Form
	 * 
	 * @return The maximum width available for client area
	 */
	@Override
	public int getWidth() {
		return MIDlet._delegate.getWidth();
	}

	/**
	 * Gets the height of the displays client area in pixels i.e. the maximum
	 * vertical bounds for placing Items in this Form
	 * 
	 * @return The maximum height available for client area
	 */
	@Override
	public int getHeight() {
		return MIDlet._delegate.getHeight();
	}
	
	/**
	 * Without a registered listener the change is ignored.
	 */
	public void _fireItemStateChanged(Item item) {
		if(itemStateListener != null) {
			itemStateListener.itemStateChanged(item);
		}
	}
	

	public void _showNotify() {
		// Requires _initAdapter to have run, since _getAdapter returns the unset field until then.
		_getAdapter().showNotify();
		
	};

	public void _hideNotify() {
		_getAdapter().hideNotify();
	};
	
	public void _resize(int width, int height) {
		// Forwards to the sizeChanged hook, which does nothing unless a subclass overrides it.
		sizeChanged(width,height);
	};

}
