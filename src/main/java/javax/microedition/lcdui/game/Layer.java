package javax.microedition.lcdui.game;

import javax.microedition.lcdui.Graphics;

/**
 * The base of Sprite and TiledLayer: a visual element with a position, a size and a visibility.
 */
public abstract class Layer {

	int x, y, width, height;

	boolean visible = true;

	public void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public void move(int dx, int dy) {
		x += dx;
		y += dy;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	/**
	 * Paints this layer if it is visible.
	 */
	public abstract void paint(Graphics g);
}
