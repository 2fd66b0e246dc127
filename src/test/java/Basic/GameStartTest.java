/*
 * Starts Basic.Main in the emulator and waits for screen 0 in mode 0. It then presses key -5 to
 * enter level 1 (mode 1), checks the hero's start x, checks that holding key -1 moves the hero up,
 * and checks the camera's view.
 */
package Basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.jarbull.efw.manager.EMidlet;

import unnamed.Camera;
import unnamed.GameManager;
import unnamed.Hero;
import unnamed.Phone;

public class GameStartTest {

    @Test
    public void startsOnTheListThenLevelOnePlays() throws Exception {
        Phone.start("Basic.Main");
        assertTrue(Phone.waitFor(() -> EMidlet.getInstance() != null && GameManager.getInstance().getScreen(0) != null));
        assertEquals(0, GameManager.getInstance().getMode());
        LawnGame game = (LawnGame) GameManager.getInstance().getScreen(0);

        Phone.press(-5);
        assertTrue(Phone.waitFor(() -> GameManager.getInstance().getMode() == 1));
        // Entering this empty block waits until the key handler, which holds the canvas lock, has
        // built the level.
        synchronized (EMidlet.getInstance().getUserCanvas()) {
            // the key is handled under the canvas lock
        }
        final Hero hero = (Hero) Phone.get(game, "player");
        assertNotNull(hero);
        // 7 * 15 - 4 = 101 px.
        assertEquals(7 * 15 - 4, hero.getX());
        final int startY = hero.getY();
        Phone.hold(-1, 2000);
        // Two seconds of key -1 must lift the hero more than 40 px.
        assertTrue(hero.getY() < startY - 40);
        // the camera centres the hero on the 240 x 320 screen, within the 240 x 360 map
        Camera camera = (Camera) Phone.get(game, "camera");
        synchronized (EMidlet.getInstance().getUserCanvas()) {
            assertEquals(0, camera.getViewX());
            // The hero's y + 15 is centred on the screen's half height of 160 and capped at 40,
            // the map's 360 - 320 px of vertical scroll. For example, hero y 200 gives min(40, 55)
            // = 40.
            assertEquals(Math.min(40, hero.getY() + 15 - 160), camera.getViewY());
        }
    }
}
