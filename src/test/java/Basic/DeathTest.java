/*
 * Plays level 1 from a star to a game over. The hero is moved onto a star, then onto the heart,
 * then twice onto a car, and each effect is read from the game's private fields through Phone.get.
 * Positions are set while holding the canvas lock, and results are polled with Phone.waitFor
 * because the game reacts asynchronously.
 */
package Basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

import unnamed.GameManager;
import unnamed.Hero;
import unnamed.Phone;

public class DeathTest {

    @Test
    public void starFillsTheBarHeartAddsALifeCarsTakeThemThenGameOver() throws Exception {
        final LawnGame game = Play.level(1);
        final Hero hero = Play.hero(game);
        final int startX = hero.getX();
        final int startY = hero.getY();

        // a star, at tile (12, 16), fills half the progress bar
        synchronized (Play.canvas()) {
            // Tile times 15 px, shifted by -5 and -13, puts the hero on the star's tile: (175,
            // 227).
            hero.setPosition(12 * 15 - 5, 16 * 15 - 13);
        }
        assertTrue(Phone.waitFor(() -> hero.getStepCount() == 1));
        assertEquals(50, ((Integer) Phone.get(Phone.get(Phone.get(game, "progressBar"), "shape"), "progress")).intValue());
        assertEquals(1, ((Vector) Phone.get(game, "bonus")).size());

        // the heart of level 1 lies at tile (8, 19)
        synchronized (Play.canvas()) {
            hero.setPosition(8 * 15 - 5, 19 * 15 - 13);
        }
        // The heart raises lives to 1 and is removed from heartLives.
        assertTrue(Phone.waitFor(() -> hero.getLives() == 1));
        assertEquals(0, ((Vector) Phone.get(game, "heartLives")).size());

        Play.hitByCar(game, hero);
        // A car hit with a life left sends the hero back to its start and costs that life.
        assertTrue(Phone.waitFor(() -> hero.getX() == startX && hero.getY() == startY));
        assertEquals(0, hero.getLives());
        assertEquals(0, ((Integer) Phone.get(game, "heroLives")).intValue());

        Play.hitByCar(game, hero);
        // A second hit with no lives left opens the game over page in mode 0 with score 0.
        assertTrue(Phone.waitFor(() -> "gameoverscreen".equals(Play.page())));
        assertEquals(0, GameManager.getInstance().getMode());
        assertTrue(Play.pageText().indexOf("Score: 0") >= 0);
        // Key 53 closes the page.
        Phone.press(53);
        assertTrue(Phone.waitFor(() -> Play.page() == null));
    }
}
