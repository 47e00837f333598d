// A stand-in for the MIDlet host, which is not part of this project (see README.md).
package host;

import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.Properties;

import javax.imageio.ImageIO;
import javax.microedition.lcdui.Adapter;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.TimeBase;
import javax.microedition.media.protocol.DataSource;
import javax.microedition.midlet.Delegate;
import javax.microedition.midlet.MIDlet;

/**
 * A stand-in for the MIDlet host (the player program that runs MIDlets), which is not part of this
 * project. It renders onto a plain AWT image with no window, so that the project's own code runs in
 * the tests, the example and the README's start command. No sound device, backlight or vibrator is
 * here; the media calls answer from one small table.
 */
public class StandInDelegate implements Delegate {

    /** The one protocol of the media table, and the content type it serves. */
    private static final String PROTOCOL = "device";
    private static final String TONE_TYPE = "audio/x-tone-seq";

    private final Class midletClass;
    private final int width;
    private final int height;
    private final Properties properties;
    private final BufferedImage screen;
    private final Graphics2D screenGraphics;
    private final TimeBase timeBase = new TimeBase() {};
    private Displayable current = null;

    /** The MIDlet's state as the host's own loop sees it: "active", "paused", "destroyed" or "stopped". */
    public String state = "active";
    public boolean antialiasing = false;
    /** How often the MIDlet asked for a UI or a soft key refresh. */
    public int uiUpdates = 0;
    public int commandUpdates = 0;

    public StandInDelegate(Class midletClass, int width, int height, Properties properties) {
        this.midletClass = midletClass;
        this.width = width;
        this.height = height;
        this.properties = properties;
        screen = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        screenGraphics = screen.createGraphics();
    }

    /**
     * Runs a MIDlet: {@code <MIDlet class name> <png file>}. Starts it, lets the event queue run,
     * writes the screen to the PNG, prints the current displayable's class and title, and
     * destroys the MIDlet.
     */
    public static void main(String[] args) throws Exception {
        Class c = Class.forName(args[0]);
        StandInDelegate host = new StandInDelegate(c, 240, 320, new Properties());
        MIDlet._delegate = host;
        MIDlet midlet = (MIDlet) c.getDeclaredConstructor().newInstance();
        midlet._startApp();
        EventQueue.invokeAndWait(() -> { });
        ImageIO.write(host.screen, "png", new File(args[1]));
        Displayable d = host.getCurrent();
        System.out.println(d == null ? "no current displayable" : d.getClass().getName() + " \"" + d.getTitle() + "\"");
        midlet._destroyApp(true);
    }

    public Adapter createAdapter(Object component) {
        return new StandInAdapter(this, component);
    }

    public String getAppProperty(String key) {
        return properties.getProperty(key);
    }

    public void notifyDestroyed() {
        state = "destroyed";
    }

    public void notifyPaused() {
        state = "paused";
    }

    public void resumeRequest() {
        state = "active";
    }

    public boolean platformRequest(String URL) throws Exception {
        new URI(URL);
        return false;
    }

    public InputStream getResourceAsStream(String URL) throws IOException {
        return midletClass.getResourceAsStream(URL);
    }

    public Class getMIDletClass() {
        return midletClass;
    }

    public void error(String msg, String failingObjectId) {
        System.err.println("error: " + msg + " (" + failingObjectId + ")");
    }

    public void warning(String msg, String failingObjectId) {
        System.err.println("warning: " + msg + " (" + failingObjectId + ")");
    }

    public void stop() {
        state = "stopped";
    }

    public Graphics2D getGraphics() {
        return screenGraphics;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public Image getImageBuffer() {
        return screen;
    }

    public BufferedImage createImage(int[] rgb, int offset, int scanlength, int width, int height, boolean processAlpha) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        int opaque = processAlpha ? 0 : 0xFF000000;
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                image.setRGB(i, j, rgb[offset + j * scanlength + i] | opaque);
            }
        }
        return image;
    }

    public Image createImage(int width, int height) {
        return new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
    }

    public Image createImage(byte[] bytes, int off, int len) {
        try {
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(bytes, off, len));
            if (image != null) {
                return image;
            }
        } catch (IOException e) {
            // reported below, as for data that is no image
        }
        throw new IllegalArgumentException("Not an image");
    }

    public boolean isAntialiasing() {
        return antialiasing;
    }

    public int numColors() {
        return 1 << 24;
    }

    public void callSerially(Runnable r) {
        EventQueue.invokeLater(r);
    }

    public void setCurrent(Displayable displayable) {
        current = displayable;
        if (displayable instanceof Canvas) {
            displayable._getAdapter().repaint();
        }
    }

    public void setCurrent(Alert alert, Displayable nextDisplayable) {
        current = alert;
    }

    public Displayable getCurrent() {
        return current;
    }

    public boolean flashBacklight(int duration) {
        return false;
    }

    public boolean vibrate(int duration) {
        return false;
    }

    public int getBestImageWidth(int imageType) {
        return width;
    }

    public int getBestImageHeight(int imageType) {
        return height;
    }

    public void updateUI() {
        uiUpdates++;
    }

    public void updateCommands() {
        commandUpdates++;
    }

    public void serviceRepaints() {
        if (!EventQueue.isDispatchThread()) {
            try {
                EventQueue.invokeAndWait(() -> { });
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    public String getKeyName(int keyCode) {
        return KeyEvent.getKeyText(keyCode);
    }

    public Font getDefaultFont() {
        return new Font(Font.SANS_SERIF, Font.PLAIN, 12);
    }

    public Font getSystemFont() {
        return getDefaultFont();
    }

    public Font getMonospacedFont() {
        return new Font(Font.MONOSPACED, Font.PLAIN, 12);
    }

    public Font getProportionalFont() {
        return getDefaultFont();
    }

    public Font getDialogFont() {
        return getDefaultFont();
    }

    public Font getInputFont() {
        return getDefaultFont();
    }

    public Font getLargerFont(Font font) {
        return font.deriveFont(font.getSize2D() + 4);
    }

    public Font getSmallerFont(Font font) {
        return font.deriveFont(font.getSize2D() - 4);
    }

    public Font getBoldFont(Font font) {
        return font.deriveFont(Font.BOLD);
    }

    public Font getItalicFont(Font font) {
        return font.deriveFont(Font.ITALIC);
    }

    public Font getBoldItalicFont(Font font) {
        return font.deriveFont(Font.BOLD | Font.ITALIC);
    }

    public String[] getSupportedContentTypes(String protocol) {
        return protocol == null || protocol.equals(PROTOCOL) ? new String[] { TONE_TYPE } : new String[0];
    }

    public String[] getSupportedProtocols(String content_type) {
        return content_type == null || content_type.equals(TONE_TYPE) ? new String[] { PROTOCOL } : new String[0];
    }

    public Player createPlayer(String locator) throws IOException, MediaException {
        if (!Manager.TONE_DEVICE_LOCATOR.equals(locator) && !Manager.MIDI_DEVICE_LOCATOR.equals(locator)) {
            throw new MediaException("No player for " + locator);
        }
        return new Player() { };
    }

    /**
     * In this stub the stream and the type are ignored and a player is always returned. MIDP's
     * Manager.createPlayer instead throws a MediaException when no player can be made for the
     * content.
     */
    public Player createPlayer(InputStream stream, String type) throws IOException, MediaException {
        return new Player() { };
    }

    /**
     * In this stub no sound is made and the note, duration and volume are all ignored, whereas
     * MIDP's Manager.playTone plays the note for the given duration.
     */
    public void playTone(int note, int duration, int volume) throws MediaException {
    }

    public Player createPlayer(DataSource source) throws IOException, MediaException {
        return new Player() { };
    }

    public TimeBase getSystemTimeBase() {
        return timeBase;
    }
}
