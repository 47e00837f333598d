package javax.microedition.lcdui;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Stack;

import javax.microedition.lcdui.game.Sprite;
import javax.microedition.midlet.MIDlet;

/**
 * The <code>Graphics</code> class allows objects that implement the J2ME
 * <code>Graphics</code> class to draw using the AWT Graphics system. It also
 * deals with concepts such as identifying line and fill colors, clipping
 * regions, and translation of the origin of the coordinate system.
 * <p>
 * The destination of a sequence of rendering operations is specified by a
 * Graphics object. The destination can be the display, an offscreen buffer, or
 * another device.
 * <p>
 * Drawing primitives are rendered entirely within a specified rectangle that
 * represents the clipping region. The clipping region can be specified by
 * clipping rectangle.
 * <p>
 * All coordinates in J2ME are relative to the origin of the destination,
 * except when explicitly stated otherwise. Likewise, all clip and other
 * rectangles are specified in the destination's coordinate system.
 */
public class Graphics {
    public static final int HCENTER = 1;
    public static final int VCENTER = 2;
    public static final int LEFT = 4;
    public static final int RIGHT = 8;
    public static final int TOP = 16;
    public static final int BOTTOM = 32;
    public static final int BASELINE = 64;

    public static final int SOLID = 0;
    public static final int DOTTED = 1;
    private static Stroke SOLID_STROKE = new BasicStroke();
    private static Stroke DOTTED_STROKE = new BasicStroke(1.0f, BasicStroke.CAP_BUTT,
            BasicStroke.JOIN_MITER, 10.0f, new float[] { 1.0f, 1.0f }, 0.0f);

    private Font font;
    private Stroke stroke;
    private int[] poly_x = new int[3];
    private int[] poly_y = new int[3];

    private Stack clips = null;

    public Graphics2D _g2d;
    public double _scale = 1.0d;
    public AffineTransform _initialTransform = null;
    private BufferedImage _backBuffer;

    // Component responsible for the AWT Graphics.
    private Component _backComponent; 

    private boolean useScale2X;

    private static final boolean OSX_TIGER_HACK;

    static {
        // Direct back buffer drawing is disabled on OS X 10.4 with Quartz.
        String osVersion = null;
        String useQuartz = null;
        // Reading system properties may throw when access is restricted. The values then stay null
        // and the flag ends up false.
        try {
            osVersion = System.getProperty("os.version");
            useQuartz = System.getProperty("apple.awt.graphics.UseQuartz");
        } catch (Throwable ignored) {}

        // The acceleration path is turned off on OS X 10.x.4 when Quartz is in use. An unset
        // Quartz property counts as in use.
        OSX_TIGER_HACK = (osVersion != null && osVersion.startsWith("10.4") && (useQuartz == null || useQuartz.equals("true")));

        if (OSX_TIGER_HACK) {
            System.out.println("Disabled graphics acceleration due to Quartz.");
        }
    }

    private Hashtable scaleBuffers = new Hashtable();

    private static Map RGB_LRU_CACHE = null;

    /**
     * Constructs a new instance from an AWT Graphics object without a back
     * buffer.
     */
    public Graphics(Graphics2D g2d) {
        this(g2d, null);
    }


    /**
     * Constructs a new instance from an AWT Graphics object and the back
     * buffer it draws into.
     */
    public Graphics(Graphics2D g2d, BufferedImage backBuffer) {
        super();
        setAWTGraphics(g2d);
        _setBackBuffer(backBuffer);
        // Read once, so a later change to the delegate's antialiasing setting does not affect this
        // instance.
        useScale2X = MIDlet._delegate.isAntialiasing();
    }


    /**
     * Every new wrapped context starts with the default font and a solid stroke, set both here and
     * on the AWT object so that getFont and getStrokeStyle match what is drawn.
     */
    private void setAWTGraphics(Graphics2D g2d) {
        _g2d = g2d;
        font = Font.getDefaultFont();
        _g2d.setFont(font.awtFont);
        stroke = SOLID_STROKE;
        _g2d.setStroke(SOLID_STROKE);
    }


    /**
     * Translates the origin of the graphics context to the point (x, y) in the
     * current coordinate system. All coordinates used in subsequent rendering
     * operations on this graphics context will be relative to this new origin.
     */
    public void translate(int x, int y) {
        _g2d.translate(x, y);
    }


    /**
     * Gets the graphics context's X-coordinate of the origin of the current
     * translated coordinate system.
     */
    public int getTranslateX() {
        // The AWT translation is divided by _scale and truncated to int. Example: _scale 2 and a
        // device offset of 21 give 10.
        return (int)(_g2d.getTransform().getTranslateX() / _scale);
    }


    /**
     * Gets the graphics context's Y-coordinate of the origin of the current
     * translated coordinate system.
     */
    public int getTranslateY() {
        return (int)(_g2d.getTransform().getTranslateY() / _scale);
    }


    /**
     * Gets the current color as returned by the AWT color's
     * <code>getRGB()</code>.
     *
     * @return the ARGB value of the current color, where the low-order byte
     * represents the blue value, the middle byte represents the green value,
     * and the third byte represents the red value.
     */
    public int getColor() {
        return _g2d.getColor().getRGB();
    }


    /**
     * Gets red component of the color being used for rendering.
     */
    public int getRedComponent() {
        return _g2d.getColor().getRed();
    }


    /**
     * Gets green component of the color being used for rendering.
     */
    public int getGreenComponent() {
        return _g2d.getColor().getGreen();
    }


    /**
     * Gets blue component of the color being used for rendering.
     */
    public int getBlueComponent() {
        return _g2d.getColor().getBlue();
    }


    /**
     * Gets the grayscale value of the color being used for rendering operations.
     */
    public int getGrayScale() {
        // A plain average of the three channels. Example: pure red (255, 0, 0) gives 85.
        return (_g2d.getColor().getRed() +
                _g2d.getColor().getBlue() +
                _g2d.getColor().getGreen()) / 3;
    }


    /**
     * Sets the current color to the specified RGB values. All subsequent
     * rendering operations in this graphics context will be done to with this
     * specified color.
     */
    public void setColor(int red, int green, int blue) {
        _g2d.setColor(new Color(red, green, blue));
    }


    /**
     * Sets the current color to the specified <code>RGB</code> value. All
     * subsequent rendering operations will use this specified color.
     *
     * @param rgb - 0x00RRGGBB where the low-order byte represents the blue
     * value, the middle byte represents the green value, and the third byte
     * represents the red value (of the ARGB color).
     */
    public void setColor(int rgb) {
        // Color(int) ignores the top byte and makes the color opaque, so getColor() returns 0xFF
        // in the alpha byte.
        _g2d.setColor(new Color(rgb));
    }


    /**
     * Sets the current grayscale to be used for all subsequent rendering
     * operations. All drawing and filling operations should have this specified
     * grayscale value.
     */
    public void setGrayScale(int gray) {
        _g2d.setColor(new Color(gray, gray, gray));
    }


    /**
     * Gets the current font that this Graphics object is using.
     */
    public Font getFont() {
        return font;
    }


    public void setStrokeStyle(int style) {
        if (style == SOLID) {
            stroke = SOLID_STROKE;
            _g2d.setStroke(stroke);
        } else if (style == DOTTED) {
            stroke = DOTTED_STROKE;
            _g2d.setStroke(stroke);
        } else {
            // Any style other than SOLID or DOTTED throws, and the current stroke is left
            // unchanged.
            throw new IllegalArgumentException("Invalid stroke style: " + style);
        }
    }


    public int getStrokeStyle() {
        // Compared by identity. stroke is only ever set to one of the two shared static strokes.
        if (stroke == SOLID_STROKE) {
            return SOLID;
        } else if (stroke == DOTTED_STROKE) {
            return DOTTED;
        } else {
            throw new IllegalStateException("Unknown stroke style: " + stroke);
        }
    }


    /**
     * Sets the font for all subsequent text rendering operations. Specifying
     * null is equivalent to <code>Font.getDefaultFont()</code>).
     *
     * @param font - The desired font for text rendering.
     */
    public void setFont(Font font) {
        if (font == null) {
            font = Font.getDefaultFont();
        }
        this.font = font;
        _g2d.setFont(this.font.awtFont);
    }


    /**
     * Gets the <code>X</code>-offset of the current clipping area, relative to
     * the coordinate system origin of this graphics context.
     */
    public int getClipX() {
        Rectangle clipRect = _g2d.getClipRect();
        // When no clip is set, the clip starts at the origin and spans the delegate's full width
        // and height.
        if (clipRect == null) {
            return 0;
        }
        return clipRect.x;
    }

    /**
     * Gets the <code>Y</code>-offset of the current clipping area, relative to
     * the coordinate system origin of this graphics context.
     */
    public int getClipY() {
        Rectangle clipRect = _g2d.getClipRect();
        if (clipRect == null) {
            return 0;
        }
        return clipRect.y;
    }


    /**
     * Gets the width of the current clipping area.
     */
    public int getClipWidth() {
        Rectangle clipRect = _g2d.getClipRect();
        if (clipRect == null) {
            return MIDlet._delegate.getWidth();
        }
        return clipRect.width;
    }


    /**
     * Gets the height of the current clipping area.
     */
    public int getClipHeight() {
        Rectangle clipRect = _g2d.getClipRect();
        if (clipRect == null) {
            return MIDlet._delegate.getHeight();
        }
        return clipRect.height;
    }


    /**
     * Intersects the current clip with the specified rectangle. The resulting
     * clipping area is the intersection of the current clipping area and the
     * specified rectangle. This method can only be used to make the current
     * clip smaller. To set the current clip larger, use the
     * <code>setClip(x, y, width, height)</code> method. */
    public void clipRect(int x, int y, int width, int height) {
        _g2d.clipRect(x, y, width, height);
    }


    /**
     * Sets the current clip to the rectangle specified by the given coordinates.
     * Rendering operations have no effect outside of the clipping area.
     */
    public void setClip(int x, int y, int width, int height) {
        _g2d.setClip(x, y, width, height);
    }


    /**
     * Draws a line between the coordinates specified by (x1,y1) and (x2,y2).
     */
    public void drawLine(int x1, int y1, int x2, int y2) {
        _g2d.drawLine(x1, y1, x2, y2);
    }


    /**
     * Fills the specified rectangle with the current color. If either width or
     * height is zero or less, nothing is drawn.
     */
    public void fillRect(int x, int y, int width, int height) {
        _g2d.fillRect(x, y, width, height);
    }


    /**
     * Draws the outline of the specified rectangle using the current color and
     * stroke style. The resulting rectangle will be the same size as if the
     * <code>fillRect</code> method were called with the same arguments.
     */
    public void drawRect(int x, int y, int width, int height) {
        _g2d.drawRect(x, y, width, height);
    }


    /**
     * Draws the outline of the specified rectangle using the current color and
     * stroke style. The resulting rectangle will be the same size as if the
     * <code>fillRoundRect</code> method were called with the same arguments.
     */
    public void drawRoundRect(int x, int y, int width, int height, int arcWidth,
            int arcHeight) {
        _g2d.drawRoundRect(x, y, width, height, arcWidth, arcHeight);
    }


    /**
     * Fills the specified rounded rectangle using the current color.
     */
    public void fillRoundRect(int x, int y, int width, int height,
            int arcWidth, int arcHeight) {
        _g2d.fillRoundRect(x, y, width, height, arcWidth, arcHeight);
    }


    /**
     * Fills the specified arc using the current color.
     */
    public void fillArc(int x, int y, int width, int height, int startAngle,
            int arcAngle) {
        _g2d.fillArc(x, y, width, height, startAngle, arcAngle);
    }


    /**
     * Draws the outline of the specified arc using the current color and
     * stroke style.
     */
    public void drawArc(int x, int y, int width, int height, int startAngle,
            int arcAngle) {
        _g2d.drawArc(x, y, width, height, startAngle, arcAngle);
    }


    /**
     * Draws the specified String using the current font and color. The axis of
     * the String will be rendered using the specified anchor point.
     */
    public void drawString(String str, int x, int y, int anchor) {
        drawChars(str.toCharArray(), 0, str.length(), x, y, anchor);
    }


    /**
     * Draws the specified substring of a String using the current font and
     * color. The axis of the String will be rendered using the specified anchor
     * point.
     */
    public void drawSubstring(String str, int offset, int len, int x, int y,
            int anchor) {
        drawChars(str.toCharArray(), offset, len, x, y, anchor);
    }


    /**
     * Draws the specified character using the current font and color. The axis
     * of the character will be rendered using the specified anchor point.
     */
    public void drawChar(char ch, int x, int y, int anchor) {
        drawChars(new char[]{ch}, 0, 1, x, y, anchor);
    }


    public void drawChars(char[] data, int offset, int length, int x, int y,
            int anchor) {
        // An anchor of 0 is treated as TOP|LEFT.
        if(anchor == 0) {
            anchor = TOP|LEFT;
        }

        if((anchor & RIGHT) != 0) {
            x -= font.charsWidth(data, offset, length);
        } else if((anchor & HCENTER) != 0) {
            x -= font.charsWidth(data, offset, length) / 2;
        }

        // AWT draws text at the baseline, so every vertical anchor is converted to a baseline y,
        // and BASELINE needs no change. Example with height 16 and baseline 12: BOTTOM gives y -
        // 4, VCENTER gives y + 4, TOP gives y + 12.
        if((anchor & BOTTOM) != 0) {
            y -= font.getHeight() - font.getBaselinePosition();
        } else if((anchor & VCENTER) != 0) {
            y += font.getBaselinePosition() - font.getHeight() / 2;
        } else if((anchor & TOP) != 0) {
            y += font.getBaselinePosition();
        }

        _g2d.drawChars(data, offset, length, x, y);
        if (font.isUnderlined()) {
            // One line per 15 points of font size, at least one line. Example: size 30 gives lines
            // at y + 3 and y + 2.
            int thickness = font.awtFont.getSize() / 15;
            if (thickness == 0) {
                thickness++;
            }
            while(thickness > 0) {
                _g2d.drawLine(x, (y + 2 + --thickness),
                        x + font.charsWidth(data, offset, length),
                        (y + 2 + thickness));
            }
        }
    }

    /**
     * Draws the specified image using the specified anchor point.
     */
    public void drawImage(Image image, int x, int y, int anchor) {
        if (image == null)
            return;
        // RIGHT wins over HCENTER and BOTTOM over VCENTER. TOP, LEFT and BASELINE need no shift,
        // because AWT places images by their top-left corner.
        if ((anchor & RIGHT) != 0) {
            x -= image.getWidth();
        } else if ((anchor & HCENTER) != 0){
            x -= image.getWidth() / 2;
        }
        if ((anchor & BOTTOM) != 0) {
            y -= image.getHeight();
        } else if ((anchor & VCENTER) != 0){
            y -= image.getHeight() / 2;
        }
        if (_scale == 1.0) {
            _g2d.drawImage(image.awtImage, x, y, null);
        } else {
            // Scaling by 1 / _scale makes one image pixel one device pixel. The prescaled image is
            // then placed at x * _scale. Example: _scale 2, x 5 gives 10. The saved transform is
            // restored afterwards.
            AffineTransform transform = _g2d.getTransform();
            _g2d.scale((1.0 / _scale), (1.0 / _scale));
            _g2d.drawImage(image._getScaledAWTImage(_scale),   
                    (int)(x * _scale), (int)(y * _scale), null);
            _g2d.setTransform(transform);
        }
    }


    public void drawRegion(Image image, int xSrc, int ySrc, int width,
            int height, int transformType, int xDest, int yDest, int anchor) {
        // The anchor uses the size as drawn, which is height by width for the transforms 4 to 7.
        int drawnWidth = transformType < 4 ? width : height;
        int drawnHeight = transformType < 4 ? height : width;
        if ((anchor & RIGHT) != 0) {
            xDest -= drawnWidth;
        } else if ((anchor & HCENTER) != 0){
            xDest -= drawnWidth / 2;
        }
        if ((anchor & BOTTOM) != 0) {
            yDest -= drawnHeight;
        } else if ((anchor & VCENTER) != 0){
            yDest -= drawnHeight / 2;
        }

        // The transforms 4 to 7 swap the axes, so the destination
        // coordinates are swapped as well.
        if (transformType == Sprite.TRANS_ROT90 ||
            transformType == Sprite.TRANS_ROT270 ||
            transformType == Sprite.TRANS_MIRROR_ROT90 ||
            transformType == Sprite.TRANS_MIRROR_ROT270) {
            int temp = xDest;
            xDest = yDest;
            yDest = temp;
        }

        double tx = 0, ty = 0;
        AffineTransform transform = null;
        // The anchor shift and the destination swap above happen before the Sprite transform is
        // applied.
        if (transformType != Sprite.TRANS_NONE) {
            transform = _g2d.getTransform();
            transform.concatenate(Sprite.TRANSFORMS[transformType]);
            _g2d.setTransform(transform);

            // Each transform type needs its own translation so that the region lands at the
            // destination once the Sprite matrix is in place. tx and ty are kept so they can be
            // undone after drawing.
            if (transformType == Sprite.TRANS_ROT90 ||
                transformType == Sprite.TRANS_MIRROR_ROT180) {
                tx += xDest;
                ty = -height + -yDest;
            } else if (transformType == Sprite.TRANS_MIRROR_ROT90 ||
                       transformType == Sprite.TRANS_ROT180) {
                tx = -width + -xDest;
                ty = -height + -yDest;
            } else if (transformType == Sprite.TRANS_MIRROR ||
                       transformType == Sprite.TRANS_ROT270) {
                tx = -width + -xDest;
                ty += yDest;
            } else if (transformType == Sprite.TRANS_MIRROR_ROT270) {
                tx += xDest;
                ty += yDest;
            }
            _g2d.translate(tx, ty);
        } else {
            _g2d.translate(xDest, yDest);
        }
        if (_scale == 1.0) {
            _g2d.drawImage(image.awtImage, 0, 0, width, height, xSrc, ySrc,
                xSrc + width, ySrc + height, null);
        } else {
            // As in drawImage, the device is set to 1:1 and the prescaled image is drawn. The
            // source rectangle is multiplied by the scale truncated to int, for example 2.0 gives
            // 2.
            AffineTransform scaledTransform = _g2d.getTransform();
            _g2d.scale((1.0 / _scale), (1.0 / _scale));
            int intScale = (int)_scale;
            _g2d.drawImage(image._getScaledAWTImage(_scale),
                0, 0, width * intScale, height * intScale,
                xSrc * intScale, ySrc * intScale,
                    xSrc * intScale + width * intScale,
                    ySrc * intScale + height * intScale, null);
            _g2d.setTransform(scaledTransform);
        }

        // Undoes the setup in reverse order: the translation first, then the INVERSE_TRANSFORMS
        // entry for the same type.
        if (transformType != Sprite.TRANS_NONE) {
            _g2d.translate(-tx, -ty);

            transform.concatenate(Sprite.INVERSE_TRANSFORMS[transformType]);
            _g2d.setTransform(transform);
        } else {
            _g2d.translate(-xDest, -yDest);
        }
    }


    /**
     * Copies the area of the specified rectangle to another location within the
     * accessed drawable. The pixels from the source rectangle are effectively
     * copied into the destination defined with the x, y coordinates. If the
     * source and destination areas overlap, the results of this method are
     * undefined.
     */
    public void copyArea(int xSrc, int ySrc, int width, int height, int
            xDest, int yDest, int anchor) {
        // The anchor moves the destination only. The source rectangle is always given by its
        // top-left corner.
        if ((anchor & RIGHT) != 0) {
            xDest -= width;
        } else if ((anchor & HCENTER) != 0){
            xDest -= width / 2;
        }
        if ((anchor & BOTTOM) != 0) {
            yDest -= height;
        } else if ((anchor & VCENTER) != 0){
            yDest -= height / 2;
        }

        _g2d.copyArea(xSrc, ySrc, width, height, xDest - xSrc, yDest - ySrc);
    }


    /**
     * Fills the specified triangle using the current color and stroke style.
     */
    public void fillTriangle(int x1, int y1, int x2, int y2, int x3, int y3) {
        // The shared three-element arrays avoid an allocation per triangle. Their contents matter
        // only during this call.
        poly_x[0] = x1;
        poly_x[1] = x2;
        poly_x[2] = x3;
        poly_y[0] = y1;
        poly_y[1] = y2;
        poly_y[2] = y3;
        _g2d.fillPolygon(poly_x, poly_y, 3);
    }

    /**
     * Draws a region of image's RGB data into an image.
     */
    public void drawRGB(int[] rgbData, int offset, int scanlength, int x, int y,
            int width, int height, boolean processAlpha) {

        // Without a usable back buffer, the data is turned into an image and
        // drawn through the Graphics2D.
        if (OSX_TIGER_HACK || _backBuffer == null || 
                (_scale != 1.0 && (!useScale2X  || (_scale != 2.0 && _scale != 4.0)))) {

            // Images are kept in an LRU cache.
            if (RGB_LRU_CACHE == null) {
                RGB_LRU_CACHE = new LRUCache();
            }

            LRUKey key = new LRUKey(rgbData, offset, scanlength, x, y, width, height, processAlpha);
            Image image = (Image)RGB_LRU_CACHE.get(key);

            if (image == null) { 
                image = new Image(MIDlet._delegate.createImage(
                            rgbData, offset, scanlength, width, height, processAlpha), true);
                RGB_LRU_CACHE.put(key, image);
            } else {
                image._invalidated = true;
            }

            if (_scale == 1.0) {
                _g2d.drawImage(image.awtImage, x, y, null);
            } else {
                AffineTransform transform = _g2d.getTransform();
                _g2d.scale((1.0 / _scale), (1.0 / _scale));
                _g2d.drawImage(image._getScaledAWTImage(_scale),   
                        (int)(x * _scale), (int)(y * _scale), null);
                _g2d.setTransform(transform);
            }
            return;
        }

        // Clipping
        Rectangle clipRect = _g2d.getClipRect();
        // With no clip set, the whole back buffer is the clip.
        if (clipRect == null) {
            clipRect = new Rectangle(-getTranslateX(), -getTranslateY(),
                    (int)(_backBuffer.getWidth() / _scale), (int)(_backBuffer.getHeight() / _scale));
        }

        // The right and bottom edges are trimmed first. Only width and height change, because the
        // first pixel stays where it is.
        int temp = (x + width) - (clipRect.x + clipRect.width);
        if (temp > 0) {
            width -= temp;
        }
        temp = (y + height) - (clipRect.y + clipRect.height);
        if (temp > 0) {
            height -= temp;
        }
        // Cutting on the left or top also moves the start within rgbData. Example: clip x 10, x 4,
        // width 20 gives offset +6, width 14, x 10. A row cut on top advances offset by a full
        // scanlength.
        temp = clipRect.x - x;
        if (temp > 0) {
            offset += temp;
            width -= temp;
            x += temp;
        }
        temp = clipRect.y - y;
        if (temp > 0) {
            offset += (temp * scanlength);
            height -= temp;
            y += temp;
        }
        if (width <= 0 || height <= 0) {
            // Nothing lies inside the clip rect.
            return;
        }

        // Writes into _backBuffer bypass the Graphics2D transform, so the current translation is
        // added by hand. getTranslateX/Y are already divided by _scale.
        x += getTranslateX();
        y += getTranslateY();

        // Opaque data at scale 1 goes straight into the back buffer, with no copy and no blending.
        if (processAlpha == false && _scale == 1.0) {
            // Draw it right to the back buffer.
            _backBuffer.setRGB(x, y, width, height, rgbData, offset, scanlength);
            _backBuffer.flush();
            return;
        }
        int size = width * height;
        // The buffer is removed from the pool while in use and put back afterwards. The pool is
        // keyed by exact length, so only a request of the same size reuses it.
        int[] buffer = (int[])scaleBuffers.remove(new Integer(size));

        if (buffer == null) {
            buffer = new int[size];
        }

        if (_scale == 1.0) {
            // Fully transparent pixels take the back buffer's pixel.
            for (int j = 0; j < height; j++) {
                for (int i = 0; i < width; i++) {
                    int p = rgbData[offset + i + (j * scanlength)];
                    if ((p & 0xff000000) == 0) {
                        p = _backBuffer.getRGB(x + i, y + j);
                    }
                    buffer[i + (j * width)] = p;
                }
            }
            _backBuffer.setRGB(x, y, width, height, buffer, 0, width);
            scaleBuffers.put(new Integer(buffer.length), buffer);
        } else {
            // The clipped rows are packed tightly, so row j starts at j * width and no longer at a
            // multiple of scanlength.
            for (int j = 0; j < height; j++) {
                System.arraycopy(rgbData, offset + (scanlength * j), buffer,
                        j * width, width);
            }

            if (_scale == 2.0) {
                // Doubling both sides quadruples the pixel count. Example: 10 x 10 gives 100, then
                // 400. The target rectangle starts at x * 2, y * 2 in the back buffer.
                size *= 4;
                int[] scaledBuffer =
                    (int[])scaleBuffers.remove(new Integer(size));
                if (scaledBuffer == null) {
                    // There's no cached scaled buffer, make a new one.
                    scaledBuffer = new int[size];
                }
                if (processAlpha == true) {
                    Image._scale2xAlpha(width, height, buffer, scaledBuffer, 
                            x * 2, y * 2, _backBuffer);
                } else {
                    Image._scale2x(width, height, buffer, scaledBuffer);
                }
                _backBuffer.setRGB(x * 2, y * 2, width * 2, height * 2,
                        scaledBuffer, 0, width * 2);
                scaleBuffers.put(new Integer(scaledBuffer.length), 
                        scaledBuffer);
            } else if (_scale == 4.0) {
                // Two 2x passes, each quadrupling the size. Example: 100, then 400, then 1600
                // ints. Both intermediate buffers go back to the pool.
                size *= 4;
                int[] scaledBuffer =
                    (int[])scaleBuffers.remove(new Integer(size));
                if (scaledBuffer == null) {
                    scaledBuffer = new int[size];
                }
                Image._scale2x(width, height, buffer, scaledBuffer);

                // Do it again
                size *= 4;
                int[] scaledBuffer2 =
                    (int[])scaleBuffers.remove(new Integer(size));
                if (scaledBuffer2 == null) {
                    scaledBuffer2 = new int[size];
                }
                if (processAlpha) {
                    Image._scale2xAlpha(width * 2, height * 2, scaledBuffer, 
                            scaledBuffer2, x * 4, y * 4, _backBuffer);
                } else {
                    Image._scale2x(width * 2, height * 2, scaledBuffer, scaledBuffer2);
                }
                _backBuffer.setRGB(x * 4, y * 4, width * 4, height * 4,
                        scaledBuffer2, 0, width * 4);
                scaleBuffers.put(new Integer(scaledBuffer.length),
                        scaledBuffer);
                scaleBuffers.put(new Integer(scaledBuffer2.length),
                        scaledBuffer2);
            }
            scaleBuffers.put(new Integer(buffer.length), buffer);
        }
    }

    /**
     * Returns the color that will be displayed on the device for the supplied
     * color. Here the supplied color is returned unchanged.
     *
     * @param rgbColor - 0x00RRGGBB where the low-order byte represents the blue
     * value, the middle byte represents the green value, and the third byte
     * represents the red value.
     * @return the supplied color.
     */
    public int getDisplayColor(int color) {
        return color;
    }

    public void _pushClip() {
        if (clips == null) {
            clips = new Stack();
        }
        // A null clip rectangle may be pushed. Popping it later removes the clip completely.
        clips.push(_g2d.getClipRect());
    }

    public void _popClip() {
        // Each pop must follow a matching _pushClip. Popping with nothing pushed throws.
        _g2d.setClip((Rectangle)clips.pop());
    }

    public double _getScale() {
        return _scale;
    }
    public void _setScale(double scale) {
        _scale = scale;
    }
    public BufferedImage _getBackBuffer() {
        return this._backBuffer;
    }
    public void _setBackBuffer(BufferedImage backBuffer) {
        this._backBuffer = backBuffer;
    }
    public Component _getComponent() {
        return _backComponent;
    }
    public void _setComponent(Component component) {
        _backComponent = component;
    }

    public void _setInitialTransform(AffineTransform transform) {
        _initialTransform = transform;
    }

    private static final class LRUCache extends LinkedHashMap {
        private static final int THRESHOLD = 32;
        protected boolean removeEldestEntry(Map.Entry entry) {
            return size() > THRESHOLD;
        }
    }

    private static final class LRUKey {
        int[] rgbData;
        int offset;
        int scanlength;
        int x;
        int y;
        int width;
        int height;
        boolean processAlpha;

        public LRUKey(int[] data, int offset, int scanlength, int x, int y, 
                int width, int height, boolean processAlpha) {
            // The whole caller array is copied, not just the drawn region. Later changes to the
            // caller's array then cannot alter a key already stored in the cache.
            this.rgbData = new int[data.length];
            System.arraycopy(data, 0, this.rgbData, 0, data.length);
            this.offset = offset;
            this.scanlength = scanlength;
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            this.processAlpha = processAlpha;
        }

        /**
         * Built only from the dimensions, never from the pixels. Keys that differ only in data
         * share a hash and are told apart by equals. Example: offset 0, scanlength 16, width 16,
         * height 16 gives 48.
         */
        public int hashCode() {
            return offset + scanlength + width + height;
        }

        /**
         * x and y are not compared, so the same pixels drawn at two positions map to one cached
         * image.
         */
        public boolean equals(Object o) {
            LRUKey key = (LRUKey)o;
            if (this.rgbData.length != key.rgbData.length) {
                return false;
            } else  if (this.height != key.height) { 
                return false; 
            } else if (this.width != key.width) { 
                return false; 
            } else if (this.scanlength != key.scanlength) { 
                return false; 
            } else if (this.offset != key.offset) {
                return false;
            } else if (this.processAlpha != key.processAlpha) { 
                return false; 
            }

            // All data is compared, since the same int[] may be used
            // to draw multiple images.
            int length = this.rgbData.length;
            for (int i = 0; i < length; i++) {
                if (this.rgbData[i] != key.rgbData[i]) return false;
            }
            return true;
        }
    }

}
