/*
 * Exercises Sprite, TiledLayer and LayerManager by painting into mutable images and by checking
 * collisions. The expected pixels and extents are worked out from positions, frame sizes,
 * transforms and view windows. Fill colours go in as RGB and are compared as the opaque ARGB
 * values held in R, G, B and W; an unpainted pixel reads 0. The two helpers build frame strips and
 * a half-opaque tile, so that bounds-only and pixel-level collisions can give different answers.
 */
package javax.microedition.lcdui.game;

import static org.junit.Assert.*;

import javax.microedition.HostTest;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class LayersTest extends HostTest {

    @Test
    public void setPositionMovesWhereTheSpritePaintsAndCollides() {
        Sprite sprite = new Sprite(solid(4, 4, 0xFF0000));
        sprite.setPosition(14, 6);
        Image screen = Image.createImage(32, 32);
        sprite.paint(screen.getGraphics());
        assertEquals(0xFFFF0000, pixel(screen, 14, 6));
        assertEquals(0, pixel(screen, 0, 0));
        Sprite other = new Sprite(solid(4, 4, 0x00FF00));
        other.setPosition(16, 8);
        assertTrue(sprite.collidesWith(other, true));
    }

    @Test
    public void collisionRectangleSurvivesATransformAndBack() {
        Sprite sprite = new Sprite(solid(16, 8, 0xFF0000));
        sprite.defineCollisionRectangle(0, 0, 4, 4);
        Sprite other = new Sprite(solid(4, 4, 0x00FF00));
        other.setPosition(8, 0);
        // The collision rectangle covers x 0..3 of the 16-wide frame, so the sprite at x 8..11
        // misses it even though it lies inside the frame. After mirroring and turning back, the
        // rectangle must again be at 0..3.
        assertFalse(sprite.collidesWith(other, false));
        sprite.setTransform(Sprite.TRANS_MIRROR);
        sprite.setTransform(Sprite.TRANS_NONE);
        assertFalse(sprite.collidesWith(other, false));
    }

    @Test
    public void quarterTurnBoundsMatchWhatIsPainted() {
        Sprite sprite = new Sprite(solid(16, 8, 0xFF0000));
        sprite.setRefPixelPosition(40, 40);
        // After the quarter turn, the 16x8 frame paints 8 wide and 16 tall. With the reference
        // pixel held at (40, 40), it covers x 32..39 and y 40..55, which the two corner pixels and
        // the count of 8 * 16 check. The dot at (35, 50) lies inside that area and the dot at (44,
        // 30) lies outside it.
        sprite.setTransform(Sprite.TRANS_ROT90);
        assertEquals(40, sprite.getRefPixelX());
        assertEquals(40, sprite.getRefPixelY());
        Image screen = Image.createImage(64, 64);
        sprite.paint(screen.getGraphics());
        assertEquals(0xFFFF0000, pixel(screen, 32, 40));
        assertEquals(0xFFFF0000, pixel(screen, 39, 55));
        assertEquals(8 * 16, opaquePixels(screen));
        Sprite dot = new Sprite(solid(1, 1, 0x00FF00));
        dot.setPosition(35, 50);
        assertTrue(sprite.collidesWith(dot, true));
        dot.setPosition(44, 30);
        assertFalse(sprite.collidesWith(dot, false));
    }

    @Test
    public void pixelCollisionWithAHighTileNumber() {
        TiledLayer layer = new TiledLayer(2, 2, solid(128, 64, 0x0000FF), 8, 8);
        // A 128x64 image cut into 8x8 tiles has 16 tiles per row, so tile 100 comes from
        // zero-based row 99 / 16 = 6, column 99 % 16 = 3, past the first row. Cell (1, 1) spans x
        // 8..15 and y 8..15, under the sprite at (10, 10).
        layer.setCell(1, 1, 100);
        Sprite sprite = new Sprite(solid(4, 4, 0xFF0000));
        sprite.setPosition(10, 10);
        assertTrue(sprite.collidesWith(layer, true));
    }

    @Test
    public void viewWindowClipsATiledLayer() {
        TiledLayer layer = new TiledLayer(4, 4, solid(8, 8, 0x0000FF), 8, 8);
        layer.fillCells(0, 0, 4, 4, 1);
        LayerManager manager = new LayerManager();
        manager.append(layer);
        manager.setViewWindow(0, 0, 10, 10);
        Image screen = Image.createImage(40, 40);
        // The layer is 32 pixels square, but only the 10x10 view window is painted, which gives
        // 100 pixels.
        manager.paint(screen.getGraphics(), 0, 0);
        assertEquals(100, opaquePixels(screen));
    }

    @Test
    public void pixelCollisionLooksPastACellWithNoBitmask() {
        TiledLayer layer = new TiledLayer(2, 1, solid(8, 8, 0x0000FF), 8, 8);
        // The animated tile maps to tile 0, so cell (0, 0) is empty. The 16-wide sprite spans both
        // cells, so the check must go on to the filled cell (1, 0).
        layer.setCell(0, 0, layer.createAnimatedTile(0));
        layer.setCell(1, 0, 1);
        Sprite sprite = new Sprite(solid(16, 8, 0xFF0000));
        assertTrue(sprite.collidesWith(layer, true));
    }

    private static final int R = 0xFFFF0000, G = 0xFF00FF00, B = 0xFF0000FF, W = 0xFFFFFFFF;

    /** A strip of 8x8 frames, one colour each. */
    private static Image frames(int... colors) {
        Image image = Image.createImage(8 * colors.length, 8);
        Graphics g = image.getGraphics();
        for (int i = 0; i < colors.length; i++) {
            g.setColor(colors[i]);
            g.fillRect(8 * i, 0, 8, 8);
        }
        return image;
    }

    /** An 8x8 image whose left half is opaque and right half transparent. */
    private static Image leftHalf() {
        Image image = Image.createImage(8, 8);
        Graphics g = image.getGraphics();
        g.setColor(0xFF0000);
        g.fillRect(0, 0, 4, 8);
        return image;
    }

    @Test
    public void layerManagerKeepsIndexOrder() {
        LayerManager manager = new LayerManager();
        Sprite a = new Sprite(solid(4, 4, 0xFF0000)), b = new Sprite(solid(4, 4, 0x00FF00));
        Sprite c = new Sprite(solid(4, 4, 0x0000FF));
        manager.append(a);
        manager.append(b);
        manager.insert(c, 1);
        assertSame(a, manager.getLayerAt(0));
        assertSame(c, manager.getLayerAt(1));
        assertSame(b, manager.getLayerAt(2));
        // Appending a layer that is already held moves it to the end and does not add it twice,
        // giving c, b, a with a size of 3.
        manager.append(a);
        assertEquals(3, manager.getSize());
        assertSame(c, manager.getLayerAt(0));
        assertSame(a, manager.getLayerAt(2));
        manager.remove(b);
        assertEquals(2, manager.getSize());
        assertSame(a, manager.getLayerAt(1));
    }

    @Test
    public void layerManagerPaintsIndexZeroOnTopThroughItsViewWindow() {
        LayerManager manager = new LayerManager();
        Sprite top = new Sprite(solid(8, 8, 0xFF0000)), below = new Sprite(solid(8, 8, 0x00FF00));
        Sprite hidden = new Sprite(solid(8, 8, 0x0000FF));
        hidden.setVisible(false);
        below.setPosition(4, 4);
        manager.append(hidden);
        manager.append(top);
        manager.append(below);
        Image screen = Image.createImage(40, 40);
        // The hidden layer takes index 0 but is not painted. top, at index 1, covers below where
        // they overlap, so (6, 6) shows top's colour. The extent {0, 0, 11, 11} is the union of
        // 0..7 and 4..11 on each axis.
        manager.paint(screen.getGraphics(), 0, 0);
        assertEquals(R, pixel(screen, 6, 6));
        assertEquals(G, pixel(screen, 10, 10));
        assertArrayEquals(new int[] { 0, 0, 11, 11 }, ink(screen));

        // The 6x5 window taken from world (4, 4) is drawn at (20, 10). World x 4..9 and y 4..8
        // land on x 20..25 and y 10..14, and world (4, 4), where top covers below, lands on (20,
        // 10).
        manager.setViewWindow(4, 4, 6, 5);
        screen = Image.createImage(40, 40);
        manager.paint(screen.getGraphics(), 20, 10);
        assertArrayEquals(new int[] { 20, 10, 25, 14 }, ink(screen));
        assertEquals(R, pixel(screen, 20, 10));
        assertEquals(G, pixel(screen, 24, 14));
        refused(() -> manager.setViewWindow(0, 0, -1, 5));
        refused(() -> manager.setViewWindow(0, 0, 5, -1));
    }

    @Test
    public void tiledLayerCellsAndAnimatedTiles() {
        Image tiles = frames(0xFF0000, 0x00FF00);
        refused(() -> new TiledLayer(0, 1, tiles, 8, 8));
        refused(() -> new TiledLayer(1, 0, tiles, 8, 8));
        TiledLayer layer = new TiledLayer(3, 2, tiles, 8, 8);
        refused(() -> layer.fillCells(0, 0, -1, 1, 1));
        refused(() -> layer.fillCells(0, 0, 1, -1, 1));
        layer.fillCells(1, 0, 2, 2, 1);
        assertEquals(0, layer.getCell(0, 0));
        assertEquals(1, layer.getCell(2, 1));
        // Animated tiles are numbered down from -1 in the order they are created, and this one
        // starts on static tile 2.
        int animated = layer.createAnimatedTile(2);
        assertEquals(-1, animated);
        assertEquals(-2, layer.createAnimatedTile(1));
        assertEquals(2, layer.getAnimatedTile(animated));
        layer.setCell(0, 0, 2);
        layer.setCell(2, 0, animated);
        // With the layer at (1, 2), each point is found as follows. (1, 2) is in cell (0, 0), tile
        // 2. (9, 2) is in cell (1, 0), tile 1. (24, 9) is local (23, 7), in cell (2, 0), the
        // animated tile. (24, 10) is local (23, 8), in cell (2, 1), tile 1. (1, 10) is in the
        // empty cell (0, 1).
        layer.setPosition(1, 2);

        Image screen = Image.createImage(40, 40);
        layer.paint(screen.getGraphics());
        assertEquals(G, pixel(screen, 1, 2));
        assertEquals(R, pixel(screen, 9, 2));
        assertEquals(G, pixel(screen, 24, 9));
        assertEquals(R, pixel(screen, 24, 10));
        assertEquals(0, pixel(screen, 1, 10));
        // Pointing the animated tile at tile 1 repaints cell (2, 0) with the first frame, and no
        // setCell is needed.
        layer.setAnimatedTile(animated, 1);
        layer.paint(screen.getGraphics());
        assertEquals(R, pixel(screen, 24, 9));
        layer.setVisible(false);
        screen = Image.createImage(40, 40);
        layer.paint(screen.getGraphics());
        assertEquals(0, opaquePixels(screen));
    }

    @Test
    public void aNewTileSetResizesTheLayer() {
        TiledLayer layer = new TiledLayer(5, 3, solid(8, 8, 0x0000FF), 8, 8);
        // One 16x16 tile replaces the 8x8 ones, so each cell becomes 16 wide and the layer becomes
        // 80 wide. Column 4 then spans x 64..79, under the sprite at x 70..73. With 8-wide cells
        // the layer would end at x 40.
        layer.setStaticTileSet(solid(16, 16, 0x0000FF), 16, 16);
        layer.setCell(4, 0, 1);
        Sprite sprite = new Sprite(solid(4, 4, 0xFF0000));
        sprite.setPosition(70, 5);
        assertTrue(sprite.collidesWith(layer, false));
        assertTrue(sprite.collidesWith(layer, true));
    }

    @Test
    public void spriteFrames() {
        Image strip = frames(0xFF0000, 0x00FF00, 0x0000FF, 0xFFFFFF);
        // The 32-pixel width of the strip does not divide into 5-wide frames, its height does not
        // divide into 3-high ones, and a width of 0 is refused as well.
        refused(() -> new Sprite(strip, 5, 8));
        refused(() -> new Sprite(strip, 8, 3));
        refused(() -> new Sprite(strip, 0, 8));
        Sprite sprite = new Sprite(strip, 8, 8);
        assertEquals(4, sprite.getRawFrameCount());
        assertEquals(4, sprite.getFrameSequenceLength());
        sprite.prevFrame();
        assertEquals(3, sprite.getFrame());
        sprite.nextFrame();
        assertEquals(0, sprite.getFrame());
        sprite.setFrame(2);
        sprite.setPosition(5, 5);
        Image screen = Image.createImage(20, 20);
        sprite.paint(screen.getGraphics());
        assertArrayEquals(new int[] { 5, 5, 12, 12 }, ink(screen));
        assertEquals(B, pixel(screen, 5, 5));

        int[] sequence = { 3, 1 };
        sprite.setFrameSequence(sequence);
        // Changing the caller's array afterwards must not alter the sequence, so entry 0 still
        // paints raw frame 3, the 0xFFFFFF one. getFrame reports the position within the sequence,
        // which setFrameSequence resets to 0.
        sequence[0] = 0;
        assertEquals(0, sprite.getFrame());
        assertEquals(2, sprite.getFrameSequenceLength());
        sprite.paint(screen.getGraphics());
        assertEquals(W, pixel(screen, 5, 5));
        sprite.nextFrame();
        sprite.paint(screen.getGraphics());
        assertEquals(G, pixel(screen, 5, 5));
        sprite.nextFrame();
        assertEquals(0, sprite.getFrame());
        sprite.prevFrame();
        assertEquals(1, sprite.getFrame());
        sprite.setFrameSequence(null);
        assertEquals(4, sprite.getFrameSequenceLength());
    }

    @Test
    public void referencePixelStaysThroughTransforms() {
        Sprite sprite = new Sprite(solid(8, 8, 0xFF0000));
        sprite.defineReferencePixel(2, 1);
        sprite.setRefPixelPosition(20, 20);
        Image screen = Image.createImage(40, 40);
        sprite.paint(screen.getGraphics());
        assertArrayEquals(new int[] { 18, 19, 25, 26 }, ink(screen));
        sprite.setTransform(Sprite.TRANS_ROT180);
        assertEquals(20, sprite.getRefPixelX());
        assertEquals(20, sprite.getRefPixelY());
        screen = Image.createImage(40, 40);
        sprite.paint(screen.getGraphics());
        // The reference pixel (2, 1) first puts the frame at (18, 19). After a half turn that
        // reference point sits at (6, 7) in the frame, so the frame starts at (20 - 6, 20 - 7) =
        // (14, 13), where the dot is placed. Moving the reference to (30, 30) puts the frame at x
        // 24..31 and y 23..30, clear of the dot.
        assertArrayEquals(new int[] { 14, 13, 21, 20 }, ink(screen));
        Sprite dot = new Sprite(solid(1, 1, 0x00FF00));
        dot.setPosition(14, 13);
        assertTrue(sprite.collidesWith(dot, true));
        sprite.setRefPixelPosition(30, 30);
        assertEquals(30, sprite.getRefPixelX());
        assertFalse(sprite.collidesWith(dot, false));
        // 8 lies past the eight MIDP transforms, whose values run from 0 to 7.
        refused(() -> sprite.setTransform(8));
    }

    @Test
    public void spriteCollisions() {
        Sprite half = new Sprite(leftHalf());
        Sprite other = new Sprite(solid(4, 8, 0x00FF00));
        other.setPosition(4, 0);
        // The frame spans x 0..7, but only 0..3 is opaque. The sprite at x 4..7 meets the bounds
        // but no opaque pixel, and at x 3 the two share a column. At x 8 even the bounds only
        // touch.
        assertTrue(half.collidesWith(other, false));
        assertFalse(half.collidesWith(other, true));
        other.setPosition(3, 0);
        assertTrue(half.collidesWith(other, true));
        other.setPosition(8, 0);
        assertFalse(half.collidesWith(other, false));
        other.setPosition(3, 0);
        other.setVisible(false);
        assertFalse(half.collidesWith(other, false));
        other.setVisible(true);
        half.setVisible(false);
        assertFalse(half.collidesWith(other, false));

        Sprite sprite = new Sprite(leftHalf());
        TiledLayer layer = new TiledLayer(2, 1, leftHalf(), 8, 8);
        layer.setCell(1, 0, 1);
        // Only cell (1, 0) holds a tile; it spans x 8..15 and is opaque on 8..11. The sprite at x
        // 0..7 misses it. At x 2..9 the sprite meets the tile's bounds but not its opaque part. At
        // x 10..13 it reaches opaque pixels 10..11.
        assertFalse(sprite.collidesWith(layer, false));
        sprite.setPosition(2, 0);
        assertTrue(sprite.collidesWith(layer, false));
        assertFalse(sprite.collidesWith(layer, true));
        sprite.setPosition(10, 0);
        assertTrue(sprite.collidesWith(layer, true));
        layer.setVisible(false);
        assertFalse(sprite.collidesWith(layer, false));

        sprite.setPosition(0, 0);
        // The sprite is opaque on x 0..3. The image drawn at x 2 is opaque on 2..5, so they
        // overlap. At x -4 the image spans -4..3 and meets the bounds, but it is opaque only on
        // -4..-1. At y 8 the image spans 8..15 and only touches the sprite's 0..7.
        assertTrue(sprite.collidesWith(leftHalf(), 2, 0, true));
        assertTrue(sprite.collidesWith(leftHalf(), -4, 0, false));
        assertFalse(sprite.collidesWith(leftHalf(), -4, 0, true));
        assertFalse(sprite.collidesWith(leftHalf(), 0, 8, false));
    }
}
