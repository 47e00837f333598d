package javax.microedition.lcdui;

import javax.microedition.midlet.MIDlet;

/**
 * The interface to the device's display
 * The developer should never instantiate a Display object and MUST only
 * use Display.getDisplay(MIDlet) to get the display object mapped to their MIDlet. 
 *
 */
public class Display {
	
	public static final int LIST_ELEMENT = 1;
	public static final int CHOICE_GROUP_ELEMENT = 2;
	public static final int ALERT = 3;
	public static final int COLOR_BACKGROUND = 0;
	public static final int COLOR_FOREGROUND = 1;
	public static final int COLOR_HIGHLIGHTED_BACKGROUND = 2;
	public static final int COLOR_HIGHLIGHTED_FOREGROUND = 3;
	public static final int COLOR_BORDER = 4;
	public static final int COLOR_HIGHLIGHTED_BORDER = 5;
	
	/**
	 * There is exactly one Display, created in the static initializer below.
	 */
	static Display instance;
	
	/**
	 * The currently set displayable.
	 */
	private Displayable currentDisplayable = null;

	/**
	 * Counts the calls of setCurrent(Alert, Displayable). A switch queued before the latest alert
	 * is dropped, so that it does not replace the alert.
	 */
	private volatile int alertRequests = 0;

	/**
	 * Gets the shared display; the same instance for every MIDlet.
	 */
	public static Display getDisplay(MIDlet midlet) {
		
		// The MIDlet argument is not consulted; every caller gets the same instance.
		return instance;
	}
	
	// Not instantiable from outside.
	private Display() {
		return;
	}
	
	/**
	 * Internal setter for the currentDisplayable, which
	 * is by default set to null.
	 * 
	 * @param displayable the displayable to set
	 */
	public void _setCurrentDisplayable(Displayable displayable) {
		// This sets only the field. No show or hide callbacks run and the delegate is not told.
		this.currentDisplayable = displayable;
		return;
	}
	
	static {
		instance = new Display();
	}
	
	/**
	 * Obtain one of the system colors
	 * 
	 * @param colorSpecifier one of a list for system colors
	 */
	public int getColor(int colorSpecifier) {
		
		if (colorSpecifier == Display.COLOR_BACKGROUND) {
			// Each specifier maps to an AWT system colour. getRGB returns ARGB with alpha in the
			// top byte.
			return java.awt.SystemColor.window.getRGB();
		} else {
			if (colorSpecifier == Display.COLOR_FOREGROUND) {
				return java.awt.SystemColor.textText.getRGB();
			} else {
				if (colorSpecifier == Display.COLOR_HIGHLIGHTED_BACKGROUND) {
					return java.awt.SystemColor.textHighlight.getRGB();
				} else {
					if (colorSpecifier == Display.COLOR_HIGHLIGHTED_FOREGROUND) {
						return java.awt.SystemColor.textHighlightText.getRGB();
					} else {
						if (colorSpecifier == Display.COLOR_BORDER) {
							return java.awt.SystemColor.windowBorder.getRGB();
						} else {
							if (colorSpecifier == Display.COLOR_HIGHLIGHTED_BORDER) {
								return java.awt.SystemColor.activeCaptionBorder.getRGB();
							}
						}
					}
				}
			}
		}

		// This is reached only for specifiers outside 0..5.
		throw new IllegalArgumentException("Invalid color specifier: " + colorSpecifier);
	}
	
	/**
	 * Obtain the border style for the highlighted or non-highlighted state.
	 * 
	 * @return always <code>Item.PLAIN</code>
	 */
	public int getBorderStyle(boolean pressed) {
		return Item.PLAIN;
	}
	
	/**
	 * Display supports more than two colors
	 */
	public boolean isColor() {
		// A two-colour display counts as not colour.
		return this.numColors() > 2;
	}
	
	/**
	 * Number of colors available on the display
	 */
	public int numColors() {
		return MIDlet._delegate.numColors();
	}
	
	/**
	 * Number of alpha levels supported by the display
	 */
	public int numAlphaLevels() {
		
		// This is a fixed value and is not asked of the delegate.
		return 256;
	}

	/**
	 * Returns the current displayable of this display
	 * 
	 * @return the current displayable if set, or null if not set
	 */
	public Displayable getCurrent() {
		return this.currentDisplayable;
	}
	
	/**
	 * Sets the next screen to the queue
	 * 
	 * @param nextDisplayable the next displayable to set; null is ignored
	 */
	public void setCurrent(final Displayable nextDisplayable) {
		final int alertsBefore = alertRequests;
		// The switch is performed serially by the delegate.
		MIDlet._delegate.callSerially(
			new Runnable() {
				// This runs later on the delegate's serial path, so getCurrent called right after
				// setCurrent can still return the old displayable.
				public void run() {

					// We ignore nulls.
					if (nextDisplayable == null) {
						return;
					}

					// An alert requested after this switch was queued supersedes it.
					if (alertsBefore != alertRequests) {
						return;
					}

					// The old displayable is captured before the field is overwritten, so it can
					// still receive hideNotify.
					Displayable previousDisplayable = currentDisplayable;

					// We ignore existing.
					if (nextDisplayable == previousDisplayable) {
						return;
					}

					// Notify the new canvas or form that it is shown.
					if (nextDisplayable instanceof Canvas) {
						((Canvas)nextDisplayable)._showNotify();
					} else
					if (nextDisplayable instanceof Form) {
						((Form)nextDisplayable)._showNotify();
					}

					// Set the current displayable before removing previous.
					currentDisplayable = nextDisplayable;

					// The order is: show the new one, update the field, switch the delegate, then
					// hide the old one. So the old one is hidden only after the new one is in
					// place.
					MIDlet._delegate.setCurrent(currentDisplayable);
					
					// Notify the old canvas or form that it is hidden.
					if (previousDisplayable instanceof Canvas) {
						((Canvas)previousDisplayable)._hideNotify();
					} else
					if (previousDisplayable instanceof Form) {
						((Form)previousDisplayable)._hideNotify();
					}
				}
			}
		);
	}

	/**
	 * Shows the alert, followed by the next displayable.
	 */
	public void setCurrent(Alert alert, Displayable nextDisplayable) {
        
		if (alert == null) {
			throw new NullPointerException();
		}
				
		if (nextDisplayable == null) {
			throw new NullPointerException();
		}
		
		if (nextDisplayable instanceof Alert) {
			throw new IllegalArgumentException("Next displayable cannot be alert");
		}
		
		// Unlike setCurrent(Displayable), this runs synchronously, and the field changes before
		// the method returns. Only a Canvas gets hideNotify here; a Form does not.
		Displayable previousDisplayable = currentDisplayable;
		
		// The old current displayable canvas, if any, shall be
		// sent the hideNotify() call. The main difference here
		// vs. setCurrent(Displayable) is that we don't send the
		// showNotify() callback to the next displayable.
		if (previousDisplayable instanceof Canvas) {
			((Canvas)previousDisplayable)._hideNotify();
		}

		// The alert becomes the current displayable.
		alertRequests++;
		this.currentDisplayable = alert;
		// The next displayable goes to the delegate only. currentDisplayable stays the alert.
		MIDlet._delegate.setCurrent(alert, nextDisplayable);

		return;
	}

	/**
	 * Shows the screen that owns the given item.
	 */
	public void setCurrentItem(Item item) {

		// We ignore items which are not 'owned'.
		if (item._owner != null) {

			// First the item's owner is set as the 'current displayable'.
			setCurrent(item._owner);
			
			// Scrolling and focus are not implemented yet.
			MIDlet._delegate.callSerially(
				new Runnable() {
					public void run() {
						System.out.println("TODO: need to scroll to visible");

						System.out.println("TODO: need to (possibly) assign focus");
					}
				}
			);
		}

		return;
	}
	
	/**
	 * Call this method from another thread to execute code on the 
	 * <code>Display</code> thread.
	 */
	public void callSerially(Runnable runnable) {
		// This uses the same delegate path that setCurrent(Displayable) queues its switch on.
		MIDlet._delegate.callSerially(runnable);
		return;
	}
    
	/**
	 * Flashes the backlight of the device for a specific duration.
	 * 
	 * @param duration the duration in milliseconds
	 * @return true if the backlight will be flashed, false otherwise 
	 */
	public boolean flashBacklight(int duration) {
		
		return MIDlet._delegate.flashBacklight(duration);
	}
	
	/**
	 * Start vibrator for the specified duration.
	 * 
	 * @param duration the length of time to vibrate for in milliseconds
	 * @return true if vibration starts successfully; false otherwise
	 */
	public boolean vibrate(int duration) {
		
		return MIDlet._delegate.vibrate(duration);
	}
	
	/**
	 * Return the best image width for the given image type
	 */
	public int getBestImageWidth(int imageType) {
		
		return MIDlet._delegate.getBestImageWidth(imageType);
	}

	/**
	 * Return the best image height for the given image type
	 */
	public int getBestImageHeight(int imageType) {
		
		return MIDlet._delegate.getBestImageHeight(imageType);
	}

}
