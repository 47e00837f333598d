package javax.microedition.lcdui;

public class StringItem extends Item {

    private String text;
    private int appearanceMode;
    private Font font;

    public StringItem(String label, String text) {
        // The appearance mode defaults to PLAIN.
        this(label, text, Item.PLAIN);
    }

    public StringItem(String label, String text, int appearanceMode) {
        if (appearanceMode < Item.PLAIN || appearanceMode > Item.BUTTON) {
            throw new IllegalArgumentException("Invalid appearance mode: " + appearanceMode);
        }
        this.text = text;
        this.appearanceMode = appearanceMode;
        this.font = null;
        setLabel(label);

        _didChange();

        // Must be last call in the method
        _initAdapter();
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
        _didChange();
    }

    public int getAppearanceMode() {
        return appearanceMode;
    }

    public void setFont(Font f) {
        font = f;
        _didChange();
    }

    /**
     * A null font falls back to the static text font, so setFont(null) restores the default and
     * this method never returns null.
     */
    public Font getFont() {
        if (font != null)
            return font;
        return Font.getFont(Font.FONT_STATIC_TEXT);
    }

    public void setPreferredSize(int width, int height) {
        super.setPreferredSize(width, height);
    }
}
