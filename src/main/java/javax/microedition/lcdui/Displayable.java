package javax.microedition.lcdui;

import java.util.Vector;

import javax.microedition.midlet.MIDlet;

/**
 * Represents the base class for all displayable classes (e.g. Canvas).
 * 
 */
public abstract class Displayable {

	/** The title of this Displayable */
	private String title = null;

	/** The Ticker displayed on top of this Displayable */
	private Ticker ticker = null;

	/** All commands associated with this Displayable */
	private Vector<Command> commands;

	/** The CommandListener for this Displayable */
	private CommandListener listener = null;
	
	/** The appropriate MIDlet adapter for this Displayable */
	Adapter _adapter;
	
	/**
	 * Class of the MIDlet that was current when this Displayable was built, captured once and
	 * never updated.
	 */
	Class _midletClass;
	/**
	 * Constructor for this class. Creates the command list and remembers the
	 * class of the current MIDlet.
	 * 
	 */
	protected Displayable() {
		commands = new Vector<Command>();
		// MIDlet._delegate must already be set before any Displayable is constructed, since both
		// this line and later calls read it.
		_midletClass = MIDlet._delegate.getMIDletClass();
	}
	
	/**
	 * Kept out of the base constructor because createAdapter receives this; calling it there would
	 * pass a subclass whose own fields are not yet initialised. Subclasses call it at the end of
	 * their constructors.
	 */
	final void _initAdapter() {
		_adapter = MIDlet._delegate.createAdapter(this);
	}

	/**
	 * Returns the title of this Displayable
	 * 
	 * @return The title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * Sets the title for this Displayable
	 * 
	 * @param title
	 *            The title to be set
	 */
	public void setTitle(String title) {
		this.title = title;
		// Every set triggers a full UI update, even when the title is unchanged.
		_didChange();
	}

	/**
	 * Returns the Ticker associated to this Displayable
	 * 
	 * @return The Ticker for this Displayable
	 */
	public Ticker getTicker() {
		return ticker;
	}

	/**
	 * Sets the Ticker for this Displayable
	 * 
	 * @param ticker
	 *            The Ticker to be set
	 */
	public void setTicker(Ticker ticker) {
		this.ticker = ticker;
		_didChange();
	}

	/**
	 * Checks whether this Displayable is currently shown on screen. This method
	 * checks whether MIDlet._delegate.getCurrent() returns this Displayble. If so,
	 * it is considered to be shown.
	 * 
	 * @return true if this Displayable is shown, false otherwise
	 */
	public boolean isShown() {
		// Identity comparison, so only this exact instance counts as shown.
		return MIDlet._delegate.getCurrent() == this;
	}

	/**
	 * Adds and associates a command to this Displayable. An associated command
	 * can be selected by the user to invoke a CommandListener.
	 * 
	 * @param cmd
	 *            The command to add
	 */
	public void addCommand(Command cmd) {
		// Null is rejected. A command already present is ignored, so the softkeys are refreshed
		// only when the list really changes.
		if (cmd == null)
			throw new NullPointerException();

		if (!commands.contains(cmd)) {
			commands.addElement(cmd);
			_commandsDidChange();
		}
	}

	/**
	 * Removes a command from this Displayable
	 * 
	 * @param cmd
	 *            The command to remove
	 */
	public void removeCommand(Command cmd) {
		// Removing null or an absent command is a silent no-op and causes no refresh.
		if (commands.contains(cmd)) {
			commands.removeElement(cmd);
			_commandsDidChange();
		}
	}

	/**
	 * Sets the CommandListener associated to this Displayable
	 * 
	 * @param cl
	 *            The CommandListener to set
	 */
	public void setCommandListener(CommandListener cl) {
		listener = cl;
	}

	/**
	 * Returns the width of the display library "body", which is available for
	 * drawing text and graphics - e.g. without the title of the Displayable
	 * 
	 * @return The width available for drawing in pixels
	 */
	public int getWidth() {
		return MIDlet._delegate.getWidth();
	}

	/**
	 * Returns the height of the display library "body", which is available for
	 * drawing text and graphics - e.g. without the title of the Displayable
	 * 
	 * @return The height available for drawing in pixels
	 */
	public int getHeight() {
		return MIDlet._delegate.getHeight();
	}

	/**
	 * Called when the width and/or the height of this Displayable changes.
	 * Does nothing by default; subclasses may override it.
	 * 
	 * @param w
	 *            The width of the new Displayable in pixels
	 * @param h
	 *            The height of the new Displayable in pixels
	 */
	protected void sizeChanged(int w, int h) {
	}

	/**
	 * Returns every Command associated with this Displayable
	 * 
	 * @return The Commands associated with this Displayable
	 */
	public Vector _getCommands() {
		// Returns the live Vector, not a copy. Changes made through it skip _commandsDidChange.
		return commands;
	}

	/**
	 * Call the CommandListener registered to this Displayable using the
	 * supplied Command.<br>
	 * Does nothing if no CommandListener is registered.
	 * 
	 * @param cmd
	 *            The command that should be told to the CommandListener
	 */
	public void _fireCommand(Command cmd) {
		// Without a listener the command is dropped silently.
		if (listener != null)
			listener.commandAction(cmd, this);
	}

	/**
	 * Returns the CommandListener registered to this Displayable
	 * 
	 * @return The CommandListener registered
	 */
	public CommandListener _getCommandListener() {
		return listener;
	}

	/**
	 * Returns the Adapter associated to this Displayable. You might not want to
	 * modify that value
	 * 
	 * @return The Adapter for this, null if there is none
	 */
	public Adapter _getAdapter() {
		return _adapter;
	}

	/**
	 * Sets the Adapter for this Displayable. It is recommended <b>NOT</b> to
	 * used this function, since this variable shouold only be set by Adapters.
	 * 
	 * 
	 * @param adapter The Adapter to be set
	 */
	public void _setAdapter(Adapter adapter) {
		_adapter = adapter;
	}

	/**
	 * Returns the Class object of the MIDlet which created this Displayable.
	 * You shouldn't normally need this.
	 * 
	 * @return The Class of the MIDlet which created this Displayable
	 */
	public Class _getMidletClass() {
		return _midletClass;
	}

	/**
	 * Called when the Displayable changed in a way, that the MIDlet interface
	 * updater needs to be updated. The method causes it to update.
	 */
	void _didChange() {
		MIDlet._delegate.updateUI();
	}

	/**
	 * Called when the commands changed of this Display, so the Softkeys need to
	 * be updated.
	 */
	void _commandsDidChange() {
		MIDlet._delegate.updateCommands();
	}

}
