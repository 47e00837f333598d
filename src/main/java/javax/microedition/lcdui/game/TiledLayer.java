/*
 * Keeps a grid of tile indices over a tile-sheet image and paints it through Graphics. A cell
 * holds 0 for empty, a positive 1-based index of a sheet tile numbered row by row, or a negative
 * index naming an animated tile whose current static index is held in animations. setStaticTileSet
 * sets the layer size and starts an empty per-tile bitmask cache, which getBitmask fills on
 * demand. paint and getBitmask resolve cells and find tiles in the sheet the same way.
 */
package javax.microedition.lcdui.game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class TiledLayer extends Layer {

    int cols, rows;
    Image image;
    int tileWidth, tileHeight;
    int[] cells;
    int[] animations;
    int[][] bitmasks;

    public TiledLayer(int columns, int rows, Image image, int tileWidth, int tileHeight) {
        cols = columns;
        if (cols < 1) throw new IllegalArgumentException("TiledLayer: Must have at least one column");

        this.rows = rows;
        if (this.rows < 1) throw new IllegalArgumentException("TiledLayer: Must have at least one row");

        // Cells are stored row by row at row * cols + col, and all start at 0, so a new layer
        // draws nothing.
        cells = new int[this.rows * cols];
        animations = new int[0];
        setStaticTileSet(image, tileWidth, tileHeight);
    }

    public int createAnimatedTile(int staticTileIndex) {
        int len = animations.length;
        int[] a = new int[len + 1];
        System.arraycopy(animations, 0, a, 0, len);
        animations = a;
        animations[len] = staticTileIndex;
        // The n-th animated tile gets -n, so -1 is animations[0]; the other methods undo this with
        // -index - 1.
        return -(len+1);
    }

    public void setAnimatedTile(int animatedTileIndex, int staticTileIndex) {
        animations[-animatedTileIndex-1] = staticTileIndex;
    }

    public int getAnimatedTile(int animatedTileIndex) {
        return animations[-animatedTileIndex-1];
    }

    public void setCell(int col, int row, int tileIndex) {
        cells[row * cols + col] = tileIndex;
    }

    public int getCell(int col, int row) {
        return cells[row * cols + col];
    }

    public void fillCells(int col, int row, int numCols, int numRows, int tileIndex) {
        if (numCols < 0) throw new IllegalArgumentException("Column count may not be negative");
        if (numRows < 0) throw new IllegalArgumentException("Row count may not be negative");
        // The rectangle starts at (col, row) and spans numCols by numRows cells; a zero count
        // writes nothing.
        for (int i = 0; i < numCols; i++)
            for(int j = 0; j < numRows; j++)
                cells[(row + j) * cols + (col + i)] = tileIndex;
    }

    public final int getCellWidth() {
        return tileWidth;
    }

    public final int getCellHeight() {
        return tileHeight;
    }

    public final int getColumns() {
        return cols;
    }

    public final int getRows() {
        return rows;
    }

    public void setStaticTileSet(Image image, int tileWidth, int tileHeight) {
        this.image = image;
        this.tileWidth = tileWidth;
        this.tileHeight = tileHeight;
        // There is one slot per sheet tile plus one, so the 1-based tile index can be used
        // directly and slot 0 stays unused. A 64x32 sheet of 16x16 tiles gives 4 * 2 + 1 = 9
        // slots.
        this.bitmasks = new int[(image.getWidth() / tileWidth) * (image.getHeight() / tileHeight) + 1][];

        // width and height are inherited from Layer and follow the grid size times the tile size.
        width = cols * tileWidth;
        height = this.rows * tileHeight;
    }

    public final void paint(Graphics g) {
        // Like a Sprite, a layer that is not visible draws nothing.
        if (!visible) return;
        int index = 0;
        // Tiles per image row. Tile k sits at image column k % imageColumns and row k / imageColumns.
        int imageColumns = image.getWidth() / tileWidth;
        // Each cell is clipped within the caller's clip, which is saved here and restored at the end.
        g._pushClip();
        g.translate(x, y);
        for (int i = 0; i < this.rows; i++) {
            for (int j = 0; j < this.cols; j++) {
                index = this.cells[i * this.cols + j];
                // negative indices refer to animated tiles
                while (index < 0) index = this.animations[(-index) - 1];
                // Index 0 is an empty cell and is skipped.
                if (index != 0) {
                    int k = index - 1;
                    g.translate(j * tileWidth, i * tileHeight);
                    g._pushClip();
                    g.clipRect(0, 0, tileWidth, tileHeight);
                    // Drawing the whole sheet at a negative offset brings tile k to the cell
                    // origin, and the clip keeps only that tile. With a 64-wide sheet of 16x16
                    // tiles, index 6 gives k = 5, sheet column 1 and row 1, so the sheet is drawn
                    // at (-16, -16).
                    g.drawImage(this.image, ((-tileWidth) * (k % imageColumns)), ((-tileHeight) * (k / imageColumns)), 0);
                    g._popClip();
                    // Undoing the cell offset keeps the next cell's offset relative to the layer
                    // origin.
                    g.translate(-j * tileWidth, -i * tileHeight);

                }
            }
        }
        g.translate(-x, -y);
        g._popClip();
    }

    /**
     * Returns the ARGB pixels of the cell's tile, row by row with tileWidth per row, or null for
     * an empty cell. An animated cell resolves to its current static tile, so the cache is keyed
     * by static index. A tile is rendered into a scratch image only on its first request.
     */
    int[] getBitmask(int col, int row) {
        int index = this.cells[row * this.cols + col];
        while (index < 0) index = this.animations[(-index) - 1];
        if (index == 0) return null;
        int[] bitmask = this.bitmasks[index];
        if (bitmask == null) {
            int imageColumns = image.getWidth() / tileWidth;
            Image i = Image.createImage(tileWidth, tileHeight);
            Graphics g = i.getGraphics();
            int k = index - 1;
            g.drawImage(image, ((-tileWidth) * (k % imageColumns)), ((-tileHeight) * (k / imageColumns)), 0);
            bitmask = new int[tileWidth*tileHeight];
            i.getRGB(bitmask, 0, tileWidth, 0, 0, tileWidth, tileHeight);
            this.bitmasks[index] = bitmask;            
        }
        return bitmask;
    }

}
