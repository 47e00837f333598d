package javax.microedition.lcdui;

/**
 * The choice types and text wrap policies shared by List and ChoiceGroup.
 */
public interface Choice {

	public static final int EXCLUSIVE = 1;

	public static final int MULTIPLE = 2;

	public static final int IMPLICIT = 3;

	public static final int POPUP = 4;

	public static final int TEXT_WRAP_DEFAULT = 0;

	public static final int TEXT_WRAP_ON = 1;

	public static final int TEXT_WRAP_OFF = 2;
}
