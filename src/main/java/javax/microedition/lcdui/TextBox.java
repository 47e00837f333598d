/*
 * Holds text limited by a maximum length and a constraint value. Replacements go through
 * setString, which checks length and _validate before storing and calling _didChange. insert,
 * delete and setChars with a non-null array build a new string and pass it to setString, so a
 * result that is too long or fails the constraints throws IllegalArgumentException and leaves the
 * old text in place. A null text is stored as the empty string.
 */
package javax.microedition.lcdui;

public class TextBox extends Screen {

    private String text;
    private int maxSize;
    private int constraints;
    private String initialInputMode;
    private int caretPosition;

    public TextBox(String title, String text, int maxSize, int constraints) {
        // Fields are assigned before the checks below because _validate reads maxSize and
        // constraints through getMaxSize and getConstraints.
        this.text = text;
        if (this.text == null)
            this.text = "";
        this.maxSize = maxSize;
        this.constraints = constraints;
        this.caretPosition = 0;
        this.initialInputMode = null;

        setTitle(title);

        // The checks use the text argument, not the field, so a null argument skips them and
        // leaves the empty string.
        if (maxSize < 1) {
            throw new IllegalArgumentException("Invalid maximum size: " + maxSize);
        }
        if (text != null && text.length() > maxSize) {
            throw new IllegalArgumentException("String longer than max size: " + maxSize);
        }
        if (text != null && !_validate(text)) {
            throw new IllegalArgumentException("Text does not meet constraints: " + text);
        }

        // Must be last call in the method
        _initAdapter();
    }

    public void setTitle(String title) {
        super.setTitle(title);
    }

    public void setTicker(Ticker ticker) {
        super.setTicker(ticker);
    }

    public String getString() {
        return text;
    }

    public void setString(String text) {
        // A rejected string throws before any assignment, so text stays as it was and _didChange
        // is not called.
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
        // Copies into data from index 0 and returns the text length, e.g. text "abc" fills data[0]
        // to data[2] and returns 3.
        System.arraycopy(textChars, 0, data, 0, textChars.length);
        return textChars.length;

    }

    public void setChars(char[] data, int offset, int length) {
        // A null array clears the text directly without setString; the empty string would pass
        // _validate anyway.
        if (data == null) {
            text = "";
            _didChange();
        }
        else {
            setString(new String(data, offset, length));
        }
    }

    public void insert(String src, int position) {
        if (src == null) {
            throw new NullPointerException();
        }
        if (text == null) {
            setString(src);
        }
        else if (position >= text.length()) {
            setString(text + src);
        }
        else if (position <= 0) {
            setString(src + text);
        }
        else {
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
        // StringBuffer.delete clips the end to the text length, e.g. "hello" with delete(1, 2)
        // gives "hlo" and delete(3, 10) gives "hel"; a negative offset, an offset past the length
        // or a negative length throws StringIndexOutOfBoundsException.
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
        // The truncated copy is validated before any field changes, so a failure leaves text and
        // maxSize as they were; e.g. text "12345" with setMaxSize(3) keeps "123" and returns 3.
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

    public void setConstraints(int constraints) {
        this.constraints = constraints;
    }

    public int getConstraints() {
        return constraints;
    }

    public void setInitialInputMode(String characterSubset) {
        this.initialInputMode = characterSubset;
    }

    public boolean _validate(String text) {
        if (text.length() > getMaxSize())
            return false;
        // An empty text passes every constraint.
        if (text.length() == 0)
            return true;

        // Only the low 16 bits hold the constraint type
        int constraints = getConstraints();
        // Masking drops modifier flags, e.g. NUMERIC | PASSWORD is 0x10002, which masks to 2 and
        // is checked as NUMERIC.
        if ((constraints & TextField.CONSTRAINT_MASK) == TextField.DECIMAL) {
            try {
                // DECIMAL accepts any string Double.parseDouble takes, such as "1.5"; any throw
                // counts as invalid.
                Double.parseDouble(text);
                return true;
            }
            catch (Throwable t) {
                return false;
            }
        }
        else if ((constraints & TextField.CONSTRAINT_MASK) == TextField.NUMERIC) {
            try {
                // NUMERIC accepts only what Long.parseLong takes, an optional sign and digits
                // within long range, so "12a" and "1.5" fail.
                Long.parseLong(text);
                return true;
            }
            catch (Throwable t) {
                return false;
            }
        }
        else
            return true;
    }
}
