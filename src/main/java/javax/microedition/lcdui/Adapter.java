package javax.microedition.lcdui;

/**
 * The host's renderer of one screen or item, returned by Delegate.createAdapter. The widgets
 * forward their repaint, layout and visibility requests to it.
 */
public interface Adapter {

	/**
	 * The component's content changed and should be shown again.
	 */
	public void didChange();

	/**
	 * The component's size has to be recomputed.
	 */
	public void invalidate();

	public void repaint();

	public void repaint(int x, int y, int width, int height);

	/**
	 * Paints at once on the calling thread instead of queueing a repaint.
	 */
	public void paintImmediately();

	public void paintImmediately(int x, int y, int width, int height);

	/**
	 * The factor from MIDlet pixels to screen pixels.
	 */
	public double getScale();

	public void showNotify();

	public void hideNotify();

	/**
	 * The Graphics of the off-screen buffer that a GameCanvas draws into.
	 */
	public Graphics getOffscreenGraphics();
}
