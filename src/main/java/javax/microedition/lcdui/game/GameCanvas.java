package javax.microedition.lcdui.game;

import java.awt.EventQueue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.Delegate;
import javax.microedition.midlet.MIDlet;

/**
 * Game key states live in two bitfields guarded by one static lock that every instance shares.
 * keyStates latches each press until the next getKeyStates call. nextKeyStates holds the keys
 * still down and becomes the new keyStates on each read.
 */
public abstract class GameCanvas extends Canvas {

	/**
	 * Constant for enabling debug output
	 */
	static final boolean DEBUG = true;

	/**
	 * Synchronization lock
	 */
	private static final Object LOCK = new Object();

	/**
	 * The Game API state for the "up" input. This constant is used by the {@link GameCanvas#getKeyStates()} method to
	 * check if the "up" input is active. The value is one (0x0001) bitwise shifted one position to the left, or
	 * 00000000 00000000 00000000 00000010 in binary.
	 */
	public static final int UP_PRESSED = 1 << 1;

	/**
	 * The Game API state for the "down" input. This constant is used by the {@link GameCanvas#getKeyStates()} method to
	 * check if the "down" input is active. The value is one (0x0001) bitwise shifted six positions to the left, or
	 * 00000000 00000000 00000000 01000000 in binary.
	 */
	public static final int DOWN_PRESSED = 1 << 6;

	/**
	 * The Game API state for the "left" input. This constant is used by the {@link GameCanvas#getKeyStates()} method
	 * to check if the "left" input is active. The value is one (0x0001) bitwise shifted two positions to the left, or
	 * 00000000 00000000 00000000 00000100 in binary.
	 */
	public static final int LEFT_PRESSED = 1 << 2;

	/**
	 * The Game API state for the "right" input. This constant is used by the {@link GameCanvas#getKeyStates()} method
	 * to check if the "right" input is active. The value is one (0x0001) bitwise shifted five positions to the left,
	 * or 00000000 00000000 00000000 00100000 in binary.
	 */
	public static final int RIGHT_PRESSED = 1 << 5;

	/**
	 * The Game API state for the "fire" input. This constant is used by the {@link GameCanvas#getKeyStates()} method to
	 * check if the "fire" input is active. The value is one (0x0001) bitwise shifted eight positions to the left, or
	 * 00000000 00000000 00000001 00000000 in binary.
	 */
	public static final int FIRE_PRESSED = 1 << 8;

	/**
	 * The Game API state for the "Game A" input. This constant is used by the {@link GameCanvas#getKeyStates()} method
	 * to check if the "Game A" input is active. The value is one (0x0001) bitwise shifted nine positions to the left,
	 * or 00000000 00000000 00000010 00000000 in binary.
	 */
	public static final int GAME_A_PRESSED = 1 << 9;

	/**
	 * The Game API state for the "Game B" input. This constant is used by the {@link GameCanvas#getKeyStates()} method
	 * to check if the "Game B" input is active. The value is one (0x0001) bitwise shifted ten positions to the left, or
	 * 00000000 00000000 00000100 00000000 in binary.
	 */
	public static final int GAME_B_PRESSED = 1 << 10;

	/**
	 * The Game API state for the "Game C" input. This constant is used by the {@link GameCanvas#getKeyStates()} method
	 * to check if the "Game C" input is active. The value is one (0x0001) bitwise shifted eleven positions to the left,
	 * or 00000000 00000000 00001000 00000000 in binary.
	 */
	public static final int GAME_C_PRESSED = 1 << 11;

	/**
	 * The Game API state for the "Game D" input. This constant is used by the {@link GameCanvas#getKeyStates()} method
	 * to check if the "Game D" input is active. The value is one (0x0001) bitwise shifted twelve positions to the
	 * left, or 00000000 00000000 00010000 00000000 in binary.
	 */
	public static final int GAME_D_PRESSED = 1 << 12;

	/**
	 * A boolean flag indicating if the canvas should keep key events from being passed on to the
	 * <code>keyPressed</code>, <code>keyRepeated</code> and <code>keyReleased</code> methods.
	 */
	private boolean suppressKeyEvents;

	/**
	 * Storage bitfield for the current Game API key states.
	 */
	private int keyStates;

	/**
	 * Storage bitfield for the next Game API key states.
	 */
	private int nextKeyStates;

	/**
	 * A boolean flag indicating when set that screen updates should occur immediately instead of being buffered.
	 */
	private boolean flushImmediately;

	/**
	 * Creates and initializes a new <code>GameCanvas</code> object.
	 * If <code>suppressKeyEvents</code> is <code>false</code>, key events
	 * are passed on to the <code>keyPressed</code>, <code>keyRepeated</code>
	 * and <code>keyReleased</code> methods. If it is <code>true</code>,
	 * those methods are not called; the game key states are still tracked
	 * for {@link #getKeyStates()}.
	 * Screen flushes are immediate unless the application property
	 * <code>MPP-Flush-Immediately</code> is set to <code>false</code>.
	 * 
	 * @param suppressKeyEvents <code>true</code> if key events should be
	 * completely inhibited, <code>false</code> otherwise.
	 */
	protected GameCanvas(final boolean suppressKeyEvents) {
		this.suppressKeyEvents = suppressKeyEvents;
		flushImmediately = true;
		// Only the exact text "false", in any letter case, turns immediate flushing off. A missing
		// property or any other value keeps it on.
		String flushImmediatelyProperty = MIDlet._delegate.getAppProperty("MPP-Flush-Immediately");
		if (flushImmediatelyProperty != null && flushImmediatelyProperty.toLowerCase().equals("false")) {
			flushImmediately = false;
		}
	}

	/**
	 * Gets the <code>Graphics</code> object for this <code>GameCanvas</code>.
	 * 
	 * @return the graphics object for this GameCanvas.
	 */
	protected Graphics getGraphics() {
		return _public_adapter.getOffscreenGraphics();
	}

	/**
	 * Obtains the current key states of the game keys and resets the state to the keys that are still held down.
	 * <P>
	 * To determine which of the GameAPI dedicated keys is currently pressed, first call <code>getKeyStates ()</code>.
	 * This obtains the state of every GameAPI dedicated key between this call and the previous call to
	 * <code>getKeyStates ()</code>, ORed together. Then, use a mask to determine if a game key was pressed at any time
	 * between the previous and current call. For example, to determine if the "fire" game key was pressed:
	 * 
	 * <pre>
	 *  if ((keyState &amp; FIRE_PRESSED) != 0) {
	 *  	// Perform corresponding action for fire button.
	 *  }
	 * </pre>
	 * 
	 * @return a bit field indicating the game keys that were pressed since the last call to <code>getKeyStates</code>.
	 */
	public int getKeyStates() {
		int states;

		synchronized (LOCK) {
			states = keyStates;
			// Reading and resetting happen under the lock, so a press arriving between the two is
			// not lost. A key pressed and released between two calls is reported once: press and
			// release up, then call twice, and the results are UP_PRESSED (2) and then 0. A key
			// held across both calls is reported by both.
			keyStates = nextKeyStates;
		}

		return (states);
	}

	/**
	 * Does nothing; drawing is done through the off-screen graphics and the <code>flushGraphics</code> methods.
	 */
	@Override
	public void paint(final Graphics g) {
	}

	/**
	 * Flushes a specified region of the off-screen buffer to the display.
	 *
	 * @param x             x-coord of upper-left corner of region to
	 *                      flush to the display
	 * @param y             y-coord of upper-left corner of region to
	 *                      flush to the display
	 * @param width         width of rectangle
	 * @param height        height of rectangle
	 */
	public void flushGraphics(final int x, final int y, final int width, final int height) {
		// Painting happens at once only on the AWT event dispatch thread with flushImmediately
		// set. Otherwise a repaint is requested, and off the dispatch thread serviceRepaints is
		// called as well.
		if (EventQueue.isDispatchThread()) {
			if (flushImmediately) {
				_public_adapter.paintImmediately(x, y, width, height);
			} else {
				_public_adapter.repaint(x, y, width, height);
			}
		} else {
			_public_adapter.repaint(x, y, width, height);
			serviceRepaints();
		}
		try {
			// Every flush ends with a 20 ms pause, so a loop that flushes once per frame runs at
			// most about 50 frames per second. An interrupt ends the pause early, and the thread's
			// interrupt status is set again so that the loop still sees the stop request.
			Thread.sleep(20);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * Flushes the entire off-screen buffer to the display.
	 */
	public void flushGraphics() {
		// Same rules as the region version above, applied to the whole buffer.
		if (EventQueue.isDispatchThread()) {
			if (flushImmediately) {
				_public_adapter.paintImmediately();
			} else {
				_public_adapter.repaint();
			}
		} else {
			_public_adapter.repaint();
			serviceRepaints();
		}
		try {
			Thread.sleep(20);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * Called when a key is pressed.
	 * 
	 * @param keyCode
	 *            the key code of the key that was pressed
	 */
	@Override
	public void _keyPressed(final int keyCode) {
		// The codes are the Delegate key aliases for the keys named in the comments beside them.
		// Any other code leaves both bitfields unchanged but is still forwarded below.
		synchronized (LOCK) {
			if (keyCode == Delegate.UP) { // up arrow
				// Setting keyStates makes the press visible even if the key is released before the
				// next getKeyStates call. Setting nextKeyStates keeps it reported while the key
				// stays down.
				keyStates |= UP_PRESSED;
				nextKeyStates |= UP_PRESSED;
			} else if (keyCode == Delegate.DOWN) { // down arrow
				keyStates |= DOWN_PRESSED;
				nextKeyStates |= DOWN_PRESSED;
			} else if (keyCode == Delegate.RIGHT) { // right arrow
				keyStates |= RIGHT_PRESSED;
				nextKeyStates |= RIGHT_PRESSED;
			} else if (keyCode == Delegate.LEFT) { // left arrow
				keyStates |= LEFT_PRESSED;
				nextKeyStates |= LEFT_PRESSED;
			} else if (keyCode == Delegate.FIRE) { // enter
				keyStates |= FIRE_PRESSED;
				nextKeyStates |= FIRE_PRESSED;
			} else if (keyCode == Delegate.GAME_A) { // ctrl
				keyStates |= GAME_A_PRESSED;
				nextKeyStates |= GAME_A_PRESSED;
			} else if (keyCode == Delegate.GAME_B) { // alt
				keyStates |= GAME_B_PRESSED;
				nextKeyStates |= GAME_B_PRESSED;
			} else if (keyCode == Delegate.GAME_C) { // shift
				keyStates |= GAME_C_PRESSED;
				nextKeyStates |= GAME_C_PRESSED;
			} else if (keyCode == Delegate.GAME_D) { // tab
				keyStates |= GAME_D_PRESSED;
				nextKeyStates |= GAME_D_PRESSED;
			}
		}
		// The handler runs after the lock is released, so a slow keyPressed never holds up
		// getKeyStates on another thread.
		if (!suppressKeyEvents) {
			keyPressed(keyCode);
		}
	}

	/**
	 * Called when a key is repeated (held down).
	 * 
	 * @param keyCode
	 *            the key code of the key that was repeated
	 */
	@Override
	public void _keyRepeated(final int keyCode) {
		synchronized (LOCK) {
		}
		// Repeats never change the key states, because a held key is already set in nextKeyStates.
		if (!suppressKeyEvents) {
			keyRepeated(keyCode);
		}
	}

	/**
	 * Called when a key is released.
	 * 
	 * @param keyCode
	 *            the key code of the key that was released
	 */
	@Override
	public void _keyReleased(final int keyCode) {
		synchronized (LOCK) {
			if (keyCode == Delegate.UP) { // up arrow
				// A release clears only nextKeyStates. The latched bit in keyStates survives until
				// the next getKeyStates call reads it.
				nextKeyStates &= ~UP_PRESSED;
			} else if (keyCode == Delegate.DOWN) { // down arrow
				nextKeyStates &= ~DOWN_PRESSED;
			} else if (keyCode == Delegate.RIGHT) { // right arrow
				nextKeyStates &= ~RIGHT_PRESSED;
			} else if (keyCode == Delegate.LEFT) { // left arrow
				nextKeyStates &= ~LEFT_PRESSED;
			} else if (keyCode == Delegate.FIRE) { // enter
				nextKeyStates &= ~FIRE_PRESSED;
			} else if (keyCode == Delegate.GAME_A) { // ctrl
				nextKeyStates &= ~GAME_A_PRESSED;
			} else if (keyCode == Delegate.GAME_B) { // alt
				nextKeyStates &= ~GAME_B_PRESSED;
			} else if (keyCode == Delegate.GAME_C) { // shift
				nextKeyStates &= ~GAME_C_PRESSED;
			} else if (keyCode == Delegate.GAME_D) { // tab
				nextKeyStates &= ~GAME_D_PRESSED;
			}
		}
		if (!suppressKeyEvents) {
			keyReleased(keyCode);
		}
	}
}
