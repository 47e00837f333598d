package javax.microedition.lcdui.game;

import java.util.Iterator;
import java.util.LinkedList;

import javax.microedition.lcdui.Graphics;

/**
 * The <code>LayerManager</code> class manages a set of layers and allows them to be processed collectively. Each
 * LayerManager object represents a List of Layers of arbitrary size.
 * <p>
 * Appended layers get the highest index. Layers are painted from the highest index down to index 0, so the layer at
 * index 0 is drawn on top (foreground).
 * </p>
 */
public class LayerManager {

	// The list of layers, stored in reverse index order.
	private LinkedList layers = new LinkedList();

	// View window data.
	private int x = 0;
	private int y = 0;
	/**
	 * A width and height of MAX_VALUE mean there is no view window limit until setViewWindow is
	 * called.
	 */
	private int width = Integer.MAX_VALUE;
	private int height = Integer.MAX_VALUE;

	/**
	 * Adds a <code>Layer</code> to this <code>LayerManager</code> object at the highest index, beneath all other
	 * layers. If the <code>Layer</code> being added is already in the list, its previous entry is removed.
	 * 
	 * @param l
	 *            the <code>Layer</code> to be added.
	 */
	public void append(final Layer l) {
		// The list holds layers in reverse index order, so list position 0 is the highest index.
		// Appending A then B gives the list [B, A], making A index 0 and B index 1. Removing first
		// keeps each layer in the list once.
		layers.remove(l);
		layers.add(0, l);
	}

	/**
	 * Inserts (by index) a Layer into this LayerManager. If the Layer being inserted is in the List already, it is
	 * inserted and its previous entry is removed.
	 * 
	 * @param l
	 *            the Layer to be inserted.
	 * @param index
	 *            the index to the Layer.
	 */
	public void insert(final Layer l, final int index) {
		layers.remove(l);
		// The index is mapped after l has been removed: position = size - index. With two other
		// layers, index 0 goes to position 2 (the end) and index 2 to position 0. An index above
		// that size gives a negative position, and LinkedList.add throws
		// IndexOutOfBoundsException.
		layers.add(layers.size() - index, l);
	}

	/**
	 * Gets the Layer in this LayerManager at a specified index.
	 * 
	 * @param index
	 *            the index of the requested Layer.
	 * @return the requested Layer.
	 */
	public Layer getLayerAt(final int index) {
		// Index 0 is the last list element. Example: with size 3, index 0 reads position 2.
		return ((Layer) layers.get((layers.size() - index) - 1));
	}

	/**
	 * Returns the size of this LayerManager.
	 * 
	 * @return the size of the LayerManager.
	 */
	public int getSize() {
		return (layers.size());
	}

	/**
	 * Removes a Layer from this LayerManager.
	 * 
	 * @param l
	 *            the Layer to be removed.
	 */
	public void remove(final Layer l) {
		layers.remove(l);
	}

	/**
	 * Renders the visible Layers of this LayerManager in descending order of index at the specified location where
	 * (0, 0) is mapped to the (x, y) location specified. Only the pixels that appear within the area defined by the
	 * viewing window are rendered on the screen.
	 * 
	 * @param g
	 *            the Graphics context of the region where the Layer will be drawn.
	 * @param x
	 *            the x-coordinate to render the Layer at.
	 * @param y
	 *            the y-coordinate to render the Layer at.
	 */
	public void paint(final Graphics g, int x, int y) {
		try {
			// The view window clip is applied in screen coordinates after moving to (x, y), and
			// only then is the origin shifted by the window position. Painting at (10, 20) with
			// the window at (100, 50) draws layer point (100, 50) at screen (10, 20).
			g._pushClip();
			g.translate(x, y);
			g.clipRect(0, 0, width, height);
			g.translate(-this.x, -this.y);
			// A copy is iterated, so a layer's paint can change this list without disturbing the
			// loop. The list head, the highest index, is drawn first and index 0 last, on top.
			LinkedList temp = new LinkedList(layers);
			Iterator i = temp.iterator();
			while (i.hasNext()) {
				Layer l = (Layer) i.next();
				if (l.isVisible()) {
					l.paint(g);
				}
			}
			// Translations are undone in reverse order, and _popClip pairs with _pushClip above.
			g.translate(this.x, this.y);
			g.translate(-x, -y);
			g._popClip();
		} catch (Throwable e) {
			// Errors from any layer are printed and not passed on to the caller.
			e.printStackTrace();
		}
	}

	/**
	 * Sets the view window dimensions of the LayerManager. Calling <code>setViewWindow()</code> defines a rectangular
	 * window through which the LayerManager may be viewed. When <code>paint()</code> is called, only those portions of
	 * the managed Layers that appear within the view window are rendered to the output Graphics. A view window is
	 * defined by the parameters x-coordinate, y-coordinate, width, and height. All parameters relate to the required
	 * coordinate mapping as previously defined in the <code>paint()</code> method.
	 * <p>
	 * By default, the view window region for a LayerManager is set so that there is no view window limiting the output
	 * of the LayerManager.
	 * </p>
	 * 
	 * @param x
	 *            the x-coordinate of the view window.
	 * @param y
	 *            the y-coordinate of the view window.
	 * @param width
	 *            the width (in pixels) of the view window.
	 * @param height
	 *            the height (in pixels) of the view window.
	 * @exception IllegalArgumentException
	 *                if <code>width</code> or <code>height</code> are negative.
	 */
	public void setViewWindow(final int x, final int y, final int width, final int height) {
		// Only negative sizes are rejected; a zero width or height is accepted and nothing is
		// drawn. The position is not checked.
		if (width < 0) {
			throw (new IllegalArgumentException("Width may not be negative"));
		}

		if (height < 0) {
			throw (new IllegalArgumentException("Height may not be negative"));
		}

		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}
}
