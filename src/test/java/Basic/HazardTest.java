package Basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

import unnamed.Hero;
import unnamed.Phone;
import unnamed.Projectile;
import unnamed.TrafficSpawner;

/**
 * Level 6: a river with rafts (rows 19 and 20), pits at tiles (3, 14) and a second layer with
 * trees at (6, 10) and (9, 10).
 */
public class HazardTest {

    @Test
    public void waterKillsOffARaftThePitKillsTheTreeBlocks() throws Exception {
        final LawnGame game = Play.level(6);
        final Hero hero = Play.hero(game);
        final int startY = hero.getY();
        // With three lives, the two deaths below leave one, so the test never reaches game over.
        hero.setLives(3);

        // a raft carries the hero over the water by its own speed
        final Vector rafts = ((TrafficSpawner) ((Vector) Phone.get(game, "rafts")).elementAt(0)).getVehicles();
        assertTrue(Phone.waitFor(() -> Play.vehicle(rafts, 60, 150) != null));
        final int x;
        final Projectile raft;
        // Reading the raft and placing the hero under the canvas lock keeps the raft from moving
        // between the two steps.
        synchronized (Play.canvas()) {
            raft = Play.vehicle(rafts, 60, 150);
            x = raft.getX() + 20;
            hero.setPosition(x, 19 * 15 - 10);
        }
        Thread.sleep(500);
        synchronized (Play.canvas()) {
            // The hero rides at the same 20 px offset on the raft.
            assertEquals(raft.getX() + 20, hero.getX());
        }
        // The rafts on this row move left, so the hero's x falls.
        assertTrue(hero.getX() < x);
        assertEquals(3, hero.getLives());
        // going up, it holds the hero until the hero is clear of the water
        Phone.hold(-1, 600);
        // 19 * 15 - 25 = 260.
        assertTrue(hero.getY() < 19 * 15 - 25);
        assertEquals(3, hero.getLives());

        // water without a raft kills: back to the start with a life less
        assertTrue(Phone.waitFor(() -> Play.vehicle(rafts, -60, 80) == null));
        synchronized (Play.canvas()) {
            hero.setPosition(20, 19 * 15 - 10);
        }
        assertTrue(Phone.waitFor(() -> hero.getY() == startY));
        assertEquals(2, hero.getLives());

        // the pit is tested at 12 px right and 16 px below the hero's position
        synchronized (Play.canvas()) {
            // The probe lands at (45 + 12, 196 + 16) = (57, 212), which is inside tile (3, 14)
            // because that tile covers x 45 to 59 and y 210 to 224.
            hero.setPosition(3 * 15, 14 * 15 + 2 - 16);
        }
        assertTrue(Phone.waitFor(() -> hero.getY() == startY));
        assertEquals(1, hero.getLives());

        // the tree on the second layer stops a step to the left
        synchronized (Play.canvas()) {
            // This puts the hero at x 100. Key -3 is blocked by the tree, but key -4 moves the
            // hero.
            hero.setPosition(7 * 15 - 5, 10 * 15 - 13);
        }
        Phone.hold(-3, 300);
        assertEquals(7 * 15 - 5, hero.getX());
        Phone.hold(-4, 300);
        assertTrue(hero.getX() > 7 * 15 - 5);
    }
}
