package javax.microedition.lcdui;

/**
 * An alert screen that may be shown until the alert times out.
 */
public class Alert extends Screen {

	/**
	 * Timeout value meaning the alert is shown until it is dismissed.
	 */
	public static final int FOREVER = -2;
	
	/**
	 * The "default" command, if none are added explicitly.
	 */
	public static final Command DISMISS_COMMAND = new Command("", Command.OK, 0);
	
	// The timeout value.
	private int timeout;
	
	// The type of this alert.
	private AlertType type;
	
	// The image to display (may be null).
	private Image image;

	// The text to display (may be null).
	private String text;
	
	// A gauge to display (may be null).
	private Gauge gauge;
	
	/**
	 * Create a new Alert with the specified title, and with defaults for
	 * all the other parameters.
	 * 
	 * @param title the title to display
	 */
	public Alert(String title) {
		// Passes nulls for text, image and type, so the alert starts with only a title and the
		// DISMISS command.
		this(title, null, null, null);
		return;
	}
	
	/**
	 * Create a new alert.
	 * 
	 * @param title the title of the Alert, may be null
	 * @param alertText a string to be displayed, may be null
	 * @param alertImage the image to be displayed, may be null
	 * @param alertType a type for the alert, may be null
	 */
	public Alert(String title, String alertText, Image alertImage, AlertType alertType) {

		super();
		text = alertText;
		image = alertImage;
		type = alertType;
		// This calls an overridable method from the constructor, so a subclass override runs
		// before that subclass's own fields are initialised. Here it yields FOREVER (-2).
		timeout = getDefaultTimeout();
		gauge = null;
		
		setTitle(title);
		
		// Alerts start with the default DISMISS command.
		super.addCommand(DISMISS_COMMAND);
	
		// This runs after the fields, title and DISMISS command are in place, so the adapter is
		// set up on a fully populated alert.
		_initAdapter();

		return;
	}

	/**
	 * Get the default timeout for the Alert.
	 * 
	 * @return the default timeout, <code>FOREVER</code>
	 */
	public int getDefaultTimeout() {
		return FOREVER;
	}
	
	/**
	 * Get the current timeout value. If there is more than one command
	 * associated with this alert, this method returns
	 * <code>FOREVER</code>.
	 * 
	 * @return the timeout interval in milliseconds, or <code>FOREVER</code>
	 */
	public int getTimeout() {
		// The stored timeout is kept but hidden while two or more commands exist. For example, a
		// timeout of 3000 with OK and Cancel reports -2, and after Cancel is removed it reports
		// 3000 again.
		if (_getCommands().size() > 1) {
			return FOREVER;
		} else {
			return timeout;
		}
	}
	
	/**
	 * Get the current alert type for this Alert.
	 * 
	 * @return an {@link AlertType}, or <code>null</code>
	 * @see AlertType
	 */
	public AlertType getType() {
		return type;
	}
	
	/**
	 * Get the "image" displayed in the alert.
	 * 
	 * @return the image, may be null
	 */
	public Image getImage() {
		return image;
	}
	
	/**
	 * Get the text string displayed in the alert.
	 * 
	 * @return the text, may be null
	 */
	public String getString() {
		return text;
	}
	
	/**
	 * Set the current image to be displayed.
	 * 
	 * @param alertImage the image to be displayed, may be null
	 */
	public void setImage(Image alertImage) {
		image = alertImage;
		return;
	}
	
	/**
	 * Set an {@link Gauge} indicator to be displayed. If an existing
	 * indicator is already set, it is replaced by the new indicator.
	 * Indicators must be non-interactive, unowned, without commands,
	 * command listener or label, with default preferred size and
	 * a layout of 0.
	 * 
	 * @param indicator a gauge to set, may be <code>null</code>
	 * @throws IllegalArgumentException if the requirements for the indicator
	 *         are not met
	 */
	public void setIndicator(Gauge indicator) {
		
		if (indicator == null) {
			gauge = null;
			return;
		}
		
		// Every condition must hold. A preferred width or height of -1 is taken as the default,
		// unlocked size, and any other value is rejected.
		if ((indicator.isInteractive()) ||
			(indicator._getOwner() != null) ||
			(indicator._getCommands().size() != 0) ||
			(indicator._getItemCommandListener() != null) ||
			(indicator.getLabel() != null) ||
			(indicator.getPreferredWidth() != -1) ||
			(indicator.getPreferredHeight() != -1) ||
			(indicator.getLayout() != Item.LAYOUT_DEFAULT)) {
			throw new IllegalArgumentException("Indicator does not meet requirements for use on an alert");
		}
		
		// The previous gauge, if any, is dropped from this alert without being changed.
		gauge = indicator;
		return;
	}
	
	/**
	 * Get the currently set indicator.
	 * 
	 * @return the indicator, may be null
	 */
	public Gauge getIndicator() {
		return gauge;
	}
	
	/**
	 * Set the text to be displayed.
	 * 
	 * @param alertText a string to be displayed, may be null
	 */
	public void setString(String alertText) {
		text = alertText;
		return;
	}
	
	/**
	 * Set the timeout interval for this Alert.
	 * 
	 * @param ms the time (in ms) to set the timeout to, or <code>FOREVER</code>
	 */
	public void setTimeout(int ms) {
		timeout = ms;
		return;
	}
	
	/**
	 * Set the type of this Alert.
	 * 
	 * @param alertType the type to set, may be <code>null</code>
	 * @see AlertType
	 */
	public void setType(AlertType alertType) {
		type = alertType;
		return;
	}
	
	/**
	 * Add a {@link Command} to the alert. Adding the DISMISS command is
	 * ignored; adding any other command removes the DISMISS command first.
	 * 
	 * @param command the command to add
	 */
	public void addCommand(Command command) {
		
		// Don't bother adding the command if it's the dismiss command.
		if (command == DISMISS_COMMAND) {
			// The comparison is by identity, so a different Command with the same label and type
			// is still added normally.
			return;
		}
		
		// Remove the dismiss command if it was added.
		super.removeCommand(DISMISS_COMMAND);
		
		// Add the command for real.
		super.addCommand(command);
		
		return;
	}
	
	/**
	 * Remove a {@link Command} from the alert. The DISMISS command may
	 * not be removed.
	 * 
	 * @param command the command to remove
	 */
	public void removeCommand(Command command) {
		
		// The DISMISS command cannot be removed.
		if (command == DISMISS_COMMAND) {
			return;
		}
		
		// Remove the command; if the list of commands is now empty, add DISMISS back in.
		super.removeCommand(command);
		// This keeps the rule that an alert always has at least one command. Removing the last
		// user command brings DISMISS back.
		if (_getCommands().size() == 0) {
			super.addCommand(DISMISS_COMMAND);
		}
		
		return;
	}
	
	/**
	 * Sets the command listener; delegates to
	 * {@link Displayable#setCommandListener(CommandListener)}.
	 * 
	 * @param commandListener the listener to add, may be <code>null</code>
	 */
	public void setCommandListener(CommandListener commandListener) {
		super.setCommandListener(commandListener);
	}
}
