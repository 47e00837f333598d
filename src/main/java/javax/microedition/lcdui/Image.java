package javax.microedition.lcdui;

import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Transparency;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.midlet.MIDlet;

/**
 * The <code>Image</code> class holds graphical image data, backed by an
 * AWT image.
 *
 */
public class Image {

	/**
	 * The AWT-Image backing storage of this Image
	 */
	public BufferedImage awtImage; // TODO - change this (don't directly expose)

	/**
	 * Indicates if the Image is mutable - and therefor able to be drawn upon
	 */
	private boolean mutable;

	/**
	 * Cached scaled image for performance
	 */
	private BufferedImage _scaledImage = null;

	/**
	 * Cached image graphics for performance
	 */
	private ImageGraphics _imageGraphics = null;

	/**
	 * Cached scale for performance
	 */
	private double _scale = 1.0;

	/**
	 * Whether scale2x filtering is being used
	 */
	private boolean useScale2X;

	/**
	 * Image width
	 */
	private int width;

	/**
	 * Image height
	 */
	private int height;

	/**
	 * Forces an invalidation of any cached images
	 */
	boolean _invalidated;

	/**
	 * Row-major ARGB pixels, width per row. This is the source that scale2x and scale4x read from.
	 */
	private int[] RGB = null;

	/**
	 * Lazily allocated output buffers for the scale passes, reused on later calls. RGBx2 holds 4
	 * times the pixels and RGBx4 holds 16 times.
	 */
	private int[] RGBx2 = null;

	private int[] RGBx4 = null;

	private static int IMAGE_NAME = 1000;

	/**
	 * Mutable images are copied into an INT_ARGB buffer, and RGB then shares that buffer's int
	 * array, so drawing into awtImage also changes RGB. Immutable images get a one-time snapshot
	 * of their pixels in RGB.
	 */
	Image(java.awt.Image image, boolean mutable) {
		width = image.getWidth(null);
		height = image.getHeight(null);
		this.mutable = mutable;
		_invalidated = false;
		useScale2X = MIDlet._delegate.isAntialiasing();

		if (mutable) {
			awtImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
			awtImage.getGraphics().drawImage(image, 0, 0, null);
			RGB = ((DataBufferInt) awtImage.getRaster().getDataBuffer()).getData();

		} else {
			if (!(image instanceof BufferedImage)) {
				awtImage = (BufferedImage) MIDlet._delegate.createImage(width, height);
				awtImage.getGraphics().drawImage(image, 0, 0, null);

			} else {
				awtImage = (BufferedImage) image;
			}

			RGB = new int[width * height];
			awtImage.getRGB(0, 0, width, height, RGB, 0, width);
		}
	}

	/**
	 * Creates a mutable image of the specified width and height.
	 *
	 * @param width   image width
	 * @param height  image height
	 */
	public static Image createImage(int width, int height) {
		return createImage(width, height, true);
	}

	/**
	 * Both dimensions must be at least 1; zero or negative throws before anything is created.
	 */
	private static Image createImage(int width, int height, boolean mutable) {
		if (width < 1) {
			throw new IllegalArgumentException("Invalid width: " + width);
		}

		if (height < 1) {
			throw new IllegalArgumentException("Invalid height: " + height);
		}

		return new Image(MIDlet._delegate.createImage(width, height), mutable);
	}

	/**
	 * Creates an immutable image from the specified image.
	 * 
	 * @param image         source image
	 */
	public static Image createImage(Image image) {
		if (image == null) {
			throw new NullPointerException();
		}

		// An immutable source is returned as the same instance, with no copy made.
		if (!image.mutable) {
			return image;
		}

		Image immutableImage = createImage(image.getWidth(), image.getHeight(), false);

		Graphics imageGraphics = new Graphics((Graphics2D) immutableImage.awtImage.getGraphics());

		imageGraphics.drawImage(image, 0, 0, 0);

		// The constructor snapshot was taken while the copy was still blank, so RGB is refilled
		// after drawing, as in the region version below.
		immutableImage.awtImage.getRGB(0, 0, immutableImage.width, immutableImage.height, immutableImage.RGB, 0, immutableImage.width);

		return immutableImage;
	}

	/**
	 * Creates a resource-based image by name
	 * 
	 * @param name  the name of the resource containing the image data
	 */
	public static Image createImage(String name) throws IOException {
		if (name == null) {
			throw new NullPointerException();
		}

		InputStream inputStream = MIDlet._delegate.getResourceAsStream(name);

		if (inputStream == null) {
			throw new IOException("Resource does not exist: " + name);
		}

		try {
			return createImage(inputStream);
		} finally {
			inputStream.close();
		}
	}

	/**
	 * Creates a image from a stream
	 * 
	 * @param stream  a stream containing the data to construct the image from
	 */
	public static Image createImage(InputStream stream) throws IOException {
		// Reads byte by byte until end of stream. The stream is left open. An empty stream passes
		// a zero-length array to the delegate.
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

		int currentByte;
		while ((currentByte = stream.read()) != -1) {
			outputStream.write(currentByte);
		}

		outputStream.flush();
		outputStream.close();

		byte[] bytes = outputStream.toByteArray();
		return createImage(bytes, 0, bytes.length);
	}

	/**
	 * Creates a image from a byte stream
	 */
	public static Image createImage(byte[] imageData, int imageOffset, int imageLength) {
		return new Image(MIDlet._delegate.createImage(imageData, imageOffset, imageLength), false);
	}

	/**
	 * Creates an immutable image from a portion (a rectangular subregion) of
	 * the specified source image. The source image remains unchanged.
	 * 
	 * @param image      source image to copy from
	 * @param x          rectangle's x coordinate in the image
	 * @param y          rectangle's y coordinate in the image rectangle's
	 * @param width  width in the image width and
	 * @param height height in the image height
	 * @param transform the transformation of the source image--the permissible
	 *                  values are described in
	 *                  {@link Sprite#setTransform Sprite.setTransform(int)}
	 *                  description.
	 */
	public static Image createImage(Image image, int x, int y, int width, int height, int transform) {
		Image returnImage;

		// Sprite transforms above 3 turn the region a quarter turn. The result is therefore height
		// wide and width tall: a 10x4 region gives a 4x10 image.
		if (transform > 3) {
			returnImage = createImage(height, width, false);

		} else {
			returnImage = createImage(width, height, false);
		}

		Graphics imageGraphics = new Graphics((Graphics2D) returnImage.awtImage.getGraphics());

		imageGraphics.drawRegion(image, x, y, width, height, transform, 0, 0, 0);

		// The constructor snapshot was taken while the image was still blank, so RGB is refilled
		// after drawing. Otherwise the 2x and 4x paths would scale an empty picture.
		returnImage.RGB = new int[width * height];
		returnImage.awtImage.getRGB(0, 0, returnImage.width, returnImage.height, returnImage.RGB, 0, returnImage.width);

		return returnImage;
	}

	/**
	 * Creates an immutable image which is loaded from RGB data. The ARGB data
	 * format is such that bit 24-31 contains the alpha information, bit 16-23
	 * contains the red information, Bits 8-15 contain the green information,
	 * and bits 0-7 contain the blue information. Thus,
	 * <code>0<i>x</i>00<i>RR</i><i>GG</i><i>BB</i></code>  
	 * would appear red, where specifies <i>BB</i> the blue component,
	 * <i>GG</i> the green component, and <i>RR</i> the red component.
	 * The <code>processAlpha</code> boolean
	 * can be used to determine whether or not the method should look for
	 * alpha data in the array or just set the image's pixel data to be fully
	 * opaque.
	 *
	 * <p>The width &times; height elements of the array starting at offset are
	 * used to initialize the image. It is illegal to specify a negative or zero
	 * value for the width or the height.</p>
	 * 
	 * <p>Elements in the <code>rgb[]</code> array starting at
	 * <code>offset</code> and continuing for <i>width</i> entries are used
	 * to initialize the
	 * image. Each succeeding row uses the next set of <i>width</i> entries
	 * from the <code>rgb[]</code> array.</p>
	 * 
	 * <p>If <code>processAlpha</code> is <code>false</code>, the
	 * resulting image pixels will be fully opaque regardless of the values in
	 * the ARGB int components; otherwise, the actual alpha values from the
	 * ARGB data is used.</p>
	 * 
	 * @param rgb         an array of ARGB values in the format described above
	 * @param width       width of the image, in pixels
	 * @param height      height of the image, in pixels
	 * @param processAlpha <code>true</code> if <code>rgb</code> has alpha
	 *                    values, and <code>false</code> if all alpha values
	 *                    are to be 0xFF
	 */
	public static Image createRGBImage(int[] rgb, int width, int height, boolean processAlpha) {
		return new Image(MIDlet._delegate.createImage(rgb, 0, width, width, height, processAlpha), false);
	}

	public static Image _createMutableRGBImage(int[] rgb, int width, int height, boolean processAlpha) {
		return new Image(MIDlet._delegate.createImage(rgb, 0, width, width, height, processAlpha), true);
	}

	/**
	 * Gets a {@link Graphics} object that can be used to draw
	 * into this image. If this image is not mutable, an exception is thrown.
	 */
	public Graphics getGraphics() {
		if (!mutable) {
			throw new IllegalStateException("Image is not mutable");
		}

		// Any drawing may follow, so the cached scaled copy is dropped and rebuilt on the next
		// scaled fetch.
		_scaledImage = null;

		// The graphics object is reused until a draw call on it clears this field; the next call
		// then makes a new one.
		if (_imageGraphics == null) {
			_imageGraphics = new ImageGraphics((Graphics2D) awtImage.getGraphics(), this);
		}

		return _imageGraphics;
	}

	/**
	 * Gets the width of the image in pixels.    
	 *
	 * @return image width in pixels
	 */
	public int getWidth() {
		return width;
	}

	/**
	 * Gets the height of the image in pixels.
	 *
	 * @return image height in pixels
	 */
	public int getHeight() {
		return height;
	}

	/**
	 * Defines if the current <code>Image</code> object is mutable 
	 * (if <code>true</code>).
	 *
	 * @return <code>true</code> if the current <code>Image</code> object
	 * is mutable
	 */
	public boolean isMutable() {
		return mutable;
	}

	/**
	 * <p>Obtains ARGB pixel data from the specified region of
	 * the image and stores it in the provided array of integers.
	 * Each element in array encodes one pixel data and each pixel
	 * data encoded in the Default (RGB) color model format.
	 * </p>
	 * 
	 * <p>If the image is mutable and the contents of the region
	 * has been modified prior to calling <code>getRGB</code>,
	 * the RGB data obtained subsequently from the corresponding
	 * region of this image must reflect those modifications.</p>
	 * 
	 * <p>This method may be called on an immutable image.</p>
	 * 
	 * @param rgbData  the array to receive ARGB data
	 * @param offset  the index into the array of the first pixel to be
	 *                written
	 * @param scanlength the relative array offset, in pixels, between
	 *                the ARGB data of pixels that are vertically adjacent
	 *                in image
	 * @param x       the x origin of the region to get ARGB pixel data
	 *                from the image
	 * @param y       the y origin of the region to get ARGB pixel data
	 *                from the image
	 * @param width   the width of the region to get ARGB pixel data from
	 *                the image
	 * @param height  the height of the region to get ARGB pixel data from
	 *                the image
	 */
	public void getRGB(int[] rgbData, int offset, int scanlength, int x, int y, int width, int height) {
		awtImage.getRGB(x, y, width, height, rgbData, offset, scanlength);
	}

	/** 
	 * Get's the AWT Image that backs this Image, for use in any drawing routines that should
	 * do so OUTSIDE of the standard Graphics - or when accessing the buffer of an Image.
	 * 
	 * @return The AWT Image backing the Image
	 */
	public java.awt.Image _getAWTImage() {
		return awtImage;
	}

	/**
	 * Gets the scaled image
	 */
	public java.awt.Image _getScaledAWTImage(double scale) {
		// Do nothing if no scale applied
		if (scale == 1.0) {
			// Clear out cached scaled image
			_scaledImage = null;

			// Update scale
			_scale = scale;

			// Return unscaled image
			return awtImage;
		}

		// Clear any cached scaled image and recompute on scale change
		if (scale != _scale) {
			// A new scale factor makes the cached copy the wrong size.
			_scaledImage = null;
			_scale = scale;
		}

		// When the antialiasing setting changes, the cache is dropped and useScale2X is flipped to
		// match it.
		if (useScale2X != MIDlet._delegate.isAntialiasing()) {
			_scaledImage = null;
			useScale2X = !useScale2X;
		}

		// Scale the image if necessary, and store in cache
		if ((_scaledImage == null) || _invalidated) {
			// Scale2x filtering applies only to factors of exactly 2 or 4. Any other factor, or
			// filtering off, uses plain AWT resampling.
			if (useScale2X && (_scale == 4)) {
				scale4x();

			} else if (useScale2X && (_scale == 2)) {
				scale2x();

			} else {
				// Fractional sizes are truncated: a 15-pixel width at scale 3.5 gives 52, not
				// 52.5.
				int width = (int) (awtImage.getWidth(null) * _scale);
				int height = (int) (awtImage.getHeight(null) * _scale);

				_scaledImage = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration().createCompatibleImage(width, height, Transparency.TRANSLUCENT);

				_scaledImage.getGraphics().drawImage(awtImage, 0, 0, width, height, null);
			}

			// Cleared only after a rebuild, so draws made since the last fetch are reflected
			// exactly once.
			_invalidated = false;
		}

		return _scaledImage;
	}

	/**
	 * Always reads RGB, not awtImage. For immutable images RGB is the snapshot taken at creation.
	 */
	private void scale2x() {
		if (RGBx2 == null) {
			RGBx2 = new int[width * height * 4];
		}

		_scale2x(width, height, RGB, RGBx2);

		// _scaledImage is only null here, because callers clear it before rebuilding. An existing
		// image is reused, and its size already matches 2x.
		if (!(_scaledImage instanceof BufferedImage)) {
			_scaledImage = GraphicsEnvironment.getLocalGraphicsEnvironment() //
					.getDefaultScreenDevice() //
					.getDefaultConfiguration() //
					.createCompatibleImage(width * 2, height * 2, Transparency.TRANSLUCENT);
		}

		_scaledImage.setRGB(0, 0, width * 2, height * 2, RGBx2, 0, width * 2);
	}

	/**
	 * Two 2x passes. For a 10x8 image the first pass gives 20x16 (320 = 10*8*4 entries) and the
	 * second gives 40x32 (1280 = 10*8*16 entries).
	 */
	private void scale4x() {
		if (RGBx2 == null) {
			RGBx2 = new int[width * height * 4];
		}

		if (RGBx4 == null) {
			RGBx4 = new int[width * height * 16];
		}

		_scale2x(width, height, RGB, RGBx2);

		// The second pass takes the first pass's output as its input, so RGBx2 must already be
		// filled.
		_scale2x(width * 2, height * 2, RGBx2, RGBx4);

		if (!(_scaledImage instanceof BufferedImage)) {
			_scaledImage = GraphicsEnvironment.getLocalGraphicsEnvironment() //
					.getDefaultScreenDevice() //
					.getDefaultConfiguration() //
					.createCompatibleImage(width * 4, height * 4, Transparency.TRANSLUCENT);
		}

		_scaledImage.setRGB(0, 0, width * 4, height * 4, RGBx4, 0, width * 4);
	}

	/**
	 * Applies Scale2X algorithm to the image specified with the RGB int array
	 */
	static void _scale2x(int xMax, int yMax, int[] RGB, int[] RGB2X) {
		// Loop through all the pixels in the image
		for (int x = 0; x < xMax; x++) {
			// Each source pixel (x, y) writes the 2x2 block at (2x, 2y) in an output row of
			// xMax*2. With xMax = 3, pixel (1, 1) starts at index 2 + 2*6 = 14.
			for (int y = 0; y < yMax; y++) {
				// Origin is center - up, down, left, and right
				int center = RGB[x + (y * xMax)];

				// Neighbours past an edge are replaced by the centre pixel, so reads never leave
				// the array. On a 1-pixel-wide image, left == right and the block is filled flat.
				int up = ((y == 0)) ? center : RGB[x + ((y - 1) * xMax)];

				int down = ((y == yMax - 1)) ? center : RGB[x + ((y + 1) * xMax)];

				int left = ((x == 0)) ? center : RGB[x - 1 + (y * xMax)];

				int right = ((x == xMax - 1)) ? center : RGB[x + 1 + (y * xMax)];

				// Scale 2X algorithm - populate each of the four pixels in the doubled pixel with surrounding pixels
				if ((up != down) && (left != right)) {
					// A corner copies an edge neighbour only when both sides touching that corner
					// match. Otherwise the centre colour stays, which keeps flat areas unchanged.
					RGB2X[x * 2 + (y * 2) * xMax * 2] = (left == up) ? left : center;
					RGB2X[x * 2 + 1 + (y * 2) * xMax * 2] = (up == right) ? right : center;
					RGB2X[x * 2 + ((y * 2) + 1) * xMax * 2] = (left == down) ? left : center;
					RGB2X[x * 2 + 1 + ((y * 2) + 1) * xMax * 2] = (down == right) ? right : center;

				} else {
					RGB2X[x * 2 + (y * 2) * xMax * 2] = center;
					RGB2X[x * 2 + 1 + (y * 2) * xMax * 2] = center;
					RGB2X[x * 2 + ((y * 2) + 1) * xMax * 2] = center;
					RGB2X[x * 2 + 1 + ((y * 2) + 1) * xMax * 2] = center;
				}
			}
		}
	}

	/**
	 * Applies Scale2X algorithm to the image specified with the RGB int array
	 * which preserves Alpha
	 * 
	 * A B C | E0 E1
	 * 
	 * D E F | E2 E3
	 * 
	 * G H I
	 * 
	 * IF B != H AND D != F THEN E0 = D == B ? D : E; IF B != H AND D != F THEN
	 * E1 = B == F ? F : E; IF B != H AND D != F THEN E2 = D == H ? D : E; IF B
	 * != H AND D != F THEN E3 = H == F ? F : E; ELSE E0 = E1 = E2 = E3 =
	 * E;
	 */
	static void _scale2xAlpha(int xMax, int yMax, int[] RGB, int[] RGB2X, int targetX, int targetY, BufferedImage backBuffer) {
		// Loop through all the pixels in the image
		for (int x = 0; x < xMax; x++) {
			// Same expansion as _scale2x. backBuffer must cover targetX + 2*xMax by targetY
			// + 2*yMax, or its getRGB calls go out of bounds.
			for (int y = 0; y < yMax; y++) {
				// Origin is center - up, down, left, and right
				int center = RGB[x + (y * xMax)];

				int up = ((y == 0)) ? center : RGB[x + ((y - 1) * xMax)];

				int down = ((y == yMax - 1)) ? center : RGB[x + ((y + 1) * xMax)];

				int left = ((x == 0)) ? center : RGB[x - 1 + (y * xMax)];

				int right = ((x == xMax - 1)) ? center : RGB[x + 1 + (y * xMax)];

				// Scale 2X algorithm - populate each of the four pixels in the doubled pixel with surrounding pixels
				if ((up != down) && (left != right)) {

					// Fully transparent pixels take their colour from the back buffer

					RGB2X[x * 2 + (y * 2) * xMax * 2] = (left == up) ? (((left & 0xFF000000) == 0) ? backBuffer.getRGB(targetX + (x * 2), targetY + (y * 2)) : left) : (((center & 0xFF000000) == 0) ? backBuffer.getRGB(targetX + (x * 2), targetY + (y * 2)) : center);
					// Any chosen colour whose alpha byte is 0 is replaced by the back buffer
					// pixel at the matching output position.
					RGB2X[x * 2 + 1 + (y * 2) * xMax * 2] = (up == right) ? (((right & 0xFF000000) == 0) ? backBuffer.getRGB(targetX + (x * 2) + 1, targetY + (y * 2)) : right) : (((center & 0xFF000000) == 0) ? backBuffer.getRGB(targetX + (x * 2) + 1, targetY + (y * 2)) : center);
					RGB2X[x * 2 + ((y * 2) + 1) * xMax * 2] = (left == down) ? (((left & 0xFF000000) == 0) ? backBuffer.getRGB(targetX + (x * 2), targetY + (y * 2) + 1) : left) : (((center & 0xFF000000) == 0) ? backBuffer.getRGB(targetX + (x * 2), targetY + (y * 2) + 1) : center);
					RGB2X[x * 2 + 1 + ((y * 2) + 1) * xMax * 2] = (down == right) ? (((right & 0xFF000000) == 0) ? backBuffer.getRGB(targetX + (x * 2) + 1, targetY + (y * 2) + 1) : right) : (((center & 0xFF000000) == 0) ? backBuffer.getRGB(targetX + (x * 2) + 1, targetY + (y * 2) + 1) : center);

				} else {
					// Non-diagonal case: all four output pixels take the centre, with the same
					// alpha-zero fallback.
					RGB2X[x * 2 + (y * 2) * xMax * 2] = ((center & 0xFF000000) == 0) ? backBuffer.getRGB(targetX + (x * 2), targetY + (y * 2)) : center;
					RGB2X[x * 2 + 1 + (y * 2) * xMax * 2] = ((center & 0xFF000000) == 0) ? backBuffer.getRGB(targetX + (x * 2) + 1, targetY + (y * 2)) : center;
					RGB2X[x * 2 + ((y * 2) + 1) * xMax * 2] = ((center & 0xFF000000) == 0) ? backBuffer.getRGB(targetX + (x * 2), targetY + (y * 2) + 1) : center;
					RGB2X[x * 2 + 1 + ((y * 2) + 1) * xMax * 2] = ((center & 0xFF000000) == 0) ? backBuffer.getRGB(targetX + (x * 2) + 1, targetY + (y * 2) + 1) : center;
				}
			}
		}
	}

	/**
	 * Graphics bound to one mutable Image. Every draw call marks that image for re-scaling before
	 * passing the call through.
	 */
	public class ImageGraphics extends Graphics {

		private Image image;

		public ImageGraphics(Graphics2D g2d, Image image) {
			super(g2d, image.awtImage);

			this.image = image;
		}

		@Override
		public int getClipWidth() {
			// With no clip set, the reported width is at least the image width.
			Rectangle bounds = _g2d.getClipRect();

			if (bounds == null) {
				return Math.max(image.getWidth(), super.getClipWidth());
			}

			return bounds.width;
		}

		@Override
		public int getClipHeight() {
			Rectangle bounds = _g2d.getClipRect();

			if (bounds == null) {
				return Math.max(image.getHeight(), super.getClipHeight());
			}

			return bounds.height;
		}

		@Override
		public void copyArea(int x, int y, int width, int height, int xDest, int yDest, int anchor) {
			// Force re-render
			image._invalidated = true;
			// Clearing the cached graphics makes the owning image hand out a new ImageGraphics on
			// its next getGraphics call.
			image._imageGraphics = null;

			super.copyArea(x, y, width, height, xDest, yDest, anchor);
		}

		@Override
		public void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
			// Force re-render
			image._invalidated = true;
			image._imageGraphics = null;

			super.drawArc(x, y, width, height, startAngle, arcAngle);
		}

		@Override
		public void drawLine(int x1, int y1, int x2, int y2) {
			// Force re-render
			image._invalidated = true;
			image._imageGraphics = null;

			super.drawLine(x1, y1, x2, y2);
		}

		@Override
		public void fillRect(int x, int y, int width, int height) {
			// Force re-render
			image._invalidated = true;
			image._imageGraphics = null;

			super.fillRect(x, y, width, height);
		}

		@Override
		public void drawRect(int x, int y, int width, int height) {
			// Force re-render
			image._invalidated = true;
			image._imageGraphics = null;

			super.drawRect(x, y, width, height);
		}

		@Override
		public void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
			// Force re-render
			image._invalidated = true;
			image._imageGraphics = null;

			super.drawRoundRect(x, y, width, height, arcWidth, arcHeight);
		}

		@Override
		public void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
			// Force re-render
			image._invalidated = true;
			image._imageGraphics = null;

			super.fillRoundRect(x, y, width, height, arcWidth, arcHeight);
		}

		@Override
		public void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
			// Force re-render
			image._invalidated = true;
			image._imageGraphics = null;

			super.fillArc(x, y, width, height, startAngle, arcAngle);
		}

		@Override
		public void drawChars(char[] data, int offset, int length, int x, int y, int anchor) {
			// Force re-render
			image._invalidated = true;
			image._imageGraphics = null;

			super.drawChars(data, offset, length, x, y, anchor);
		}

		@Override
		public void drawImage(Image img, int x, int y, int anchor) {
			// Force re-render
			image._invalidated = true;
			image._imageGraphics = null;

			super.drawImage(img, x, y, anchor);
		}

		@Override
		public void drawRegion(Image img, int xSrc, int ySrc, int width, int height, int transform, int xDest, int yDest, int anchor) {
			// Force re-render
			image._invalidated = true;
			image._imageGraphics = null;

			super.drawRegion(img, xSrc, ySrc, width, height, transform, xDest, yDest, anchor);
		}

		@Override
		public void fillTriangle(int x1, int y1, int x2, int y2, int x3, int y3) {
			// Force re-render
			image._invalidated = true;
			image._imageGraphics = null;

			super.fillTriangle(x1, y1, x2, y2, x3, y3);
		}

		@Override
		public void drawRGB(int[] rgbData, int offset, int scanlength, int x, int y, int width, int height, boolean processAlpha) {
			// Force re-render
			image._invalidated = true;
			image._imageGraphics = null;

			// Remove the backbuffer temporarily
			BufferedImage backBuffer = _getBackBuffer();
			// super.drawRGB runs with no back buffer attached, which is restored right afterwards.
			_setBackBuffer(null);

			super.drawRGB(rgbData, offset, scanlength, x, y, width, height, processAlpha);

			// Restore actual backbuffer
			_setBackBuffer(backBuffer);
		}
	}
}
