/*
 * Widget that draws one image from ImageCache in one of two modes. In single mode, the image is
 * centered and framed by an optional background, an overlay and a border. In tiled mode, it is
 * repeated to cover a given size. Both constructors load the image into the cache and read its
 * size from there. The tiled constructor also precomputes every tile offset, and paint then only
 * reads those offsets.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ImageSprite extends BaseWidget {

    private String imageName;
    private boolean tiled;
    private int[][] tilePositions;
    private int tilesX;
    private int tilesY;

    // Constructors
    public ImageSprite(String name, String imageName) {
        super(name);
        this.tiled = false;

        this.imageName = imageName;
        ImageCache.getInstance().load(imageName);
        this.width = ImageCache.getInstance().get(imageName).getWidth();
        this.height = ImageCache.getInstance().get(imageName).getHeight();

        this.x = 0;
        this.y = 0;
    }

    public ImageSprite(String name, String imageName, int width, int height) {
        super(name);
        this.imageName = imageName;
        this.width = width;
        this.height = height;
        this.tiled = true;

        ImageCache.getInstance().load(imageName);
        int tileWidth = ImageCache.getInstance().get(this.imageName).getWidth();
        int tileHeight = ImageCache.getInstance().get(this.imageName).getHeight();

        // The tile counts round up, and the clip in paint trims the last tile. A width of 100 with
        // 32-pixel tiles gives 3 remainder 4, so 4 columns.
        tilesX = this.width / tileWidth;
        if (this.width % tileWidth != 0) {
            ++tilesX;
        }

        tilesY = this.height / tileHeight;
        if (this.height % tileHeight != 0) {
            ++tilesY;
        }

        tilePositions = new int[tilesX * tilesY][2];

        int index = 0;
        // Offsets are stored column by column. Tiles do not overlap, so the drawing order does not
        // change the result.
        for (int tx = 0; tx < tilesX; ++tx) {
            for (int ty = 0; ty < tilesY; ++ty) {
                tilePositions[index][0] = tx * tileWidth;
                tilePositions[index][1] = ty * tileHeight;
                ++index;
            }
        }
    }

    public final void paint(Graphics g) {
        if (!visible) {
            return;
        }

        paintBegin(g);
        g.translate(x, y);

        // The clip is set in widget-relative coordinates and replaces any clip the caller had set.
        if (clipEnabled) {
            g.setClip(clipX, clipY, clipWidth, clipHeight);
        } else {
            g.setClip(0, 0, width, height);
        }

        // Tiled mode draws no background, overlay or border.
        if (tiled) {
            for (int i = 0, length = tilePositions.length; i < length; ++i) {
                g.drawImage(ImageCache.getInstance().get(imageName),
                        tilePositions[i][0], tilePositions[i][1], 0);
            }
        } else {
            if (background != null) {
                background.paint(g);
            }

            // The image is centered in the widget: width 100 with a 40-pixel image gives x=30. A
            // larger image gets a negative offset and is cut by the clip.
            g.drawImage(ImageCache.getInstance().get(imageName),
                    width / 2 - (ImageCache.getInstance().get(imageName).getWidth() / 2),
                    height / 2 - (ImageCache.getInstance().get(imageName).getHeight() / 2),
                    0);

            if (overlay != null) {
                overlay.paint(g);
            }

            g.setColor(borderColor);
            for (int i = 0; i < borderWidth; ++i) {
                // Each pass draws one ring, inset one pixel further. The size is reduced by one
                // because drawRect covers width+1 pixels.
                g.drawRect(i, i, width - (i * 2) - 1, height - (i * 2) - 1);
            }
        }

        g.translate(-x, -y);
        paintEnd(g);
    }
}
