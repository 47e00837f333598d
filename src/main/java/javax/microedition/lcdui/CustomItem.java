package javax.microedition.lcdui;

/**
 * The public underscore methods forward to the protected callbacks and size queries. The size
 * results are scaled by the adapter.
 */
public abstract class CustomItem extends Item {

	// Interaction mode flags.

	protected static final int TRAVERSE_HORIZONTAL = 1; 
	/**
	 * Each mode is a distinct bit, so modes combine with | and are tested with &.
	 */
	protected static final int TRAVERSE_VERTICAL = 2; 
	protected static final int KEY_PRESS = 4; 
	protected static final int KEY_RELEASE = 8; 
	protected static final int KEY_REPEAT = 16; 
	protected static final int POINTER_PRESS = 32; 
	protected static final int POINTER_RELEASE = 64; 
	protected static final int POINTER_DRAG = 128; 

	protected static final int NONE = 0;

	protected CustomItem(String label) {
		// The label is set before the adapter is initialised.
		setLabel(label);
		_initAdapter();
		return;
	}
	
	/**
	 * Returns the containing device's game action which is
	 * <i>most closely</i> associated with the given key code of the
	 * device. Note that some keys do not have an associated game action;
	 * in this case, 0 is returned.
	 */
	public int getGameAction(int keyCode) {

		// This uses the same table as Canvas, so both classes agree on key codes; 0 means the key
		// has no game action.
		int gameAction = Canvas._getGameAction(keyCode);
		if (gameAction == 0) {
			switch (keyCode) {
			case -1:
				gameAction = Canvas.UP;
				break;
			case -2:
				gameAction = Canvas.DOWN;
				break;
			case -3:
				gameAction = Canvas.LEFT;
				break;
			case -4:
				gameAction = Canvas.RIGHT;
				break;
			case -5:
				gameAction = Canvas.FIRE;
			}
		}
		
		return gameAction;
	}
	
    //-------------------------------------------------------------------------
	// Interaction modes
    //-------------------------------------------------------------------------

	/**
	 * Obtains the interaction modes supported for this item. Always
	 * returns all modes (0xFF).
	 */
	protected final int getInteractionModes() {
		// 0xFF is all eight mode bits together (1|2|4|...|128 = 255), so NONE is never reported.
		return 0xFF;
	}
	
	//-------------------------------------------------------------------------
	// Size queries and changes
	//-------------------------------------------------------------------------

	/**
	 * Obtains from the implementation an optimal minimum width value in
	 * pixels. This method is called in order to determine the optimal 
	 * minimum width value for this CustomItem. The implementation may 
	 * ask for a CustomItem's minimum width at any time.
	 */
	protected abstract int getMinContentWidth();
	
	/**
	 * Obtains from the implementation an optimal minimum height value 
	 * in pixels for this CustomItem. The implementation may ask for a 
	 * CustomItem's minimum height at any time.
	 */
	protected abstract int getMinContentHeight();

	/**
	 * Obtains from the implementation an optimal width value from the
	 * CustomItem, given no width constraints and a specified height
	 * constraint. The implementation may ask for a CustomItem's preferred
	 * width at any time. The implementation does not guarantee that the
	 * returned preferred width is actually feasible in the current layout
	 * (e.g., for the given fixed height).
	 */
	protected abstract int getPrefContentWidth(int height);
	
	/**
	 * Obtains from the implementation an optimal height value from the
	 * CustomItem, given no height constraints and a specified width
	 * constraint. The implementation may ask for a CustomItem's preferred
	 * height at any time. The implementation does not guarantee that the
	 * returned preferred height is actually feasible in the current layout.
	 * (e.g., for the given fixed width). This method works similarly to the 
	 * getPrefContentWidth method.
	 */
	protected abstract int getPrefContentHeight(int width);

	/**
	 * Called by the system to notify the CustomItem that its size
	 * has changed to the specified dimensions.
	 */
    protected void sizeChanged(int width, int height) {
    	return; // stub
    }

    /**
	 * Signals that the size of this CustomItem has to be recomputed.
	 */
    protected final void invalidate() {
    	_adapter.invalidate();
    	return;
	}

	//-------------------------------------------------------------------------
	// Rendering
    //-------------------------------------------------------------------------

	/**
	 * Paints the contents of the CustomItem. The implementation calls this 
	 * method when the CustomItem needs to be rendered on the display.
	 */
    protected abstract void paint(Graphics g, int w, int h);

    /**
     * Requests a repaint of the whole item.
     */
    protected final void repaint() {
    	_adapter.repaint();
    	return;
	}

    /**
     * Requests a repaint of the given region of the item.
     */
    protected final void repaint(int x, int y, int w, int h) {
    	_adapter.repaint(x, y, w, h);
    	return;
    }
    
    //-------------------------------------------------------------------------
	// Traversal
	//-------------------------------------------------------------------------

    /**
     * Called when the CustomItem is to receive traversal focus. Returns
     * <code>false</code> by default.
     */
    protected boolean traverse(int dir, int viewportWidth, int viewportHeight, int[] visRect) {
    	return false; // stub
    }

    /**
     * Called when traversal out of this CustomItem occurs.
     */
    protected void traverseOut() {
    	return; // stub
    }
    
    //-------------------------------------------------------------------------
	// Events
	//-------------------------------------------------------------------------
    
    /**
     * Called in response to a key-press event.
     */
    protected void keyPressed(int keyCode) {
    	return; // stub
    }
    
    /**
     * Called in response to a key-release event.
     */
    protected void keyReleased(int keyCode) {
    	return; // stub
    }
    
    /**
     * Called in response to a key-repeat event.
     */
    protected void keyRepeated(int keyCode) {
    	return; // stub
    }
    
    /**
     * Called in response to a pointer-pressed event. The x and y
     * coordinate values are relative to the upper-left corner of
     * the CustomItem.
     */
    protected void pointerPressed(int x, int y) {
    	return; // stub
    }
    
    /**
     * Called in response to a pointer-released event. The x and y
     * coordinate values are relative to the upper-left corner of
     * the CustomItem.
     */
    protected void pointerReleased(int x, int y) {
    	return; // stub
    }

    /**
     * Called in response to a pointer-dragged event. The x and y
     * coordinate values are relative to the upper-left corner of
     * the CustomItem.
     */
    protected void pointerDragged(int x, int y) {
    	return; // stub
    }
    
    /**
     * Called when this CustomItem is about to be shown. Note that this
     * indicates that the CustomItem is being shown, not the containing Screen.
     */
    protected void showNotify() {
    	return; // stub
    }
    
    /**
     * Called when this CustomItem is about to be hidden. Note that this
     * indicates that CustomItem is being hidden, not the containing Screen.
     */
    protected void hideNotify() {
    	return; // stub
    }
    
    /**
     * Adapter to {@link #paint(Graphics, int, int)}.
     */
    public void _paint(Graphics graphics, int w, int h) {
    	paint(graphics, w, h);
    	return;
    }
    
    /**
     * Called when this <code>CustomItem</code> is about to be shown.
     */
    public void _showNotify() {
    	showNotify();
    	return;
    }
    
    /**
     * Called when this <code>CustomItem</code> will be hidden.
     */
    public void _hideNotify() {
    	hideNotify();
    	return;
    }
    
	/**
	 * Called when a key is pressed.
	 * 
	 * @param keyCode the key code for the key that was pressed
	 */
	public void _keyPressed(int keyCode) {
		keyPressed(keyCode);
		return;
	}
	
	/**
	 * Called for every recurring key event that the implementation
	 * detects when a user maintains a keypress.
	 * 
	 * @param keyCode the key code for the key that was pressed
	 */
	public void _keyRepeated(int keyCode) {
		keyRepeated(keyCode);
		return;
	}
	
	/**
	 * Called when a key is released.
	 * 
	 * @param keyCode the key code for the key that was released
	 */
	public void _keyReleased(int keyCode) {
		keyReleased(keyCode);
		return;
	}

	/**
	 * Called when a pointer device button is pressed.
	 * 
	 * @param x the 'x' coordinate of the pointer
	 * @param y the 'y' coordinate of the pointer
	 */
	public void _pointerPressed(int x, int y) {
		pointerPressed(x, y);
		return;
	}
	
	/**
	 * Called when a pointer device button is released.
	 * 
	 * @param x the 'x' coordinate of the pointer
	 * @param y the 'y' coordinate of the pointer
	 */
	public void _pointerReleased(int x, int y) {
		pointerReleased(x, y);
		return;
	}
	
	/**
	 * Called when a drag event occurs.
	 * 
	 * @param x the 'x' coordinate of the pointer
	 * @param y the 'y' coordinate of the pointer
	 */
	public void _pointerDragged(int x, int y) {
		pointerDragged(x, y);
		return;
	}
	
	/**
	 * Called when the size of the <code>CustomItem</code> changes.
	 */
	public void _sizeChanged(int width, int height) {
		sizeChanged(width, height);
		return;
	}
	
	//-------------------------------------------------------------------------
	// Size queries and changes
	//-------------------------------------------------------------------------
	
	/**
	 * The result of {@link #getMinContentWidth()}, scaled by the adapter.
	 */
	public int _getMinContentWidth() {
		// The product is truncated toward zero, so a minimum width of 25 at scale 1.5 gives 37,
		// not 38.
		return (int)(getMinContentWidth() * _adapter.getScale());
	}

	/**
	 * The result of {@link #getMinContentHeight()}, scaled by the adapter.
	 */
	public int _getMinContentHeight() {
		return (int)(getMinContentHeight() * _adapter.getScale());
	}

	/**
	 * The result of {@link #getPrefContentWidth(int)}, scaled by the adapter.
	 */
	public int _getPrefContentWidth(int height) {
		return (int)(getPrefContentWidth(height) * _adapter.getScale());
	}

	/**
	 * The result of {@link #getPrefContentHeight(int)}, scaled by the adapter.
	 */
	public int _getPrefContentHeight(int width) {
		return (int)(getPrefContentHeight(width) * _adapter.getScale());
	}
	
	//-------------------------------------------------------------------------
	// Traversal
	//-------------------------------------------------------------------------
	
	/**
	 * Provide an adapter to the {@link #traverse(int, int, int, int[])} method.
	 */
	public boolean _traverse(int dir, int viewportWidth, int viewportHeight, int[] visRect) {
		return traverse(dir, viewportWidth, viewportHeight, visRect);
	}
	
	/**
	 * Provide an adapter to the {@link #traverseOut()} method.
	 */
	public void _traverseOut() {
		traverseOut();
		return;
	}
}
