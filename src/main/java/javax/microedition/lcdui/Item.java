/*
 * Item holds the state shared by form elements: a label, layout bits, a command list without
 * duplicates, preferred and minimum sizes, an owning screen and a platform adapter. ImageItem sets
 * its own fields and then calls _initAdapter, which gets the adapter from MIDlet._delegate. Label
 * and command changes ask the global delegate to refresh the UI, while _didChange notifies only
 * this item's adapter. notifyStateChanged reaches listeners only through an owning Form.
 */
package javax.microedition.lcdui;

import java.util.Vector;

import javax.microedition.midlet.MIDlet;

public class Item {
	// Constants
	public static final int LAYOUT_DEFAULT = 0;

	public static final int LAYOUT_LEFT = 1;

	public static final int LAYOUT_RIGHT = 2;

	public static final int LAYOUT_CENTER = 3;

	public static final int LAYOUT_TOP = 0x10; // bit:4

	public static final int LAYOUT_BOTTOM = 0x20; // bit:5

	public static final int LAYOUT_VCENTER = 0x30; // bits:4..5

	public static final int LAYOUT_NEWLINE_BEFORE = 0x100; // bit:8

	public static final int LAYOUT_NEWLINE_AFTER = 0x200; // bit:9

	public static final int LAYOUT_SHRINK = 0x400; // bit:10

	public static final int LAYOUT_EXPAND = 0x800; // bit:11

	public static final int LAYOUT_VSHRINK = 0x1000; // bit:12

	public static final int LAYOUT_VEXPAND = 0x2000; // bit:13

	public static final int LAYOUT_2 = 0x4000; // bit:14

	public static final int PLAIN = 0;

	public static final int HYPERLINK = 1;

	public static final int BUTTON = 2;

	// Members
	private String label = null;

	private int layout = LAYOUT_DEFAULT;

	private Vector commands = new Vector();

	private Command defaultCommand = null;

	private int preferredWidth;

	private int preferredHeight;

	private ItemCommandListener listener = null;

	public Screen _owner;

	public Adapter _adapter;

	// Minimum size
	int minimumWidth;

	int minimumHeight;

	Item() {
		super();

		// Both start at -1, the smallest value setPreferredSize accepts, and the minimums start at
		// 0.
		preferredWidth = -1;
		preferredHeight = -1;

		minimumWidth = 0;
		minimumHeight = 0;

		_owner = null;
	}

	final void _initAdapter() {
		_adapter = MIDlet._delegate.createAdapter(this);
	}

	/**
	 * Creates an item backed by the given adapter.
	 *
	 * @return the new item
	 */
	public static Item _createItemWithAdapter(Adapter adapter) {
		// _initAdapter is not called here, so the given adapter is the item's only adapter;
		// passing null makes _didChange do nothing.
		Item item = new Item();

		item._adapter = adapter;

		return item;
	}

	// Implementation
	public void setLabel(String label) {
		this.label = label;

		// Update the UI
		_updateUI();
	}

	public String getLabel() {
		return label;
	}

	public int getLayout() {
		return layout;
	}

	public void setLayout(int layout) {
		this.layout = layout;
	}

	public void addCommand(Command command) {
		if (command == null) {
			throw new NullPointerException();
		}

		// Adding a command that is already present is ignored, so the list keeps one entry and no
		// UI refresh happens.
		if (!commands.contains(command)) {
			commands.addElement(command);

			// Update the UI
			_updateUI();
		}
	}

	public void removeCommand(Command command) {
		// The UI refresh runs even when the command was not in the list.
		commands.removeElement(command);

		// Update the UI
		_updateUI();
	}

	public void setItemCommandListener(ItemCommandListener listener) {
		this.listener = listener;
	}

	public int getPreferredWidth() {
		return preferredWidth;
	}

	public int getPreferredHeight() {
		return preferredHeight;
	}

	public void setPreferredSize(int width, int height) {
		// -1 is allowed for either size, so (-1, 20) is stored, while (-2, 0) throws.
		if (width < -1 || height < -1) {
			throw new IllegalArgumentException("Invalid dimensions: " + width
					+ " : " + height);
		}

		this.preferredWidth = width;
		this.preferredHeight = height;
	}

	public int getMinimumWidth() {
		return minimumWidth;
	}

	public int getMinimumHeight() {
		return minimumHeight;
	}

	public void setDefaultCommand(Command command) {
		// This check runs before the field is stored, so an item owned by an Alert keeps its old
		// default command.
		if (_owner instanceof Alert) {
			throw new IllegalStateException(
					"Cannot set the default command of item on an alert");
		}

		defaultCommand = command;

		// A null command clears the default, but the previous default stays in the command list.
		if (defaultCommand != null) {
			addCommand(defaultCommand);
		}
	}

	public void notifyStateChanged() {
		// An item with no owner is ignored silently; an owner that is a Screen other than a Form
		// throws.
		if (_owner != null) {
			if (_owner instanceof Form) {
				((Form) _owner)._fireItemStateChanged(this);
			} else {
				throw new IllegalStateException("Item is not on a form");
			}
		}
	}

	// Internal Methods
	public Vector _getCommands() {
		return commands;
	}

	public ItemCommandListener _getItemCommandListener() {
		return listener;
	}

	public Screen _getOwner() {
		return _owner;
	}

	public void _setOwner(Screen owner) {
		this._owner = owner;
	}

	public Adapter _getAdapter() {
		return _adapter;
	}

	public void _setAdapter(Adapter adapter) {
		this._adapter = adapter;
	}

	/**
	 * Notifies the adapter, if any, that the item has changed
	 */
	void _didChange() {
		if (_adapter != null) {
			_adapter.didChange();
		}
	}

	void _updateUI() {
		// This goes to the global delegate rather than the item's adapter.
		MIDlet._delegate.updateUI();
	}
}
