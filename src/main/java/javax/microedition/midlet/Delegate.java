/*
 * Declares the host backend that the MIDP-facing classes call through the static MIDlet._delegate
 * field. It covers the lifecycle requests MIDlet forwards, resource and property lookup, an AWT
 * drawing surface and image creation, switching the current Displayable, fonts, device feedback
 * such as vibration, and the media calls behind Manager. Implementations decide how each maps to
 * the host platform, and none of these methods has a default.
 */
package javax.microedition.midlet;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Adapter;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Displayable;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.TimeBase;
import javax.microedition.media.protocol.DataSource;

public interface Delegate {

    // key aliases
    public static final int UP = 38;
    /**
     * These codes are fixed in the interface, so every implementation shares them; LEFT, UP, RIGHT
     * and DOWN take the consecutive values 37 to 40.
     */
    public static final int DOWN = 40;
    public static final int LEFT = 37;
    public static final int RIGHT = 39;
    public static final int FIRE = 10;
    public static final int GAME_A = 17;
    public static final int GAME_B = 18;
    public static final int GAME_C = 16;
    public static final int GAME_D = 9;

    public Adapter createAdapter(Object component);
    
    /**
     * Backs MIDlet.getAppProperty, which returns this result unchanged.
     */
    public String getAppProperty(String key);
    public void notifyDestroyed();
    public void notifyPaused();
    public void resumeRequest();
    /**
     * Any exception thrown here reaches the application as a ConnectionNotFoundException through
     * MIDlet.platformRequest.
     */
    public boolean platformRequest(String URL) throws Exception;
    public InputStream getResourceAsStream(String URL) throws IOException;
    public Class getMIDletClass();

    public void error(String msg, String failingObjectId);
    public void warning(String msg, String failingObjectId);

    public void stop();
    public Graphics2D getGraphics();
    public int getWidth();
    public int getHeight();
    public Image getImageBuffer();
    /**
     * Unlike the other two createImage overloads, this one is declared to return a BufferedImage.
     */
    public BufferedImage createImage(int[] rgb, int offset, int scanlength, int width, int height, boolean processAlpha);
    public Image createImage(int width, int height);
    public Image createImage(byte[] bytes, int off, int len);
    public boolean isAntialiasing();
    public int numColors();
    public void callSerially(final Runnable r);

    public void setCurrent(Displayable displayable);
    public void setCurrent(Alert alert, Displayable nextDisplayable);
    public Displayable getCurrent();

    public boolean flashBacklight(int duration);
    public boolean vibrate(int duration);

    public int getBestImageWidth(int imageType);
    public int getBestImageHeight(int imageType);
    
    public void updateUI();
    public void updateCommands();
    public void serviceRepaints();
    
    public String getKeyName(int keyCode);

    public Font getDefaultFont();
    public Font getSystemFont();
    public Font getMonospacedFont();
    public Font getProportionalFont();
    public Font getDialogFont();
    public Font getInputFont();
    public Font getLargerFont(Font font);
    public Font getSmallerFont(Font font);
    public Font getBoldFont(Font font);
    public Font getItalicFont(Font font);
    public Font getBoldItalicFont(Font font);
    
    /**
     * These media methods back Manager's static methods one for one, with the same arguments and
     * results.
     */
    public String[] getSupportedContentTypes(String protocol);
    public String[] getSupportedProtocols(String content_type);
    public Player createPlayer(String locator) throws IOException, MediaException;
    public Player createPlayer(InputStream stream, String type) throws IOException, MediaException;
    public void playTone(int note, int duration, int volume) throws MediaException;
    public Player createPlayer(DataSource source) throws IOException, MediaException;
    public TimeBase getSystemTimeBase();
    
}
