package javax.microedition.lcdui.game;

import java.awt.geom.AffineTransform;
import java.util.Map;
import java.util.WeakHashMap;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The <code>Sprite</code> class provides storage for graphical images called frames and allows them to be rendered to
 * the screen in various orientations (see {@link #TRANS_NONE}, {@link #TRANS_MIRROR_ROT180}, {@link #TRANS_MIRROR},
 * {@link #TRANS_ROT180}, {@link #TRANS_MIRROR_ROT270}, {@link #TRANS_ROT90}, {@link #TRANS_ROT270},
 * {@link #TRANS_MIRROR_ROT90}). All frames of a sprite have the same width and height and are laid out in a grid in
 * the sprite's <code>Image</code>, numbered row by row starting at zero.
 * <p>
 * The <code>Sprite</code> class supports two modes of operation:
 * <ul>
 * <li>1. <b>defaultSequence-mode</b> (the mode in which <code>Sprite</code> instances are created), in which the
 * frames are shown in their order in the image; and
 * <li>2. <b>frameSequence-mode</b>, (entered into when an application calls the
 * {@link #setFrameSequence(int[]) setFrameSequence} method) in which the frames are shown in the order of the given
 * sequence of frame indices.
 * </ul>
 * </p>
 * <p>
 * <span style="font-weight: bold;">Collisions</span>
 * </p>
 * <p>
 * The <code>Sprite</code> class features several methods for determining if this <code>Sprite</code> object has
 * collided with another <code>Sprite</code> object, a <code>TiledLayer</code> object, or an <code>Image</code>.
 * During collision detection, the <code>Sprite</code> object uses a <em>collision rectangle</em>, which may be set with
 * the {@link #defineCollisionRectangle(int , int , int , int ) defineCollisionRectangle} method. Collisions are only
 * reported when this sprite is visible (see {@link #setVisible(boolean ) setVisible}).
 * </p>
 * <p>
 * With bounding-box collision detection, an intersection of the collision rectangles is a collision. With pixel-level
 * collision detection, the objects only collide if a fully opaque pixel of each overlaps within the collision
 * rectangles. The pixels of this sprite's current frame are cached until its frame, transform or collision rectangle
 * changes.
 * </p>
 */
public class Sprite extends Layer {

	/**
	 * Constant for enabling debug output
	 */
	static final boolean DEBUG = false;

	/**
	 * Use the identity transform, do not flip or rotate the sprite.
	 * 
	 * @see #setTransform
	 */
	public static final int TRANS_NONE = 0;

	/**
	 * Mirror the transform along the y axis, then rotate 180 degrees.
	 * 
	 * @see #setTransform
	 */
	public static final int TRANS_MIRROR_ROT180 = 1;

	/**
	 * Mirror the transform along the y axis.
	 * 
	 * @see #setTransform
	 */
	public static final int TRANS_MIRROR = 2;

	/**
	 * Rotate the transform 180 degrees.
	 * 
	 * @see #setTransform
	 */
	public static final int TRANS_ROT180 = 3;

	/**
	 * Mirror the transform along the y axis, then rotate 270 degrees clockwise.
	 * 
	 * @see #setTransform
	 */
	public static final int TRANS_MIRROR_ROT270 = 4;

	/**
	 * Rotate the transform 90 degrees clockwise.
	 * 
	 * @see #setTransform
	 */
	public static final int TRANS_ROT90 = 5;

	/**
	 * Rotate the transform 270 degrees clockwise.
	 * 
	 * @see #setTransform
	 */
	public static final int TRANS_ROT270 = 6;

	/**
	 * Mirror the transform along the y axis, then rotate 90 degrees clockwise.
	 * 
	 * @see #setTransform
	 */
	public static final int TRANS_MIRROR_ROT90 = 7;

	/**
	 * An array of affine transformation objects, each pre-constructed to perform a certain transformation operation,
	 * (for instance, rotate 90 degrees, mirror, and scale)
	 */
	public static AffineTransform[] TRANSFORMS = new AffineTransform[8];

	/**
	 * An array of inverse transform objects for the <code>TRANSFORMS</code> array.
	 */
	public static AffineTransform[] INVERSE_TRANSFORMS;

	// The Graphics image of this Sprite
	private Image image;

	// The current frame of this Sprite
	private int frame;

	// The amount of frames
	private int frameCount;

	// The current transform type of this Sprite
	private int transform;

	// The x coordinate of the reference pixel
	private int rx;

	// The y coordinate of the reference pixel
	private int ry;

	// The x-coordinate of the collision rectangle
	private int cx;

	// The y-coordinate of the collision rectangle
	private int cy;

	// The width of the collision rectangle
	private int cw;

	// The height of the collision rectangle
	private int ch;

	// The x coordinate of the untransformed reference pixel
	private int origrx = 0;

	// The y coordinate of the untransformed reference pixel
	private int origry = 0;

	// The original x coordinate of this Sprite
	private int origx = 0;

	// The original y coordinate of this Sprite
	private int origy = 0;

	// The original width of this Sprite
	private int origw = 0;

	// The original height of this Sprite
	private int origh = 0;

	// The original x-coordinate of the collision rectangle
	private int origcx;

	// The original y-coordinate of the collision rectangle
	private int origcy;

	// The original width of the collision rectangle
	private int origcw;

	// The original height of the collision rectangle
	private int origch;

	// The frame sequence.
	// If sequence is null, we use the default sequence.
	// Otherwise, it's the frame sequence represented
	// as a simple array of frame indices.
	private int[] sequence;

	// The rgb color cache.
	private static Map rgbCache;

	// Cached pixels of the collision rectangle, used for
	// per pixel collision detection.
	private int[] bitmask;

	// Pre-calculate the transform array
	static {
		// Each rotate(...) followed by scale(-1, 1) gives rotation times mirror, so a point is
		// mirrored in x first and then rotated. In screen coordinates, where y grows downwards, a
		// positive angle turns clockwise. Example: TRANS_MIRROR_ROT180 maps (x, y) to (x, -y), up
		// to floating-point rounding.
		TRANSFORMS[TRANS_NONE] = new AffineTransform();

		// Mirror on y-axis and rotate 180 degrees
		TRANSFORMS[TRANS_MIRROR_ROT180] = new AffineTransform();
		TRANSFORMS[TRANS_MIRROR_ROT180].rotate(Math.PI);
		TRANSFORMS[TRANS_MIRROR_ROT180].scale(-1, 1);

		// Mirror on y-axis
		TRANSFORMS[TRANS_MIRROR] = new AffineTransform();
		TRANSFORMS[TRANS_MIRROR].scale(-1, 1);

		// Rotate 180 degrees
		TRANSFORMS[TRANS_ROT180] = new AffineTransform();
		TRANSFORMS[TRANS_ROT180].rotate(Math.PI);

		// Mirror on y-axis and rotate -90 degrees
		TRANSFORMS[TRANS_MIRROR_ROT270] = new AffineTransform();
		TRANSFORMS[TRANS_MIRROR_ROT270].rotate(3 * Math.PI / 2);
		TRANSFORMS[TRANS_MIRROR_ROT270].scale(-1, 1);

		// Rotate 90 degrees
		TRANSFORMS[TRANS_ROT90] = new AffineTransform();
		TRANSFORMS[TRANS_ROT90].rotate(Math.PI / 2);

		// Rotate -90 degrees
		TRANSFORMS[TRANS_ROT270] = new AffineTransform();
		TRANSFORMS[TRANS_ROT270].rotate(3 * Math.PI / 2);

		// Mirror on y-axis and rotate 90 degrees
		TRANSFORMS[TRANS_MIRROR_ROT90] = new AffineTransform();
		TRANSFORMS[TRANS_MIRROR_ROT90].rotate(Math.PI / 2);
		TRANSFORMS[TRANS_MIRROR_ROT90].scale(-1, 1);

		// Pre-calculate the inverse transforms
		INVERSE_TRANSFORMS = new AffineTransform[TRANSFORMS.length];
		// All eight transforms are rotations or reflections and so are invertible. paint relies on
		// INVERSE_TRANSFORMS[i] cancelling TRANSFORMS[i].
		try {
			for (int i = 0; i < TRANSFORMS.length; i++) {
				INVERSE_TRANSFORMS[i] = TRANSFORMS[i].createInverse();
			}
		} catch (Throwable t) {
			// This should not happen...
			t.printStackTrace();
		}
		rgbCache = new WeakHashMap();
	}

	/**
	 * Creates a new sprite from an image, using the whole image as a single frame.
	 * <p>
	 * A <code>Sprite</code> is constructed with its collision rectangle set to the same size as the frame. Its
	 * transform is initially {@link #TRANS_NONE}, and the reference pixel location is <i>(0,0)</i>.
	 * </p>
	 * 
	 * @param image
	 *            the image to use for the sprite
	 * @throws <code>NullPointerException</code> if <code>image</code> is <code>null</code>.
	 */
	public Sprite(final Image image) {
		// image.getWidth() is called before delegating, so a null image throws
		// NullPointerException here. The whole image becomes a single frame, so getRawFrameCount()
		// is 1.
		this(image, image.getWidth(), image.getHeight());
	}

	/**
	 * Creates a new sprite from the specified source <code>Image</code> with the specified frame width and height (in
	 * pixels).
	 * <p>
	 * The frames contained in the <code>source</code> image all have the same size, and the first frame always
	 * corresponds to frame with index zero (<code>0</code>).
	 * </p>
	 * <p>
	 * A <code>Sprite</code> is constructed with its collision rectangle set to the same size as the width and height of
	 * each single frame. Its transform is initially {@link #TRANS_NONE}, and the reference pixel location is assigned
	 * <i>(0,0)</i>.
	 * </p>
	 * 
	 * @param image
	 *            the image to use for the sprite
	 * @param frameWidth
	 *            the width of the sprite in pixels
	 * @param frameHeight
	 *            the height of the sprite in pixels
	 * @throws <code>NullPointerException</code>
	 *             if <code>image</code> is <code>null</code>
	 * @throws <code>IllegalArgumentException</code>
	 *             if one of the following conditions is true:
	 *             <ul>
	 *             <li><code>frameWidth</code> is less than one, or
	 *             <code>image</code>'s width is not a multiple of
	 *             <code>frameWidth</code>;
	 *             <li><code>frameHeight</code> is less than one, or
	 *             <code>image</code>'s height is not a multiple of
	 *             <code>frameHeight</code>.
	 *             </ul>
	 */
	public Sprite(final Image image, final int frameWidth, final int frameHeight) {
		// All checks live in setImage. On this first call origw, origh and frameCount are still 0,
		// so the collision rectangle is always set to the full frame and the frame stays 0.
		setImage(image, frameWidth, frameHeight);
	}

	/**
	 * Creates a new sprite from another sprite. The new sprite has the same image data, frame sequence, position,
	 * transform and collision rectangle as the specified sprite.
	 * <p>
	 * Both sprites are associated with the same image data, so changes made to that image data will affect each sprite.
	 * </p>
	 * 
	 * @param s
	 *            the specified sprite to base the new sprite on
	 */
	public Sprite(final Sprite s) {
		// The cached collision pixels are not copied; the new sprite computes its own on its first
		// pixel-level test.
		this.x = s.x;
		this.y = s.y;
		this.width = s.width;
		this.height = s.height;
		this.visible = s.visible;

		image = s.image;
		frame = s.frame;
		frameCount = s.frameCount;
		transform = s.transform;
		rx = s.rx;
		ry = s.ry;
		cx = s.cx;
		cy = s.cy;
		cw = s.cw;
		ch = s.ch;
		origrx = s.origrx;
		origry = s.origry;
		origx = s.origx;
		origy = s.origy;
		origw = s.origw;
		origh = s.origh;
		origcx = s.origcx;
		origcy = s.origcy;
		origcw = s.origcw;
		origch = s.origch;
		// The sequence array is shared, not copied
		sequence = s.sequence;
	}

	/**
	 * Sets this sprite's location on the display. When first constructed, the <code>Sprite</code> is always positioned
	 * at (0, 0), the origin of the coordinate system of the graphics object used when <code>paint()</code> is called.
	 * 
	 * @param x
	 *            the desired <i>x</i> coordinate of the sprite's new position
	 * @param y
	 *            the desired <i>y</i> coordinate of the sprite's new position
	 * 
	 */
	@Override
	public void setPosition(final int x, final int y) {
		origx += x - this.x;
		origy += y - this.y;
		this.x = x;
		this.y = y;
	}

	/**
	 * Moves a sprite's current position in a relative manner. The sprite's position is moved <code>dx</code>
	 * pixels horizontally and <code>dy</code> pixels vertically relative to its current position.
	 * <p>
	 * A positive value for <code>dx</code> indicates movement to the right. A negative value for <code>dx</code>
	 * indicates movement to the left. A positive value for <code>dy</code> indicates movement downwards. A negative
	 * value for <code>dy</code> indicates movement upwards.
	 * </p>
	 * 
	 * @param dx
	 *            the desired relative displacement in the positive <i>x</i> direction
	 * @param dy
	 *            the desired relative displacement in the positive <i>y</i> direction
	 * 
	 */
	@Override
	public void move(final int dx, final int dy) {
		// x, y and origx, origy move together, so the transformed bounds used for collisions stay
		// in step with the untransformed origin used by paint.
		x += dx;
		y += dy;
		origx += dx;
		origy += dy;
	}

	/**
	 * Defines the reference pixel of the <code>Sprite</code> object, relative to the upper-left corner of the
	 * untransformed frame. It is the pixel that is placed at the position given to
	 * {@link #setRefPixelPosition(int, int) setRefPixelPosition}, and the point transforms are applied around.
	 * 
	 * @param rx
	 *            the <i>x</i> relative position of the <i>reference</i> pixel.
	 * @param ry
	 *            the <i>y</i> relative position of the <i>reference</i> pixel.
	 */
	public void defineReferencePixel(final int rx, final int ry) {
		// The sprite is not moved; only the offset changes. The value is stored untransformed in
		// origrx, origry, from which setTransform derives the transformed offset.
		this.rx = rx;
		this.ry = ry;
		origrx = this.rx;
		origry = this.ry;

	}

	/**
	 * Sets the position of the reference pixel of the <code>Sprite</code> object. The sprite's position is set such
	 * that its reference pixel is placed at the given position.
	 * 
	 * @param refX
	 *            the <i>x</i> coordinate of the <code>Sprite</code>'s reference pixel
	 * @param refY
	 *            the <i>y</i> coordinate of the <code>Sprite</code>'s reference pixel
	 */
	public void setRefPixelPosition(final int refX, final int refY) {

		// Reposition x,y such that reference pixel is now
		// located at (refX, refY)
		setPosition(x + refX - getRefPixelX(), y + refY - getRefPixelY());
		// origx is kept so that origx + origrx equals refX, the point paint translates to.
		// Example: origrx 4 and refX 50 give origx 46.
		origx = refX - origrx;
		origy = refY - origry;
	}

	/**
	 * Gets the position of the <i>x</i> coordinate of the current position of the reference pixel of the <code>Sprite
	 * </code> object relative to the graphics context of the <code>Sprite</code> object.
	 * 
	 * @return the <i>x</i> coordinate of this <code>Sprite</code> location's reference pixel
	 */
	public int getRefPixelX() {
		// rx is the reference pixel's offset from the top-left of the transformed bounds, so this
		// gives the on-screen reference position under any transform.
		return (x + rx);
	}

	/**
	 * Gets the position of the <i>y</i> coordinate of the current position of the reference pixel of the <code>Sprite
	 * </code> object
	 * relative to the graphics context of the sprite.
	 * 
	 * @return the <i>y</i> coordinate of this <code>Sprite</code> location's reference pixel
	 */
	public int getRefPixelY() {
		return (y + ry);
	}

	/**
	 * Sets the current frame to a specified index in the frame sequence. The index is not checked.
	 * 
	 * @param sequenceIndex
	 *            the desired index in the frame sequence
	 */
	public void setFrame(final int sequenceIndex) {
		// The cached collision pixels belong to the old frame. An index outside the sequence is
		// kept as given, and nextFrame wraps only on an exact match of the count.
		frame = sequenceIndex;
		bitmask = null;
	}

	/**
	 * Gets the current frame sequence code, an integer value indicating the current frame that has been set by a call
	 * to the {@link #setFrame(int ) setFrame} method.
	 * 
	 * @return frame sequence code the sequence code of the current frame
	 * @see #setFrame
	 */
	public final int getFrame() {
		return (frame);
	}

	/**
	 * Gets the total number of frames for this <code>Sprite</code> object in the <code>Image</code> strip.
	 * 
	 * @return the total number of frame <code>Image</code> objects available
	 * @see #getFrameSequenceLength
	 */
	public int getRawFrameCount() {
		int width = image.getWidth();
		int height = image.getHeight();
		// This is computed from the image each time rather than from frameCount. Example: a 64x32
		// image with 16x16 frames gives 4 * 2 = 8.
		int slices = width / origw;
		int strips = height / origh;
		return (slices * strips);
	}

	/**
	 * Gets the length of the frame <code>Sequence</code> object that has been defined as a result of calls to the
	 * {@link #setFrameSequence(int[]) setFrameSequence} method.
	 * 
	 * @return the total number of frames defined in this sequence
	 * @see #setFrameSequence
	 */
	public int getFrameSequenceLength() {
		if (sequence == null) {
			return (getRawFrameCount());
		}
		return (sequence.length);
	}

	/**
	 * Sets the frame to the next available frame sequence.
	 */
	public void nextFrame() {
		bitmask = null;

		// Wraps from the last frame to 0; with 8 frames, frame 7 becomes 0.
		frame++;
		if (sequence == null) {
			if (frame == getRawFrameCount()) {
				frame = 0;
			}
		} else {
			if (frame == sequence.length) {
				frame = 0;
			}
		}
	}

	/**
	 * Sets the frame to the previous available frame in sequence.
	 */
	public void prevFrame() {
		bitmask = null;

		// Wraps from 0 to the last entry of the sequence, or to the last image frame when no
		// sequence is set.
		frame--;
		if (frame < 0) {
			if (sequence == null) {
				frame = getRawFrameCount() - 1;
			} else {
				frame = sequence.length - 1;
			}
		}
	}

	/**
	 * Renders the current frame of this <code>Sprite</code> at its current position and transform to the specified
	 * <code>Graphics</code> object. The transformed reference pixel of the <code>Sprite</code> frame is rendered at its
	 * position.
	 */
	@Override
	public final void paint(final Graphics g) {
		if (visible) {
			// Calculate how many cells there are
			int slices = image.getWidth() / origw;
			// realFrame is an image cell at column realFrame % slices and row realFrame / slices.
			// With 4 cells per row, frame 6 is column 2, row 1, so the image is drawn 2 * origw
			// left and origh up. That places the cell's top-left at (-origrx, -origry), the corner
			// of the clip.
			int realFrame = frame;

			// We have a sequence, proceed to find the frame
			if (sequence != null) {
				realFrame = sequence[realFrame];
			}

			g._pushClip();

			// Move the 0,0 coordinate to the
			// x,y coordinates of this sprite
			g.translate(origx + origrx, origy + origry);

			// Transformation enabled
			AffineTransform current = null;
			// The origin now sits on the untransformed reference pixel, so the sprite's transform
			// is applied around that pixel.
			if (transform != TRANS_NONE) {

				// Append our transform to the current one and apply it
				current = g._g2d.getTransform();
				// Concatenating keeps any transform already on the Graphics, such as the
				// translations above.
				current.concatenate(TRANSFORMS[transform]);
				g._g2d.setTransform(current);
			}

			// Clip the graphics
			g.clipRect(-origrx, -origry, origw, origh);

			g.drawImage(image, -origrx + (realFrame % slices) * -origw, -origry + (realFrame / slices) * -origh, 0);

			// If we are transforming, apply the inverse transformation matrix
			if (transform != TRANS_NONE) {
				// Appending the inverse cancels the sprite's transform, leaving the one in place
				// before, up to floating-point rounding.
				current.concatenate(INVERSE_TRANSFORMS[transform]);
				g._g2d.setTransform(current);
			}

			// Move the 0,0 coordinate back
			// to its original position
			g.translate(-origrx - origx, -origry - origy);

			// Pairs with the _pushClip above.
			g._popClip();
		}
	}

	/**
	 * Sets the frame sequence of this <code>Sprite</code>, the order in which frames of the image are displayed. The
	 * given array is copied; its frame indices are not checked. Passing <code>null</code> reverts to the default
	 * sequence, in which the frames are shown in their order in the image.
	 * 
	 * @param frames
	 *            the desired frame sequence, or <code>null</code>
	 */
	public void setFrameSequence(final int[] frames) {

		// If we have code null
		// revert to default sequence
		if (frames == null) {
			sequence = null;
		} else {

			// Copy the values to our local array
			sequence = new int[frames.length];
			// The caller's array is copied, so later changes to it do not affect this sprite.
			System.arraycopy(frames, 0, sequence, 0, frames.length);
		}
		// The current frame goes back to the first of the new sequence.
		setFrame(0);
	}

	/**
	 * Sets the <code>Image</code> containing the frames of this <code>Sprite</code>. If the frame size changes, the
	 * collision rectangle is reset to the new frame size. If the new image has fewer frames than the old one, the
	 * current frame is reset to zero and the default frame sequence is used.
	 * 
	 * @param image
	 *            the image for the sprite's new set of frames
	 * @param frameWidth
	 *            the width for the sprite's new frames, in pixels
	 * @param frameHeight
	 *            the height for the sprite's new frames, in pixels
	 * 
	 * @throws <code>NullPointerException</code>
	 *             if <code>image</code> is <code>null</code>.
	 * @throws <code>IllegalArgumentException</code>
	 *             if one of the following conditions is true:
	 *             <ul>
	 *             <li><code>frameWidth</code> is less than one, or
	 *             <code>image</code>'s width is not a multiple of
	 *             <code>frameWidth</code>;
	 *             <li><code>frameHeight</code> is less than one, or
	 *             <code>image</code>'s height is not a multiple of
	 *             <code>frameHeight</code>.
	 *             </ul>
	 */
	public void setImage(final Image image, final int frameWidth, final int frameHeight) {
		// Check if the parameters are valid
		if (frameWidth < 1) {
			throw (new IllegalArgumentException("Frame width must be greater than one"));
		}

		if (frameHeight < 1) {
			throw (new IllegalArgumentException("Frame height must be greater than one"));
		}

		// Frame sizes are checked first, so a null image with a frame width below 1 throws
		// IllegalArgumentException rather than NullPointerException.
		if ((image.getWidth() % frameWidth) != 0) {
			throw (new IllegalArgumentException("Image width must be a multiple of frame width"));
		}

		if ((image.getHeight() % frameHeight) != 0) {
			throw (new IllegalArgumentException("Image height must be a multiple of frame height"));
		}

		// A new image or frame size invalidates the cached collision pixels.
		bitmask = null;

		// Adjust the collision rectangle if required
		if (origw != frameWidth || origh != frameHeight) {

			// Reset the collision rectangle
			origcx = cx = 0;
			origcy = cy = 0;
			origcw = cw = frameWidth;
			origch = ch = frameHeight;
		}

		// Calculate the amount of frames
		int frameCount = (image.getWidth() / frameWidth) * (image.getHeight() / frameHeight);

		// Check if the new image has fewer frames than the old one
		if (this.frameCount > frameCount) {

			// Get rid of the sequence and reset the frame
			frame = 0;
			// Only reached when the new image has fewer frames. Going from 8 frames to 4 resets
			// the frame and sequence; going from 4 to 8 keeps them.
			sequence = null;
		}

		// Assign everything
		this.frameCount = frameCount;
		this.image = image;
		origw = frameWidth;
		origh = frameHeight;
		// Bounds become the untransformed frame size; position and transform are left as they are.
		width = origw;
		height = origh;
	}

	/**
	 * Sets the position and dimensions of this <code>Sprite</code> object's collision rectangle. All collision
	 * detection methods involving this <code>Sprite</code> object use this rectangle.
	 * <p>
	 * By default, the collision rectangle is located at <i>(0, 0)</i>, relative to the upper-left corner of the frame,
	 * and has dimensions equal to those of its frame.
	 * </p>
	 * 
	 * @param x
	 *            the <i>x</i> coordinate of the collision rectangle relative to the sprite's upper-left corner
	 * @param y
	 *            the <i>y</i> coordinate of the collision rectangle relative to the sprite's upper-left corner
	 * @param width
	 *            the width (in pixels) of the collidable region of this <code>Sprite</code>
	 * @param height
	 *            the height (in pixels) of the collidable region of this <code>Sprite</code>
	 * 
	 */
	public void defineCollisionRectangle(final int x, final int y, final int width, final int height) {
		origcx = cx = x;
		origcy = cy = y;
		origcw = cw = width;
		origch = ch = height;
		// The values are not range-checked. The cached collision pixels are rebuilt on the next
		// pixel-level test.
		bitmask = null;
	}

	/**
	 * Sets the transform of this <code>Sprite</code>, one of the <code>TRANS_*</code> constants. The transform is
	 * applied to the untransformed frame around the reference pixel, which stays in place. The sprite's bounds, its
	 * collision rectangle and its reference pixel offset are recalculated; for transforms that swap the axes, width
	 * and height are swapped.
	 * 
	 * @param transform
	 *            the desired transform, which must be a legal value
	 * 
	 * @throws <code>IllegalArgumentException</code>
	 *             if <code>transform</code> was not one of the legal <code>TRANS_*</code> constants.
	 */
	public void setTransform(final int transform) {

		// Reject invalid transforms
		if ((transform < TRANS_NONE) || (transform > TRANS_MIRROR_ROT90)) {
			// Legal values are 0 to 7.
			throw (new IllegalArgumentException("Invalid transform: " + transform));
		}

		// Don't bother if nothing has changed
		if (this.transform == transform) {
			// Setting the current transform again leaves position and bounds unchanged.
			return;
		}

		this.transform = transform;

		bitmask = null;

		// We start on a clean slate
		x = y = 0;
		// Everything is rebuilt from the orig* values, so the result depends only on the new
		// transform and never on the previous one.
		width = origw;
		height = origh;
		cx = origcx;
		cy = origcy;
		cw = origcw;
		ch = origch;
		rx = origrx;
		ry = origry;

		// Process transformation
		if (this.transform != TRANS_NONE) {

			// Far corners of the frame and of the collision rectangle
			int sw = width;
			// sw, sh and scx, scy are the far corners of the frame and of the collision rectangle.
			// Together with x, y and cx, cy they give two corners for each rectangle.
			int sh = height;
			int scx = cx + cw;
			int scy = cy + ch;

			// Make all coordinates relative to the
			// original reference pixel
			x -= origrx;
			// With the reference pixel at (0, 0), mirroring and rotation become sign changes and
			// swaps.
			y -= origry;
			sw -= origrx;
			sh -= origry;
			cx -= origrx;
			cy -= origry;
			scx -= origrx;
			scy -= origry;

			// Mirror along the y axis
			switch (this.transform) {
			// Mirroring runs before rotation, in the same order as in TRANSFORMS.
			case TRANS_MIRROR:
			case TRANS_MIRROR_ROT270:
			case TRANS_MIRROR_ROT90:
			case TRANS_MIRROR_ROT180:
				x = -x;
				sw = -sw;
				cx = -cx;
				scx = -scx;
			}

			// Rotate
			switch (this.transform) {
			case TRANS_ROT180:
			case TRANS_MIRROR_ROT180:
				// Worked example with a 16x8 frame, reference pixel (0, 0) and TRANS_ROT180:
				// corners (0, 0) and (16, 8) become (0, 0) and (-16, -8). That gives 16x8 bounds
				// at (-16, -8) and a reference offset of (16, 8).
				x = -x;
				y = -y;
				sw = -sw;
				sh = -sh;
				cx = -cx;
				cy = -cy;
				scx = -scx;
				scy = -scy;
				rx = -rx;
				ry = -ry;
				break;
			case TRANS_MIRROR_ROT90:
			case TRANS_ROT90:
				int temp = x;
				// Width and height swap here. Example with a 16x8 frame, reference (0, 0) and
				// TRANS_ROT90: corners (0, 0) and (16, 8) become (0, 0) and (-8, 16), giving 8x16
				// bounds at (-8, 0).
				x = -y;
				y = temp;
				temp = sw;
				sw = -sh;
				sh = temp;
				temp = cx;
				cx = -cy;
				cy = temp;
				temp = scx;
				scx = -scy;
				scy = temp;
				temp = rx;
				rx = -ry;
				ry = temp;
				break;
			case TRANS_MIRROR_ROT270:
			case TRANS_ROT270:
				temp = x;
				x = y;
				y = -temp;
				temp = sw;
				sw = sh;
				sh = -temp;
				temp = cx;
				cx = cy;
				cy = -temp;
				temp = scx;
				scx = scy;
				scy = -temp;
				temp = rx;
				rx = ry;
				ry = -temp;
			}

			// Size of the transformed bounds
			width = Math.abs(x - sw);
			height = Math.abs(y - sh);
			cw = Math.abs(cx - scx);
			ch = Math.abs(cy - scy);

			// Align to 0
			x = Math.min(x, sw);
			y = Math.min(y, sh);
			cx = Math.min(cx, scx);
			cy = Math.min(cy, scy);

			// Reposition the reference pixel
			rx = -x;
			ry = -y;

			// Reposition the collision rectangle
			// compared to the top left point
			cx -= x;
			cy -= y;

			// Finally reposition using the
			// original reference pixel
			x += origrx;
			y += origry;
		}

		// Reposition according to our
		// original position
		x += origx;
		y += origy;
	}

	/**
	 * Determines whether this <code>Sprite</code> object has collided with another <code>Sprite</code> object.
	 * <p>
	 * If the <code>pixelLevel</code> parameter is set to <code>true</code>, a per-pixel collision test is used to
	 * determine if any of the opaque pixels of this <code>Sprite</code> object overlap any of the opaque pixels of the
	 * <code>other Sprite</code> within their collision rectangles.
	 * </p>
	 * 
	 * @param other
	 *            the other <code>Sprite</code> to do collision detection against
	 * @param pixelLevel
	 *            <code>true</code> to enable per-pixel collision tests, <code>false</code> to only check for bounding
	 *            box intersections
	 * @return <code>true</code> if there is a collision, <code>false</code> otherwise.
	 */
	public final boolean collidesWith(final Sprite other, final boolean pixelLevel) {
		// If either of us is invisible there is no collision
		if (visible == false || other.visible == false) {
			// Visibility of both sprites is checked before any geometry.
			return (false);
		}

		// Check if no y axle rectangle intersection is possible
		if (y + (cy) + ch - 1 < other.y + (other.cy)) {
			return (false);
		}

		if (y + (cy) > other.y + (other.cy) + other.ch - 1) {
			return (false);
		}

		// Check if no x axle rectangle intersection is possible
		if (x + (cx) + cw - 1 < other.x + (other.cx)) {
			return (false);
		}

		if (x + (cx) > other.x + (other.cx) + other.cw - 1) {
			return (false);
		}

		// Check if per pixel collision detection
		// has been enabled
		if (pixelLevel == true) {
			// Collision pixels are computed lazily and cached on each sprite until its frame,
			// image, transform or collision rectangle changes. This call may fill in the other
			// sprite's cache too.
			if (bitmask == null) {
				calculateBitmask();
			}

			if (other.bitmask == null) {
				other.calculateBitmask();
			}

			// Perform the actual per pixel test
			if (collides(bitmask, x + cx, y + cy, cw, ch, other.bitmask, other.x + other.cx, other.y + other.cy,
					other.cw, other.ch) == false) {

				// No collision detected during this test
				return (false);
			}
		}

		// Collision detected
		return (true);
	}

	/**
	 * Determines whether this <code>Sprite</code> has collided with a <code>TiledLayer</code>.
	 * 
	 * <p>
	 * Only non-empty cells of the <code>TiledLayer</code> within this <code>Sprite</code>'s collision rectangle are
	 * considered. If the <code>pixelLevel</code> parameter is set to <code>true</code>, a per-pixel collision test is
	 * used to determine whether any opaque pixel of this <code>Sprite</code> overlaps any opaque pixel of those cells.
	 * </p>
	 * 
	 * @param t
	 *            the <code>TiledLayer</code> to perform intersection tests with
	 * @param pixelLevel
	 *            <code>true</code> to enable per-pixel collision tests, <code>false</code> to only check for collisions
	 *            between intersecting bounding boxes defined by the collision rectangles of this <code>Sprite</code>
	 *            and the <code>TiledLayer</code> cells involved
	 * @return <code>true</code> if there is a collision, <code>false</code> otherwise.
	 */
	public final boolean collidesWith(final TiledLayer t, final boolean pixelLevel) {
		// Check if we are visible
		if (visible == false) {
			return (false);
		}

		// Check if the tiled layer is visible
		if (t.visible == false) {
			return (false);
		}

		// Check if no y axle rectangle intersection is possible
		if (y + (cy) + ch - 1 < t.y) {
			return (false);
		}

		if (y + (cy) > t.y + t.height - 1) {
			return (false);
		}

		// Check if no x axle rectangle intersection is possible
		if (x + (cx) + cw - 1 < t.x) {
			return (false);
		}

		if (x + (cx) > t.x + t.width - 1) {
			return (false);
		}

		// Select the range of cells where a collision is possible
		int startX = Math.max(0, (x + (cx) - t.x) / t.tileWidth);
		int startY = Math.max(0, (y + (cy) - t.y) / t.tileHeight);
		int endX = Math.min(t.cols, (x + (cx) + cw - 1 - t.x) / t.tileWidth) + 1;
		// The + 1 above can take endX one past cols; this brings it back.
		if (endX > t.cols) {
			endX = t.cols;
		}
		int endY = Math.min(t.rows, (y + (cy) + ch - 1 - t.y) / t.tileHeight) + 1;
		if (endY > t.rows) {
			endY = t.rows;
		}

		// Loop the range of cells involved
		for (int cellX = startX; cellX < endX; cellX++) {
			for (int cellY = startY; cellY < endY; cellY++) {
				// Retrieve the index to the current tile
				int index = t.cells[cellY * t.cols + cellX];

				// Skip if not set
				if (index == 0) {
					// Cells are stored row by row. An index of 0 is an empty cell, and any other
					// value, negative included, counts as set.
					continue;
				}

				// Without per pixel tests any set cell is a collision
				if (pixelLevel == false) {
					return (true);
				}

				// Grab the tile's bitmask
				int[] mask = t.getBitmask(cellX, cellY);

				// No bitmask for this tile
				if (mask == null) {
					continue;
				}

				// Calculate ours
				if (bitmask == null) {
					calculateBitmask();
				}

				// Perform the per pixel test
				if (collides(mask, t.x + cellX * t.tileWidth, t.y + cellY * t.tileHeight, t.tileWidth, t.tileHeight,
						bitmask, x + (cx), y + (cy), cw, ch) == true) {

					// Collision occurred
					return (true);
				}
			}
		}

		// No collision was reported
		return (false);
	}

	/**
	 * Determines whether this <code>Sprite</code> has collided with an <code>Image</code> placed at
	 * (<code>imageX, imageY</code>).
	 * <p>
	 * If the <code>pixelLevel</code> parameter is set to <code>true</code>, a per-pixel collision test is used to
	 * determine if any of the opaque pixels of the <code>Sprite</code> frame within its collision boundaries overlap
	 * any of the opaque pixels of <code>image</code>.
	 * </p>
	 * <p>
	 * If <code>pixelLevel</code> is <code>false</code>, a simple bounding box test is used to determine if the
	 * collision boundaries of this <code>Sprite</code> object intersect with the bounding box of <code>image</code>.
	 * </p>
	 * 
	 * @param image
	 *            the image to test against
	 * @param imageX
	 *            the <i>x</i> coordinate of the top left-most pixel of the <code>image</code>
	 * @param imageY
	 *            the <i>y</i> coordinate of the top left-most pixel of the <code>image</code>
	 * @param pixelLevel
	 *            <code>true</code> to enable per-pixel collision tests, <code>false</code> to only check bounding box
	 *            intersections
	 * 
	 * @return <code>true</code> if there was a collision, <code>false</code> otherwise.
	 * 
	 * @throws <code>NullPointerException</code>
	 *             if <code>image</code> is <code>null</code>.
	 */
	public final boolean collidesWith(final Image image, final int imageX, final int imageY, final boolean pixelLevel) {
		// Check if we are visible
		if (visible == false) {
			return (false);
		}

		// Check if no y axle rectangle intersection is possible
		if (y + (cy) + ch - 1 < imageY) {
			return (false);
		}

		if (y + (cy) > imageY + image.getHeight() - 1) {
			return (false);
		}

		// Check if no x axle rectangle intersection is possible
		if (x + (cx) + cw - 1 < imageX) {
			return (false);
		}

		if (x + (cx) > imageX + image.getWidth() - 1) {
			return (false);
		}

		// Check if per pixel collision detection
		// has been enabled
		if (pixelLevel == true) {

			// Get the image data
			int width = image.getWidth();
			int height = image.getHeight();
			// The image's pixels are read afresh on every pixel-level test, width * height ints:
			// 10,000 for a 100x100 image.
			int[] argb = new int[width * height];
			image.getRGB(argb, 0, width, 0, 0, width, height);

			// Calculate ours
			if (bitmask == null) {
				calculateBitmask();
			}

			// Perform the per pixel test
			if (collides(argb, imageX, imageY, width, height, bitmask, x + (cx), y + (cy), cw, ch) == false) {

				// No collision
				return (false);
			}
		}
		return (true);
	}

	// Calculates the bit mask of our current state
	private void calculateBitmask() {

		// Simply draw this sprite onto a
		// disposable image buffer

		// We need to create an image that
		// can hold our transformed frame
		Image holder = Image.createImage(width, height);
		// The holder matches the transformed bounds and the sprite's own paint draws into it, so
		// the mask follows the current frame and transform.
		Graphics g = holder.getGraphics();

		// This compensates for the x,y position
		g.translate(-x, -y);

		// Draw and copy
		paint(g);
		// Only the collision rectangle is kept, row by row with cw pixels per row. A 4x3 rectangle
		// gives 12 ints, with pixel (i, j) at j * 4 + i. cx, cy are relative to the bounds'
		// top-left, which the translate above moved to (0, 0).
		bitmask = new int[cw * ch];

		// Only keep the pixels of the collision rectangle
		holder.getRGB(bitmask, 0, cw, cx, cy, cw, ch);
	}

	// Checks whether a fully opaque pixel of the first array
	// overlaps a fully opaque pixel of the second one.
	private static boolean collides(final int[] sprite, final int spriteX, final int spriteY, final int spriteWidth,
			final int spriteHeight, final int[] image, final int imageX, final int imageY, final int imageWidth,
			final int imageHeight) {
		// Calculate the relative distance between the images
		int distanceX = imageX - spriteX;
		int distanceY = imageY - spriteY;

		// Bounds of the overlapping area in the first array
		int destinationWidth = Math.min(spriteWidth, distanceX + imageWidth);
		int destinationHeight = Math.min(spriteHeight, distanceY + imageHeight);
		int startX = Math.max(distanceX, 0);
		int startY = Math.max(distanceY, 0);

		// Loop over the overlapping area
		for (int srcY = startY; srcY < destinationHeight; srcY++) {
			int spriteRowOffset = (srcY * spriteWidth);
			int imageRowOffset = ((srcY - distanceY) * imageWidth);

			// Only alpha 255 counts as opaque, so partly transparent pixels never collide. The
			// loop stops at the first opaque pair.
			for (int x = startX; x < destinationWidth; x++) {
				// See if the first pixel is opaque
				if (((sprite[spriteRowOffset + x] >> 24) & 0xFF) == 255) {
					// Matching pixel in the second array
					int imageOffset = imageRowOffset + (x - distanceX);

					// Check whether it is opaque as well
					if (((image[imageOffset] >> 24) & 0xFF) == 255) {
						return (true);
					}
				}
			}
		}
		return (false);
	}

	@Override
	public String toString() {
		// The format is [class name:x:y:width:height:visible:transform], using the transformed
		// bounds.
		StringBuffer buffer = new StringBuffer();
		buffer.append("[");
		buffer.append(getClass().getName());
		buffer.append(":");
		buffer.append(x);
		buffer.append(":");
		buffer.append(y);
		buffer.append(":");
		buffer.append(width);
		buffer.append(":");
		buffer.append(height);
		buffer.append(":");
		buffer.append(visible);
		buffer.append(":");
		buffer.append(transform);
		buffer.append("]");
		return (buffer.toString());
	}
}
