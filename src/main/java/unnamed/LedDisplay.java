/*
 * Grid of cells drawn from a sprite sheet in ImageCache, cut into equal tiles numbered from 1 in
 * row-major order. A cell value of 0 is blank. A positive value names a tile directly. A negative
 * value -h points at slot h of the extras table, so changing that slot with setExtra changes every
 * cell that uses it at once. addExtra allocates slots, setCell fills cells, and paint resolves
 * both kinds of reference.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A LED-style tile display whose cells can also refer to indirectly mapped tiles.
 */
public final class LedDisplay extends Sprite {

    private int cellHeight;
    private int cellWidth;
    private int rows;
    private int cols;
    private int[][] cells;
    private int spriteCount;
    private String imagePath;
    private int[] srcX;
    private int[] srcY;
    private int[] extras;
    private int extraCount;

    public LedDisplay(int columns, int rows, String imagePath, int tileWidth, int tileHeight) {
        // Non-positive counts or tile sizes become -1, which Sprite rejects with
        // IllegalArgumentException.
        super(columns > 0 && tileWidth > 0 ? columns * tileWidth : -1,
                rows > 0 && tileHeight > 0 ? rows * tileHeight : -1);

        // The sheet must already be in the cache, and its size must be an exact multiple of the
        // tile size.
        if (ImageCache.getInstance().get(imagePath).getWidth() % tileWidth != 0 ||
                ImageCache.getInstance().get(imagePath).getHeight() % tileHeight != 0) {
            throw new IllegalArgumentException();
        }

        this.cols = columns;
        this.rows = rows;
        this.cells = new int[rows][columns];

        // One is added because index 0 is reserved for blank. A 150 by 15 sheet with 15-pixel
        // tiles holds 10 tiles, so spriteCount is 11.
        initSprites(imagePath,
                (ImageCache.getInstance().get(imagePath).getWidth() / tileWidth) *
                        (ImageCache.getInstance().get(imagePath).getHeight() / tileHeight) + 1,
                tileWidth, tileHeight, true);
    }

    public final int addExtra(int index) {
        int result;

        // Accepts any tile index from 0 to spriteCount-1.
        if (index < 0 || index >= spriteCount) {
            throw new IndexOutOfBoundsException();
        }

        // Slot 0 is never handed out: the first call returns -1, the next -2, and so on. The table
        // doubles from 4 to 8 once four entries are in use.
        if (extras == null) {
            extras = new int[4];
            extraCount = 1;
        } else if (extraCount == extras.length) {
            int[] expanded = new int[extras.length << 1];
            System.arraycopy(extras, 0, expanded, 0, extras.length);
            extras = expanded;
        }

        extras[extraCount] = index;
        result = -extraCount;
        ++extraCount;

        return result;
    }

    public final void setExtra(int index, int sprite) {
        if (sprite < 0 || sprite >= spriteCount) {
            throw new IndexOutOfBoundsException();
        }

        // The handle is taken as addExtra returned it, a negative number, and turned back into a
        // slot index.
        index = -index;

        if (extras == null || index <= 0 || index >= extraCount) {
            throw new IndexOutOfBoundsException();
        }

        extras[index] = sprite;
    }

    public final void setCell(int col, int row, int sprite) {
        if (col < 0 || col >= cols || row < 0 || row >= rows) {
            throw new IndexOutOfBoundsException();
        }

        // A positive value must be a tile, a negative value must be an allocated handle, and 0
        // clears the cell.
        if (sprite > 0 && sprite >= spriteCount) {
            throw new IndexOutOfBoundsException();
        } else if (sprite < 0 && (extras == null || -sprite >= extraCount)) {
            throw new IndexOutOfBoundsException();
        }

        cells[row][col] = sprite;
    }

    public final void paint(Graphics g) {
        if (g == null) {
            throw new NullPointerException();
        }

        if (visible) {
            int posX = x;
            int posY = y;

            // Cells are laid out from x and y. Each column advances cellWidth even when the cell
            // is blank, so the layout stays fixed.
            for (int row = 0; row < cells.length; ++row) {
                posX = x;
                for (int i = 0, length = cells[row].length; i < length; ++i) {
                    int region = 0;

                    if (cells[row][i] != 0) {
                        if (cells[row][i] < 0) {
                            // negative cells refer to an entry of the extras table
                            int handle = -cells[row][i];
                            if (extras != null && handle > 0 && handle < extraCount) {
                                region = extras[handle];
                            } else {
                                throw new IndexOutOfBoundsException();
                            }
                        } else {
                            region = cells[row][i];
                        }
                        // Transform 0 is TRANS_NONE, so the tile is copied unrotated with its
                        // top-left corner at the cell position.
                        g.drawRegion(ImageCache.getInstance().get(imagePath),
                                srcX[region],
                                srcY[region],
                                cellWidth, cellHeight,
                                0, posX, posY, Graphics.TOP | Graphics.LEFT);
                    }
                    posX += cellWidth;
                }
                posY += cellHeight;
            }
        }
    }

    private void initSprites(String imagePath, int spriteCount, int tileWidth, int tileHeight, boolean reset) {
        this.cellWidth = tileWidth;
        this.cellHeight = tileHeight;

        int width = ImageCache.getInstance().get(imagePath).getWidth();
        int height = ImageCache.getInstance().get(imagePath).getHeight();

        this.imagePath = imagePath;
        this.spriteCount = spriteCount;

        srcX = new int[this.spriteCount];
        srcY = new int[this.spriteCount];

        // Source positions are filled from index 1, row by row. A 45 by 30 sheet with 15-pixel
        // tiles gives indices 1 to 3 on y=0 and 4 to 6 on y=15.
        int index = 1;
        for (int y = 0; y < height; y += tileHeight) {
            for (int x = 0; x < width; x += tileWidth) {
                srcX[index] = x;
                srcY[index] = y;
                ++index;
            }
        }
    }
}
