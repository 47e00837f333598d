package javax.microedition.lcdui;

import javax.microedition.midlet.MIDlet;

/**
 * The Fonts class describes a font that can be used for drawing text
 * 
 */
public class Font {

	/** No specific style for the text */
	public static final int STYLE_PLAIN = 0;

	/** The text is bold */
	public static final int STYLE_BOLD = 1;

	/** The text is italic */
	public static final int STYLE_ITALIC = 2;

	/** The text is underlined */
	public static final int STYLE_UNDERLINED = 4;

	/** The font height is smaller than the default height */
	public static final int SIZE_SMALL = 8;

	/** The font has the default text height */
	public static final int SIZE_MEDIUM = 0;

	/** The font height is larger than the default height */
	public static final int SIZE_LARGE = 16;

	/** The system font face */
	public static final int FACE_SYSTEM = 0;

	/** The font is designed for all characters with the same width */
	public static final int FACE_MONOSPACE = 32;

	/** The font uses characters of varying widths */
	public static final int FACE_PROPORTIONAL = 64;

	/** The font is intended to be used for content in static lists and texts */
	public static final int FONT_STATIC_TEXT = 0;

	/** The font is intended to be used for editable text field */
	public static final int FONT_INPUT_TEXT = 1;
	
	/** The AWT font of this Font */
	java.awt.Font awtFont;

	/** Characters used for determining the font height */
	private static final char[] HEIGHT_TEST = {'M','p'};
	
	/** The style of this Font, choosen from one of the STYLE_* constants */
	private int style;

	/** The face of this Font, choosen from one of the FACE_* constants */
	private int face;

	/** The size of this Font, choosen from one of the SIZE_* constants */
	private int size;
	
	/**
	 * Each of these three is created on first request and shared afterwards. All three record
	 * face, style and size as 0, whatever the underlying AWT font actually is.
	 */
	private static Font inputFont;
	private static Font staticFont;
	private static Font defaultFont;

	/**
	 * Constructs a new Font. This constructor cannot be accessed from outside
	 * so use Font.getFont() to get a Font.
	 * 
	 * @param font
	 *            The AWT font that should be used
	 * @param face
	 *            The face of the created font
	 * @param style
	 *            The style the created font
	 * @param size
	 *            The size of the font
	 */
	private Font(java.awt.Font font, int face, int style, int size) {
		
		// A null font from the delegate surfaces here as a NullPointerException rather than later
		// at drawing time.
		if (font == null)
			throw new NullPointerException("AWT Font was null");
		
		// Store the given font attributes in the Font class for later use
		this.face = face;
		this.style = style;
		this.size = size;

		// Init the AWT Font object with the given font object
		this.awtFont = font;
	}

	/**
	 * Get a Font object with specified specification
	 * <p>
	 * The fontSpecifier must be one of the constants in the Font class <br>
	 * (FONT_STATIC_TEXT or FONT_INPUT_TEXT).
	 * </p>
	 * 
	 * @param fontSpecifier
	 * @return Font object matching the specification
	 * @throws IllegalArgumentException
	 *             If fontSpecifier is not a valid specifier
	 */
	public static Font getFont(int fontSpecifier) {
		// If the user wants a input font, return it and initialize it before if
		// not already done
		if (fontSpecifier == FONT_INPUT_TEXT) {
			// Once cached, later changes to the delegate's input font are not picked up.
			if (inputFont == null)
				inputFont = new Font(MIDlet._delegate.getInputFont(), FACE_SYSTEM, STYLE_PLAIN, SIZE_MEDIUM);

			return inputFont;
		}

		// If the user wants a static text font, return it and initialize it
		// before if not already done
		else if (fontSpecifier == FONT_STATIC_TEXT) {
			if (staticFont == null)
				staticFont = new Font(MIDlet._delegate.getDialogFont(), FACE_SYSTEM, STYLE_PLAIN, SIZE_MEDIUM);

			return staticFont;
		}

		// Since none of the expected values was found, throw an
		// IllegalArgumentException
		else
			throw new IllegalArgumentException("Not a valid font specifier: "
					+ fontSpecifier);
	}

	/**
	 * Returns the default font of the implementation, created with face, style
	 * and size 0.
	 * 
	 * @return The default Font instance
	 */
	public static Font getDefaultFont() {
		// If not already initialized, initialize font with default attributes
		if (defaultFont == null)
			defaultFont = new Font(MIDlet._delegate.getDefaultFont(), FACE_SYSTEM, STYLE_PLAIN, SIZE_MEDIUM);

		return defaultFont;
	}

	/**
	 * Get a Font object with the specified face style and size.
	 * 
	 * @param face
	 * @param style
	 * @param size
	 * @return The requested Font
	 * @throws IllegalArgumentException
	 *             If any of the provided arguments is invalid
	 */
	public static Font getFont(int face, int style, int size) {
		// The font is built in a fixed order: face first, then size, then style, so bold or italic
		// is derived from the already resized font.
		java.awt.Font font;
		// Records whether the style value contained at least one recognised bit.
		boolean isGood = false;

		// Get the system font for the given face, stating the font family and
		// it's attributes
		if (face == FACE_SYSTEM) {
			font = MIDlet._delegate.getSystemFont();
		} else if (face == FACE_MONOSPACE) {
			font = MIDlet._delegate.getMonospacedFont();
		} else if (face == FACE_PROPORTIONAL) {
			font = MIDlet._delegate.getProportionalFont();
		} else {
			throw new IllegalArgumentException("Not a valid font face: " + face);
		}

		// Scale the font according to the given font size
		if (size == SIZE_MEDIUM) {
			// The medium size keeps the font as it is
		} else if (size == SIZE_SMALL) {
			font = MIDlet._delegate.getSmallerFont(font);
		} else if (size == SIZE_LARGE) {
			font = MIDlet._delegate.getLargerFont(font);
		} else {
			throw new IllegalArgumentException("Not a valid font size: " + size);
		}

		// Make the font bold and/or italic
		if (style == STYLE_PLAIN) {
			// STYLE_PLAIN is 0, so it can only be recognised by equality, not by a bit test.
			isGood = true;
		}
		// Tested before the single-bit cases, because style 3 would otherwise match the bold
		// branch and lose italic.
		if ((style & (STYLE_BOLD | STYLE_ITALIC)) == (STYLE_BOLD | STYLE_ITALIC)) {
			font = MIDlet._delegate.getBoldItalicFont(font);
			isGood = true;
		} else if ((style & STYLE_BOLD) != 0) {
			font = MIDlet._delegate.getBoldFont(font);
			isGood = true;
		} else if ((style & STYLE_ITALIC) != 0) {
			font = MIDlet._delegate.getItalicFont(font);
			isGood = true;
		}

		// AWT Fonts can't be underlines so we just ignore this style
		if ((style & STYLE_UNDERLINED) != 0) {
			// Underline is accepted but leaves the AWT font untouched; isUnderlined reads the
			// stored style bits instead.
			isGood = true;
		}

		// If no style was parsed, throw an exception
		if (!isGood) {
			// Reached only when no known bit is set, e.g. style 8. Style 9 (8|1) passes as bold,
			// and 9 is stored as given.
			throw new IllegalArgumentException("Not a valid font style: " + style);
		}

		// Now create and return the actual MIDP font
		return new Font(font, face, style, size);
	}

	/**
	 * Get the font face of this Font.
	 * 
	 * @return The face of this font
	 */
	public int getFace() {
		return face;
	}

	/**
	 * Returns the ascent of this font, i.e. the distance from the top of the
	 * font to its baseline.
	 * 
	 * @return The position of the baseline in this font measured in pixels
	 *         relative to the topmost position of any glyph in the font
	 */
	public int getBaselinePosition() {
		// 'M' and 'p' give a capital and a descender for the metrics. The float result is
		// truncated, e.g. 12.8 becomes 12. A delegate Graphics must be available.
		return (int) awtFont.getLineMetrics(HEIGHT_TEST, 0,
				HEIGHT_TEST.length, MIDlet._delegate.getGraphics().getFontRenderContext())
				.getAscent();
	}

	/**
	 * Get the height of the font in pixles.
	 * 
	 * @return Returns the height of the font in pixles.
	 */
	public int getHeight() {
		return (int) awtFont.getLineMetrics(HEIGHT_TEST, 0,
				HEIGHT_TEST.length, MIDlet._delegate.getGraphics().getFontRenderContext())
				.getHeight();
	}

	/**
	 * Get the Fonts size.
	 * 
	 * @return The size of this Font
	 */
	public int getSize() {
		return size;
	}

	/**
	 * Get the Fonts style.
	 * 
	 * @return the style of this font
	 */
	public int getStyle() {
		return style;
	}

	/**
	 * Check if the style of this Font is bold.
	 * 
	 * @return True if the font is bold, else false
	 */
	public boolean isBold() {
		// Queries the AWT font, not the stored style bits. A cached default, input or static font
		// reports style 0 from getStyle yet may answer true here.
		return awtFont.isBold();
	}

	/**
	 * Check if the style of this Font is italic.
	 * 
	 * @return True if the font is italic, else false
	 */
	public boolean isItalic() {
		return awtFont.isItalic();
	}

	/**
	 * Check whether this font uses the plain style.
	 * 
	 * @return True if the font is plain, else false
	 */
	public boolean isPlain() {
		return awtFont.isPlain();
	}

	/**
	 * Check if the style of this Font is underlined.
	 * 
	 * @return True if the font is underlined, else false
	 */
	public boolean isUnderlined() {
		return ((style & STYLE_UNDERLINED) != 0);
	}

	/**
	 * Getting the width in pixels of the supplied char array if it would be
	 * drawn in this Font.
	 * 
	 * @param ch
	 *            The characters that should be measured
	 * @param offset
	 *            the start offset of the measued characters
	 * @param length
	 *            the number of characters to measure
	 * @return The number of pixels the given char would take up in this font
	 * @throws ArrayIndexOutOfBoundsException
	 *             - if the specified offset and length parameters index
	 *             characters outside the ch array
	 * 
	 */
	public int charsWidth(char[] ch, int offset, int length) {
		// getStringBounds takes a begin index and an end limit, hence offset + length. For offset
		// 2 and length 3 it measures ch[2..4]. The width is truncated to int.
		return (int) awtFont.getStringBounds(ch,
				offset, offset + length, MIDlet._delegate.getGraphics().getFontRenderContext())
				.getWidth();
	}

	/**
	 * Gets the width in pixels of the supplied char
	 * 
	 * {@link #charsWidth(char[], int, int)}
	 * 
	 * @param ch
	 *            The character whose width should be measured
	 * @return The number of pixels the given char would take up in this font
	 */
	public int charWidth(char ch) {
		return charsWidth(new char[] { ch }, 0, 1);
	}

	/**
	 * Gets the width in pixels of the supplied string as it would if drawn in
	 * this Font.
	 * 
	 * {@link #charsWidth(char[], int, int)}
	 * 
	 * @param str
	 *            the specified string to be measured
	 * @return The number of pixels the given char would take up in this font
	 * 
	 */
	public int stringWidth(String str) {
		// A null string throws NullPointerException.
		return charsWidth(str.toCharArray(), 0, str.length());
	}

	/**
	 * Gets the width in pixels of the supplied substring as it would if drawn
	 * in this Font.
	 * 
	 * {@link #charsWidth(char[], int, int)}
	 * 
	 * @param str
	 *            The string to take the substring from and measuring
	 * @param offset
	 *            the offset of the first character in the substring
	 * @param len
	 *            the number of characters in the substring
	 * @return The number of pixels the given substring would take up in this
	 *         font
	 */
	public int substringWidth(String str, int offset, int len) {
		return charsWidth(str.toCharArray(), offset, len);
	}
	
	/**
	 * Works only on the font argument; the receiver's fields are not read. The point size is
	 * multiplied, e.g. 12 * 1.5 gives 18, while the face, style and size constants are copied
	 * unchanged.
	 */
	public Font _deriveFont(Font font, float scaleFactor) {
		java.awt.Font awtFont = font._getAWTFont();
		java.awt.Font newFont = awtFont.deriveFont(awtFont.getSize2D() * scaleFactor);
		return new Font(newFont, font.getFace(), font.getStyle(), font.getSize());
	}

	public java.awt.Font _getAWTFont() {
		return awtFont;
	}
	
}
