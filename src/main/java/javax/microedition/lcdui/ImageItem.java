package javax.microedition.lcdui;

/**
 * The ImageItem class is an {@link Item} that can contain graphical
 * images as well as alternate text.  The {@link Item#getLabel Item label}
 * may also be included.
 */
public class ImageItem extends Item {
	
	/**
	 * Default layout (implementation determined placement)
	 */
	public static final int LAYOUT_DEFAULT = 0;
	
	/**
	 * Align at left margin
	 */
	public static final int LAYOUT_LEFT = 1;	
	
	/**
	 * Align at right margin
	 */
	public static final int LAYOUT_RIGHT = 2;	
	
	/**
	 * Align at center
	 */
	public static final int LAYOUT_CENTER = 3;
	
	/**
	 * Require a newline before this image
	 */
	public static final int LAYOUT_NEWLINE_BEFORE = 0x100; // bit:8
	
	/**
	 * Require a newline after this image
	 */
	public static final int LAYOUT_NEWLINE_AFTER = 0x200; // bit:9
	
	/**
	 * One of Item.PLAIN, HYPERLINK or BUTTON, from 0 to 2. It is returned unchanged by
	 * getAppearanceMode.
	 */
	private int appearanceMode;
	
	private Image image;
	private String text;
	
	/**
	 * Creates a new <code>ImageItem</code> object with the given label, image,
	 * layout directive, and alternate text string.
	 * 
	 * @param label label string to be associated with this <code>ImageItem</code>,
	 *              or <code>null</code> if no label is to be used
	 * @param img   image to be contained in this <code>ImageItem</code>
	 *              May be <code>null</code> if there is no image
	 * @param layout a combination of layout directives
	 *
	 * @param altText the text to be used in place of the image.
	 *                May be null if there is no string to be used
	 *                as a placeholder
	 */
	public ImageItem(String label, Image img, int layout, String altText) {
		// An item created without an appearance mode gets PLAIN.
		this(label, img, layout, altText, Item.PLAIN);
	}
	
	/**
	 * Creates a new <code>ImageItem</code> object with the given label, image,
	 * layout directive, and alternate text string.
	 * @param label label string to be associated with this <code>ImageItem</code>,
	 *              or <code>null</code> if no label is to be used
	 * @param img   image to be contained in this <code>ImageItem</code>.
	 *              May be <code>null</code> if there is no image
	 * @param layout a combination of layout directives
	 *
	 * @param altText the text to be used in place of the image
	 *                May be null if there is no string to be used
	 *                as a placeholder
	 *
	 * @param appearanceMode the mode for this <code>ImageItem</code>,
	 *                       one of <code>PLAIN</code>,
	 *                       <code>HYPERLINK</code>, or
	 *                       <code>BUTTON</code>, as defined in {@link Item}
	 */
	public ImageItem(String label, Image img, int layout, String altText, int appearanceMode) {
		if (appearanceMode < Item.PLAIN || appearanceMode > Item.BUTTON) {
			throw new IllegalArgumentException("Invalid appearance mode: " + appearanceMode);
		}
		
		// This goes through Item.setLabel, so building an item also triggers a UI update.
		super.setLabel(label);
		
		this.image = img;
		this.text = altText;
		this.appearanceMode = appearanceMode;
		
		// Layout is stored as given, with no check of its bits.
		setLayout(layout);
		
		// Runs last, so the adapter is created after label, image, text and layout are all
		// assigned.
		_initAdapter();
	}
	
	/**
	 * Obtains the this <code>ImageItem</code> object's image.
	 * @return <code>image</code> this object's image
	 */
	public Image getImage() {
		return image;
	}
	
	/**
	 * Sets new image to this <code>ImageItem</code> object's image.
	 * @param image to be set to this object
	 */
	public void setImage(Image image) {
		// No UI update is triggered here, unlike setLabel.
		this.image = image;
	}
	
	/**
	 * Obtains the this <code>ImageItem</code> object's text
	 * @return <code>text</code> this object's text
	 */
	public String getAltText() {
		return text;
	}
	
	/**
	 * Sets a new text to this <code>ImageItem</code> object's text.
	 * @param text to be set to this object
	 */
	public void setAltText(String text) {
		// No UI update is triggered here either; null is stored as is.
		this.text = text;
	}
	
	/**
	 * Gets the layout directive for this <code>ImageItem</code>.
	 * @return <code>layout</code> for this <code>ImageItem</code>
	 */
	public int getLayout() {
		return super.getLayout();
	}
	
	/**
	 * Sets the layout directive for this <code>ImageItem</code>.
	 * Valid values include those defined in <code>ImageItem</code> and
	 * in its superclass, {@link Item}. The default layout is
	 * <code>LAYOUT_DEFAULT</code>.
	 *
	 * @param layout the new layout directive
	 */
	public void setLayout(int layout) {		
		super.setLayout(layout);
	}
	
	/**
	 * Gets this <code>ImageItem</code> object's appearanceMode.
	 * 
	 * @return <code>appearanceMode</code> this object's mode
	 */
	public int getAppearanceMode() {
		return appearanceMode;
	}
}
