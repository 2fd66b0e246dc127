/*
 * Checks Board's drawing order and viewport by painting into a 20 x 20 black image and reading one
 * pixel. A heart at x 100 and a star at x 105 overlap, and the sprite at index 0 is drawn last.
 * Insert and setDepth change that index, TrafficSpawner.drawSorted reorders sprites by their
 * bottom edge, and remove drops a sprite.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class BoardTest {
    private static final int HEART = 0xE6285A;
    private static final int STAR = 0xFFF03C;

    @Test
    public void indexZeroIsDrawnLastThroughTheViewport() throws Exception {
        Phone.start(null);
        GameSprite heart = new GameSprite("/image/heart.png", 15, 15);
        GameSprite star = new GameSprite("/image/bonuses.png", 15, 15);
        heart.setPosition(100, 50);
        star.setPosition(105, 50);
        Board board = new Board();
        board.add(heart);
        board.add(star);
        // The viewport origin (100, 50) maps to image (0, 0), so image x 7 is sprite x 107, where
        // both sprites overlap. Image x 14 lies past the 12 px width and stays black.
        board.setViewport(100, 50, 12, 20);
        // The heart, added first, holds index 0 and is painted over the star.
        assertEquals(HEART, pixel(board, 7, 5));
        assertEquals(0, pixel(board, 14, 5));

        // The star now takes index 0 and shows on top.
        board.insert(star, 0);
        assertEquals(STAR, pixel(board, 7, 5));
        // Depth 1 moves the star below the heart.
        board.setDepth(star, 1);
        assertEquals(HEART, pixel(board, 7, 5));

        // the traffic's depth sort draws the sprite whose bottom is lower on top
        board.insert(heart, 0);
        TrafficSpawner.register(heart);
        TrafficSpawner.register(star);
        // The star's bottom is one pixel lower than the heart's, so it is drawn on top.
        star.setPosition(105, 51);
        TrafficSpawner.drawSorted(board);
        assertEquals(STAR, pixel(board, 7, 5));
        star.setPosition(105, 49);
        TrafficSpawner.drawSorted(board);
        assertEquals(HEART, pixel(board, 7, 5));

        board.remove(heart);
        assertEquals(STAR, pixel(board, 7, 5));
        // Image x 2 is sprite x 102, which only the removed heart covered, so it is black.
        assertEquals(0, pixel(board, 2, 5));
    }

    private static int pixel(Board board, int x, int y) {
        Image image = Image.createImage(20, 20);
        image.getGraphics().setColor(0);
        image.getGraphics().fillRect(0, 0, 20, 20);
        board.paint(image.getGraphics(), 0, 0);
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        // Alpha is masked off so colours compare as 24-bit RGB.
        return rgb[0] & 0xFFFFFF;
    }
}
