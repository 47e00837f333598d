/*
 * Holds one non-null string; the constructor goes through setString, so a null argument throws
 * NullPointerException there too.
 */
package javax.microedition.lcdui;

public class Ticker {
    private String string;


    public Ticker(String str) {
        setString(str);
    }

    public void setString(String str) {
        if (str == null) {
            throw new NullPointerException();
        }
        string = str;
    }

    public String getString() {
        return string;
    }
}
