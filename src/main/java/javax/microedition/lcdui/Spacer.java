/*
 * Item that carries only a minimum width and height, stored by setMinimumSize with a _didChange
 * call. Any attempt to give it a command, default command or label throws IllegalStateException.
 */
package javax.microedition.lcdui;

public class Spacer extends Item {

    public Spacer(int minimumWidth, int minimumHeight) {
        setMinimumSize(minimumWidth, minimumHeight);
        // Must be last call in the method
        _initAdapter();
    }

    public void setMinimumSize(int minimumWidth, int minimumHeight) {
        this.minimumWidth = minimumWidth;
        this.minimumHeight = minimumHeight;
        _didChange();
    }

    public void addCommand(Command cmd) {
        throw new IllegalStateException("Spacers may not have commands");
    }

    public void setDefaultCommand(Command cmd) {
        throw new IllegalStateException("Spacers may not have a default command");
    }

    public void setLabel(String label) {
        throw new IllegalStateException("Spacers may not have a label");
    }

}
