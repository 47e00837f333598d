/*
 * Builds one canvas when the MIDlet starts and makes it current. The canvas clears to dark blue,
 * then draws a red rectangle, a centred bold line of text and a yellow disc that was drawn once
 * into a 40x40 mutable image. The MIDlet is the canvas's command listener, so choosing Exit
 * reaches commandAction, which compares the command by reference with the exit field and asks the
 * host to destroy the MIDlet.
 */
package example;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * An example MIDlet: one canvas with a filled rectangle, a line of text and a mutable image, and
 * an Exit command that asks the host to destroy the MIDlet.
 */
public class ExampleMIDlet extends MIDlet implements CommandListener {

    private final Command exit = new Command("Exit", Command.SCREEN, 1);

    /**
     * Each call builds a new image and canvas, so a restart after pauseApp replaces the shown
     * canvas with a fresh one.
     */
    protected void startApp() {
        // The disc is drawn once here, before the canvas exists, so each paint only copies the
        // finished image; final lets the anonymous canvas capture it.
        final Image badge = Image.createImage(40, 40);
        Graphics ig = badge.getGraphics();
        ig.setColor(0xFFCC00);
        ig.fillArc(0, 0, 40, 40, 0, 360);

        Canvas canvas = new Canvas() {
            protected void paint(Graphics g) {
                g.setColor(0x003366);
                // Covers every pixel of the canvas first, so nothing from an earlier frame shows
                // around the rectangle and text.
                g.fillRect(0, 0, getWidth(), getHeight());
                g.setColor(0xCC3333);
                g.fillRect(20, 20, 200, 80);
                g.setColor(0xFFFFFF);
                g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE));
                g.drawString("Hello, MIDP", 120, 140, Graphics.TOP | Graphics.HCENTER);
                // VCENTER|HCENTER puts the image's centre at (120, 220), so the 40x40 disc spans x
                // 100..139 and y 200..239.
                g.drawImage(badge, 120, 220, Graphics.VCENTER | Graphics.HCENTER);
            }
        };
        canvas.setTitle("Example");
        canvas.addCommand(exit);
        canvas.setCommandListener(this);
        // The canvas is handed to the display only after its title, command and listener are set.
        Display.getDisplay(this).setCurrent(canvas);
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }

    public void commandAction(Command c, Displayable d) {
        // Compared by reference, so only this Command instance ends the MIDlet; any other command,
        // even one labelled Exit, is ignored.
        if (c == exit) {
            notifyDestroyed();
        }
    }
}
