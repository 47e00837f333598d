package javax.microedition.lcdui;

import java.awt.EventQueue;
import java.awt.event.KeyEvent;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.midlet.Delegate;
import javax.microedition.midlet.MIDlet;

/**
 * A component that one can draw and respond to events.
 *
 */
public abstract class Canvas extends Displayable {

	/// KEYS
	
	/**
	 * Move up (gaming).
	 */
	public static final int UP = 1;
	
	/**
	 * Move down (gaming).
	 */
	public static final int DOWN = 6;
	
	/**
	 * Move left (gaming).
	 */
	public static final int LEFT = 2;
	
	/**
	 * Move right (gaming).
	 */
	public static final int RIGHT = 5;
	
	/**
	 * Fire (gaming).
	 */
	public static final int FIRE = 8;
	
	/**
	 * Game button A.
	 */
	public static final int GAME_A = 9;
	
	/**
	 * Game button B.
	 */
	public static final int GAME_B = 10;
	
	/**
	 * Game button C.
	 */
	public static final int GAME_C = 11;
	
	/**
	 * Game button D.
	 */
	public static final int GAME_D = 12;

	/**
	 * The zero/0 key.
	 */
	public static final int KEY_NUM0 = 0x30;
	
	/**
	 * The one/1 key.
	 */
	public static final int KEY_NUM1 = 0x31;

	/**
	 * The two/2 key.
	 */
	public static final int KEY_NUM2 = 0x32;

	/**
	 * The three/3 key.
	 */
	public static final int KEY_NUM3 = 0x33;

	/**
	 * The four/4 key.
	 */
	public static final int KEY_NUM4 = 0x34;

	/**
	 * The five/5 key.
	 */
	public static final int KEY_NUM5 = 0x35;

	/**
	 * The six/6 key.
	 */
	public static final int KEY_NUM6 = 0x36;

	/**
	 * The seven/7 key.
	 */
	public static final int KEY_NUM7 = 0x37;
	
	/**
	 * The eight/8 key.
	 */
	public static final int KEY_NUM8 = 0x38;
	
	/**
	 * The nine/9 key.
	 */
	public static final int KEY_NUM9 = 0x39;

	/**
	 * The star/* key.
	 */
	public static final int KEY_STAR = 0x2a;
	
	/**
	 * The pound/# key.
	 */
	public static final int KEY_POUND = 0x23;
	
	// Delay in ms applied around repaints and paints, and used to
	// postpone key release events; 0 disables it.
	public int _frame_lag = 0;
	
	// Timer used to deliver delayed key release events.
	private static Timer keyReleaseTimer = null;

	// fullScreen flag
	private boolean fullScreen = false;

	// The adapter, exposed publicly.
	public Adapter _public_adapter;

	/**
	 * Constructor.
	 */
	protected Canvas() {
		
		super();
				
		// The adapter must exist before it is published, otherwise _public_adapter would hold
		// null.
		_initAdapter();
		
		_public_adapter = _adapter;

		return;
	}

	/**
	 * Double buffering; always true.
	 * 
	 * @return true
	 */
	public boolean isDoubleBuffered() {
		return true;
	}

	/**
	 * Indicates if this device supports pointer events (for determining which
	 * event callback, pointer or key-based, should be expected).
	 * 
	 * @return true
	 */
	public boolean hasPointerEvents() {
		return true;
	}

	/**
	 * Indicates if this device supports pointer motion events (i.e. drag
	 * operations) for this canvas.
	 * 
	 * @return true
	 */
	public boolean hasPointerMotionEvents() {
		return true;
	}
	
	/**
	 * Indicates if this device continuously notifies key pressed events when
	 * there is a key being held pressed (for determining which event
	 * callback, keyRepeated or key-based, should be expected).
	 * 
	 * @return true
	 */
	public boolean hasRepeatEvents() {
		return true;
	}

	/**
	 * Get the key code corresponding to the specified game action. The game
	 * actions are one of <code>UP</code>, <code>DOWN</code>, 
	 * <code>LEFT</code>, <code>RIGHT</code>, <code>FIRE</code>,
	 * <code>GAME_A</code>, <code>GAME_B</code>, <code>GAME_C</code>,
	 * or <code>GAME_D</code>.
	 * 
	 * @param gameAction the game action to look up
	 * @return the key code mapped to the input
	 * @throws IllegalArgumentException if the <code>gameAction</code> is not
	 * 		one of the game actions required by the specification
	 */
	public int getKeyCode(int gameAction) {
		
		// Each key code returned here maps back to the same action in _getGameAction. For example,
		// FIRE gives 10 and 10 gives FIRE, and GAME_D gives 9 and 9 gives GAME_D.
		switch (gameAction) {
		case UP:
			return Delegate.UP; // arrow up
		case DOWN:
			return Delegate.DOWN; // arrow down
		case LEFT:
			return Delegate.LEFT; // arrow left
		case RIGHT:
			return Delegate.RIGHT; // arrow right
		case FIRE:
			return Delegate.FIRE; // enter
		case GAME_A:
			return Delegate.GAME_A;
		case GAME_B:
			return Delegate.GAME_B;
		case GAME_C:
			return Delegate.GAME_C;
		case GAME_D:
			return Delegate.GAME_D;
		default:
			throw new IllegalArgumentException("Not a game action: " + gameAction);
		}
	}
	
	/**
	 * Get the key name (a human readable GUI-oriented string) for the key
	 * given. The key contained within the string is determined by the
	 * value of <code>keyCode</code>. The interpretation of the 
	 * <code>keyCode</code> values is detemined by the user agent's
	 * configuration. The <code>keyCode</code> need not be a value that
	 * would fall within a valid range for {@link #getKeyCode(int)}.
	 * 
	 * @param keyCode the key code to look up
	 * @return a string describing the key represented by the <code>keyCode</code>
	 */
	public String getKeyName(int keyCode) {
		return MIDlet._delegate.getKeyName(keyCode);
	}

	/**
	 * Get the game action corresponding to the specified key code. This
	 * may return one of <code>UP</code>, <code>DOWN</code>,
	 * <code>LEFT</code>, <code>RIGHT</code>, <code>FIRE</code>,
	 * <code>GAME_A</code>, <code>GAME_B</code>, <code>GAME_C</code>,
	 * or <code>GAME_D</code>.
	 * 
	 * @param keyCode the key code to look up
	 * @return the game action mapped to the <code>keyCode</code>, or
	 * 		0 if no game action is mapped
	 * @see Canvas#keyPressed(int)
	 * @see #getKeyCode(int)
	 */
	public int getGameAction(int keyCode) {
		return Canvas._getGameAction(keyCode);
	}
	
	/**
	 * This is static so CustomItem can share the same mapping. Each code appears in only one
	 * branch, so the order of the checks does not change the result. The action constants for UP
	 * (1), LEFT (2), RIGHT (5) and DOWN (6) are accepted as key codes themselves.
	 */
	public static int _getGameAction(int keyCode) {
		
		if (
			(keyCode == Delegate.UP) ||
			(keyCode == KEY_NUM2) ||
			(keyCode == -1) ||
			(keyCode == UP)
		)
			return UP;
		if (
			(keyCode == Delegate.DOWN) ||
			(keyCode == KEY_NUM8) ||
			(keyCode == -2) ||
			(keyCode == DOWN)
		)
			return DOWN;
		if (
			(keyCode == Delegate.RIGHT) ||
			(keyCode == KEY_NUM6) ||
			(keyCode == -4) ||
			(keyCode == RIGHT)
		)
			return RIGHT;
		if (
			(keyCode == Delegate.LEFT) ||
			(keyCode == KEY_NUM4) ||
			(keyCode == -3) ||
			(keyCode == LEFT)
		)
			return LEFT;
		if (
			(keyCode == Delegate.FIRE) || // Java keyCode for enter
			(keyCode == KEY_NUM5) ||
			(keyCode == -5) ||
			(keyCode == KeyEvent.VK_CAPS_LOCK) // Java keyCode for caps lock
		)
			return FIRE;
		if (
			(keyCode == Delegate.GAME_A) ||
			(keyCode == KEY_NUM1)
		)
			return GAME_A;
		if (
			(keyCode == Delegate.GAME_B) ||
			(keyCode == KEY_NUM3)
		)
			return GAME_B;
		if (
			(keyCode == Delegate.GAME_C) ||
			(keyCode == KEY_NUM7)
		)
			return GAME_C;
		if (
			(keyCode == Delegate.GAME_D) ||
			(keyCode == KEY_NUM9)
		)
			return GAME_D;
			
		// Unmapped codes give 0, for example KEY_NUM0 (0x30), KEY_STAR or KEY_POUND.
		return 0;
	}
	
	/**
	 * Set the fullScreen mode for the APp
	 * @param mode the mode to be set
	 */
	public void setFullScreenMode(boolean mode) {
		
		// This only records the flag; nothing in this method changes size or layout.
		this.fullScreen = mode;
		
		return;
	}

    /**
     * Called when a key is pressed.
     * 
     * @param keyCode the key code for the key that was pressed
     * @see Display#callSerially(Runnable)
     * @see #hasRepeatEvents()
     */
    protected void keyPressed(int keyCode) {
    	return; // stub
    }
    
    /**
     * Called for every recurring key event that the implementation
     * detects when a user maintains a keypress.
     * 
     * @param keyCode the key code for the key that was pressed
     * @see #hasRepeatEvents()
     */
    protected void keyRepeated(int keyCode) {
    	return; // stub
    }
    
    /**
     * Called when a key is released.
     * 
     * @param keyCode the key code for the key that was released
     * @see Display#callSerially(Runnable)
     */
    protected void keyReleased(int keyCode) {
    	return; // stub
    }

    /**
     * Called when a pointer device button is pressed.
     * 
     * @param x the 'x' coordinate of the pointer
     * @param y the 'y' coordinate of the pointer
     */
    protected void pointerPressed(int x, int y) {
    	return; // stub
    }

    /**
     * Called when a pointer device button is released.
     * 
     * @param x the 'x' coordinate of the pointer
     * @param y the 'y' coordinate of the pointer
     */
    protected void pointerReleased(int x, int y) {
    	return; // stub
    }

    /**
     * Called when a drag event occurs.
     * 
     * @param x the 'x' coordinate of the pointer
     * @param y the 'y' coordinate of the pointer
     */
    protected void pointerDragged(int x, int y) {
    	return; // stub
    }
	
	/**
	 * Repaint the invoked region.
	 */
	public final void repaint(int x, int y, int width, int height) {

		_adapter.repaint(x, y, width, height);
		
		// This holds the calling thread for _frame_lag ms after queuing the repaint. An interrupt
		// ends the wait early, and the thread's interrupt status is set again so that its owner
		// still sees the request.
		if ( this._frame_lag > 0 ) {
			try {
				Thread.sleep(this._frame_lag); // sleep in ms
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		
		return;
	}
	
	/**
	 * Repaint the entire canvas.
	 */
	public final void repaint() {
		
		_adapter.repaint();
		
		// Same delay and interrupt handling as the region repaint above.
		if ( this._frame_lag > 0 ) {
			try {
				Thread.sleep(this._frame_lag); // sleep in ms
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		
		return;
	}

	/**
	 * Force a redraw of pending paint requests. It will force the
	 * {@link #paint(Graphics)} callbacks.
	 */
	public final void serviceRepaints() {
		MIDlet._delegate.serviceRepaints();
		return;
	}

	/**
	 * Called when this <code>Canvas</code> is about to be shown.
	 */
	protected void showNotify() {
		return; // stub
	}

	/**
	 * Called when this <code>Canvas</code> will be hidden.
	 */
	protected void hideNotify() {
		return; // stub
	}
	
	/**
	 * Called when the next size of the canvas. This may
	 * be due to application event (e.g. {@link Display#setCurrent(Displayable)}
	 * with a new canvas) or device event (e.g. screen orientation).
	 * 
	 * @param width the new width
	 * @param height the new height
	 */
	protected void sizeChanged(int width, int height) {
		return; // stub
	}

	/**
	 * Paint this canvas.
	 * 
	 * @param g the graphics object to paint with
	 */
	protected abstract void paint(Graphics g);

	/// PUBLIC ADAPTER

	/**
	 * Paint this canvas.
	 * 
	 * @param g the graphics object to paint with
	 */
	public void _paint(Graphics g) {
		
		// The delay runs on whichever thread invokes _paint, before the subclass paint. With a lag
		// of 20 each frame waits at least 20 ms.
		if ( this._frame_lag > 0 ) {
			try {
				Thread.sleep(this._frame_lag); // sleep in ms
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}		
			
		this.paint(g);
		
		return;
	}

	/**
	 * Called when this <code>Canvas</code> is about to be shown.
	 */
	public void _showNotify() {
		this.showNotify();
		return;
	}
	
	/**
	 * Called when this <code>Canvas</code> will be hidden.
	 */
	public void _hideNotify() {
		this.hideNotify();
		return;
	}
	
	/**
	 * Called when a key is pressed.
	 * 
	 * @param keyCode the key code for the key that was pressed
	 */
	public void _keyPressed(int keyCode) {
		this.keyPressed(keyCode);
		return;
	}
	
	/**
	 * Called for every recurring key event that the implementation
	 * detects when a user maintains a keypress.
	 * 
	 * @param keyCode the key code for the key that was pressed
	 */
	public void _keyRepeated(int keyCode) {
		this.keyRepeated(keyCode);
		return;
	}
	
	/**
	 * Called when a key is released.
	 * 
	 * @param keyCode the key code for the key that was released
	 */
	public void _keyReleased(int keyCode) {
		
		// With a frame lag set, the release is delivered on the AWT
		// event thread after twice the lag.

		if ( this._frame_lag > 0 ) {
			// The timer is created on first use and is static, so all canvases share one timer
			// thread for delayed releases.
			if ( Canvas.keyReleaseTimer == null )
				Canvas.keyReleaseTimer = new Timer();
			// The delay is twice the lag, so a lag of 20 delivers the release about 40 ms later.
			// The timer task re-posts the event so keyReleased runs on the AWT event thread, not
			// on the timer thread.
			Canvas.keyReleaseTimer.schedule(
				new TimerTask () {
					public void run() {
						EventQueue.invokeLater(
							new Runnable() {
								public void run() {
									// This uses the key code captured when the release arrived, so
									// each delayed release keeps its own key.
									Canvas.this.keyReleased(keyCode);
								}
							}
						);
					}
				},
				this._frame_lag * 2
			);
		} else {
			// With no lag, the release is delivered at once on the caller's thread.
			keyReleased(keyCode);		
		}
		return;
	}

	/**
	 * Called when a pointer device button is pressed.
	 * 
	 * @param x the 'x' coordinate of the pointer
	 * @param y the 'y' coordinate of the pointer
	 */
	public void _pointerPressed(int x, int y) {
		this.pointerPressed(x, y);
		return;
	}
	
	/**
	 * Called when a pointer device button is released.
	 * 
	 * @param x the 'x' coordinate of the pointer
	 * @param y the 'y' coordinate of the pointer
	 */
	public void _pointerReleased(int x, int y) {
		this.pointerReleased(x, y);
		return;
	}
	
	/**
	 * Called when a drag event occurs.
	 * 
	 * @param x the 'x' coordinate of the pointer
	 * @param y the 'y' coordinate of the pointer
	 */
	public void _pointerDragged(int x, int y) {
		this.pointerDragged(x, y);
		return;
	}

	/**
	 * Called when the next size of the canvas. This may
	 * be due to application event (e.g. {@link Display#setCurrent(Displayable)}
	 * with a new canvas) or device event (e.g. screen orientation).
	 * 
	 * @param width the new width
	 * @param height the new height
	 */
	public void _sizeChanged(int width, int height) {
		this.sizeChanged(width, height);
		return;
	}
	
	/**
	 * Indicates that a canvas receives key event callbacks.
	 * @return <code>true</code>
	 */
	public boolean _receivesKeyEventCallbacks() {
		return true;
	}


}
