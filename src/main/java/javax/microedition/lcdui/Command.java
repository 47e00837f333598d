package javax.microedition.lcdui;

/**
 * A command that the user can select; what it does is up to the CommandListener it reaches.
 */
public class Command {

	public static final int SCREEN = 1;

	public static final int OK = 4;

	public static final int ITEM = 8;

	private String label;

	private int commandType;

	private int priority;

	/**
	 * The command shown to the user in place of this one, or null.
	 */
	private Command displayMaskCommand = null;

	public Command(String label, int commandType, int priority) {
		this.label = label;
		this.commandType = commandType;
		this.priority = priority;
	}

	public int getCommandType() {
		return commandType;
	}

	/**
	 * Sets the command that the user sees in place of this one.
	 */
	public void _setDisplayMaskCommand(Command command) {
		displayMaskCommand = command;
	}
}
