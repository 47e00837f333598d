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
        assertFalse(sprite.collidesWith(other, false));
        sprite.setTransform(Sprite.TRANS_MIRROR);
        sprite.setTransform(Sprite.TRANS_NONE);
        assertFalse(sprite.collidesWith(other, false));
    }

    @Test
    public void quarterTurnBoundsMatchWhatIsPainted() {
        Sprite sprite = new Sprite(solid(16, 8, 0xFF0000));
        sprite.setRefPixelPosition(40, 40);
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
        manager.paint(screen.getGraphics(), 0, 0);
        assertEquals(100, opaquePixels(screen));
    }

    @Test
    public void pixelCollisionLooksPastACellWithNoBitmask() {
        TiledLayer layer = new TiledLayer(2, 1, solid(8, 8, 0x0000FF), 8, 8);
        layer.setCell(0, 0, layer.createAnimatedTile(0));
        layer.setCell(1, 0, 1);
        Sprite sprite = new Sprite(solid(16, 8, 0xFF0000));
        assertTrue(sprite.collidesWith(layer, true));
    }
}
