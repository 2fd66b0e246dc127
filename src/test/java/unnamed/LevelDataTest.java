/*
 * Checks all twelve levels from LevelData. Each map must be rectangular with a solid border. A
 * flood fill from the start tile, blocked by solid tiles of the map and of the back map when there
 * is one, must reach every star and an exit tile in row 1. Asking for level 13 keeps the level 12
 * map.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LevelDataTest {
    /**
     * Tile numbers this test treats as walls for both layers.
     */
    private static final int[] SOLID = {1, 2, 3, 42, 43, 44, 45, 46, 47, 54, 55, 56, 57, 58, 59, 60, 61, 62, 73, 74, 75, 76, 154, 156, 155, 157, 158, 168, 169, 170, 171};

    /**
     * Every level is walled in, and from the start every star and an exit tile can be reached
     * past solid tiles of both layers.
     */
    @Test
    public void everyLevelIsWalledInAndCompletable() {
        LevelData data = new LevelData();
        for (int n = 1; n <= 12; n++) {
            data.setLevel(n);
            int[][] map = data.getTabMapEl();
            int rows = map.length;
            int cols = map[0].length;
            for (int r = 0; r < rows; r++) {
                assertEquals(cols, map[r].length);
                assertTrue(solid(map[r][0]) && solid(map[r][cols - 1]));
            }
            for (int c = 0; c < cols; c++) {
                assertTrue(solid(map[0][c]) && solid(map[rows - 1][c]));
            }
            boolean[][] reached = new boolean[rows][cols];
            // The start tile is the start position shifted 12 px right and 20 px down, divided by
            // the 15 px tile. For example, sx 101 and sy 305 give column 7 and row 21.
            fill(map, data.getBackmap(), reached, (data.getSy() + 20) / 15, (data.getSx() + 12) / 15);
            int[][] stars = data.getStars();
            for (int i = 0; i < stars.length; i++) {
                // Stars are stored as pixel x, y; dividing by 15 gives column and row.
                assertTrue("level " + n + " star " + i, reached[stars[i][1] / 15][stars[i][0] / 15]);
            }
            boolean exit = false;
            for (int c = 0; c < cols; c++) {
                // Exit tiles are values 39 to 41 in row 1, just inside the top wall.
                exit |= reached[1][c] && map[1][c] >= 39 && map[1][c] <= 41;
            }
            assertTrue("level " + n + " exit", exit);
        }
        int[][] last = data.getTabMapEl();
        data.setLevel(13);
        // A level past 12 leaves the very same map array in place.
        assertTrue(last == data.getTabMapEl());
    }

    private static void fill(int[][] map, int[][] back, boolean[][] reached, int r, int c) {
        // The solid border checked above stops the recursion at the edges, so no bounds check is
        // needed; back may be null.
        if (reached[r][c] || solid(map[r][c]) || back != null && solid(back[r][c])) {
            return;
        }
        reached[r][c] = true;
        fill(map, back, reached, r + 1, c);
        fill(map, back, reached, r - 1, c);
        fill(map, back, reached, r, c + 1);
        fill(map, back, reached, r, c - 1);
    }

    private static boolean solid(int tile) {
        for (int i = 0; i < SOLID.length; i++) {
            if (SOLID[i] == tile) {
                return true;
            }
        }
        return false;
    }
}
