package javax.microedition.lcdui;

/**
 * The text is never null. The constructor, setString and setChars all turn a null into "".
 */
public class TextField extends Item {

	/** Accept any input */
	public static final int ANY = 0;
	/** Accept only valid email addresses */
	public static final int EMAILADDR = 1;
	/** Accept only digits and the format separators which are valid for the current locale. */
	public static final int NUMERIC = 2;
	/** Accept only characters that make up phone numbers */
	public static final int PHONENUMBER = 3;
	/** Accept only valid URLs */
	public static final int URL = 4;
	/** Accept only numeric characters that fit the definition of a decimal number */
	public static final int DECIMAL = 5;

	/** Modifier flag to indicate that the text of this component is to be a secret.
	 * Applied in combination with one of the constraint values defined in this class.
	 */
	public static final int PASSWORD = 0x10000;
	/** Modifier flag to indicate that the text of this component may not be modified.
	 * Applied in combination with one of the constraint values defined in this class.
	 */
	public static final int UNEDITABLE = 0x20000;
	/** Modifier flag to indicate that the text entered in this component is sensitive
	 * (such as a diary entry). Applied in combination with one of the constraint values
	 * defined in this class.
	 */
	public static final int SENSITIVE = 0x40000;
	/** Modifier flag to indicate that the text entered in this component does not need
	 * to be corrected with predictive dictionary. Applied in combination with one of the constraint values
	 * defined in this class for non-password fields.
	 */
	public static final int NON_PREDICTIVE = 0x80000;
	/** Modifier flag to indicate that the text entered in this component needs to have the
	 * first character of each word capitalized. Applied in combination with one of the
	 * constraint values defined in this class for non-password fields.
	 */
	public static final int INITIAL_CAPS_WORD = 0x100000;
	/** Modifier flag to indicate that the text entered in this component needs to have the
	 * first character of its first word capitalized. Applied in combination with one of the
	 * constraint values defined in this class for non-password fields.
	 */
	public static final int INITIAL_CAPS_SENTENCE = 0x200000;

	/**
	 * The low 16 bits select ANY through DECIMAL, and the higher bits carry modifier flags such as
	 * PASSWORD or UNEDITABLE.
	 */
	public static final int CONSTRAINT_MASK = 0xFFFF;

	/* ---------------------------------------------------------------------------- */

	private String text;
	private int maxSize;
	private int constraints;
	private String initialInputMode;
	private int caretPosition;

	public TextField(String label, String text, int maxSize, int constraints) {
		// These fields must be set before _validate runs, because it reads maxSize and constraints
		// through the getters.
		this.text = text;
		if (this.text == null)
			this.text = "";
		this.maxSize = maxSize;
		this.constraints = constraints;
		this.initialInputMode = null;
		this.caretPosition = 0;

		super.setLabel(label);

		// maxSize must be at least 1. Text longer than that, or not matching the constraints,
		// makes the constructor throw.
		if (maxSize < 1) {
			throw new IllegalArgumentException("Invalid maximum size: " + maxSize);
		}
		if (text != null && text.length() > maxSize) {
			throw new IllegalArgumentException("String longer than max size: " + maxSize);
		}
		if (text != null && !_validate(text)) {
			throw new IllegalArgumentException("Text does not meet constraints: " + text);
		}

		_didChange();

		// Must be last call in the method
		_initAdapter();
	}

	public String getString() {
		return text;
	}

	public void setString(String text) {
		// Both checks run before assignment, so a rejected string keeps the old text.
		if (text != null && text.length() > maxSize) {
			throw new IllegalArgumentException("String longer than max size: " + maxSize);
		}
		if (text != null && !_validate(text)) {
			throw new IllegalArgumentException("Text does not meet constraints: " + text);
		}
		this.text = text;
		if (this.text == null)
			this.text = "";
		_didChange();
	}

	public int getChars(char[] data) {
		if (data == null) {
			throw new NullPointerException();
		}
		if (text == null)
			return 0;
		char[] textChars = text.toCharArray();
		// data must hold at least size() chars, because copying always starts at index 0.
		System.arraycopy(textChars, 0, data, 0, textChars.length);
		return textChars.length;
	}

	public void setChars(char[] data, int offset, int length) {
		// A null array empties the field and skips validation.
		if (data == null) {
			text = "";
			_didChange();
		} else {
			setString(new String(data, offset, length));
		}
	}

	public void insert(String src, int position) {
		if (src == null) {
			throw new NullPointerException();
		}
		if (text == null) {
			setString(src);
		} else if (position >= text.length()) {
			setString(text + src);
		} else if (position <= 0) {
			setString(src + text);
		} else {
			StringBuffer temp = new StringBuffer(text);
			temp.insert(position, src);
			setString(temp.toString());
		}

	}

	public void insert(char[] data, int offset, int length, int position) {
		if (data == null) {
			throw new NullPointerException();
		}
		insert(new String(data, offset, length), position);
	}

	public void delete(int offset, int length) {
		String temp = text;
		if (temp == null)
			temp = "";
		StringBuffer buffer = new StringBuffer(temp);
		// The removed range is [offset, offset+length). "hello" with delete(0, 2) becomes "llo",
		// and the result then goes through setString.
		buffer.delete(offset, offset + length);
		setString(buffer.toString());
	}

	public int getMaxSize() {
		return maxSize;
	}

	public int setMaxSize(int maxSize) {
		if (maxSize < 1) {
			throw new IllegalArgumentException("Invalid maximum size: " + maxSize);
		}

		// The truncated text is validated first, so a failing call changes neither text nor
		// maxSize. "98765" with maxSize 2 is checked as "98".
		String testText = text;
		if (testText != null && testText.length() > maxSize) {
			testText = testText.substring(0, maxSize);
		}
		if (testText != null && !_validate(testText)) {
			throw new IllegalArgumentException("Text does not meet constraints: " + testText);
		}
		if (text != null && text.length() > maxSize) {
			text = text.substring(0, maxSize);
		}

		this.maxSize = maxSize;
		_didChange();
		return this.maxSize;
	}

	public int size() {
		if (text == null)
			return 0;
		return text.length();
	}

	public int getCaretPosition() {
		return caretPosition;
	}

	public void _setCaretPosition(int caretPosition) {
		this.caretPosition = caretPosition;
	}

	/**
	 * The stored text is not validated again against the new constraints.
	 */
	public void setConstraints(int constraints) {
		this.constraints = constraints;
	}

	public int getConstraints() {
		return constraints;
	}

	public void setInitialInputMode(String characterSubset) {
		this.initialInputMode = characterSubset;
	}

	/**
	 * Empty text always passes. DECIMAL requires Double.parseDouble to succeed and NUMERIC
	 * requires Long.parseLong to succeed. Other types are checked for length only.
	 */
	public boolean _validate(String text) {
		if (text.length() > getMaxSize())
			return false;

		if (text.length() == 0)
			return true;

		// Only the low 16 bits hold the constraint type
		int constraints = getConstraints();
		// With the mask applied, DECIMAL|SENSITIVE (0x40005) still counts as DECIMAL.
		if ((constraints & CONSTRAINT_MASK) == DECIMAL) {
			try {
				Double.parseDouble(text);
				return true;
			} catch (Throwable t) {
				return false;
			}
		} else if ((constraints & CONSTRAINT_MASK) == NUMERIC) {
			try {
				Long.parseLong(text);
				return true;
			} catch (Throwable t) {
				return false;
			}
		}
		else
			return true;
	}
}
