package Basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.jarbull.efw.manager.ActivationManager;
import com.jarbull.efw.manager.EMidlet;

import unnamed.GameManager;
import unnamed.Phone;

public class LockedLevelsTest {

    @Test
    public void levelsPastThreeOpenTheActivationPageUntilActivated() throws Exception {
        final LawnGame game = Play.level(3);
        ((Main) EMidlet.getInstance()).openLevels = 12;

        // finishing level 3 and pressing a key opens the page instead of level 4
        Play.hero(game).setLives(2);
        Play.finish(game);
        // currentLevel is already 4 at this point, although level 4 has not been built.
        assertTrue(Phone.waitFor(() -> ((Integer) Phone.get(game, "currentLevel")).intValue() == 4));
        Phone.press(53);
        assertTrue(Phone.waitFor(() -> "activationscreen".equals(Play.page())));
        assertEquals(0, GameManager.getInstance().getMode());
        Phone.press(53);
        assertTrue(Phone.waitFor(() -> Play.page() == null));

        // choosing entry 4 of the list opens it too
        Phone.set(game, "levelChoice", Integer.valueOf(0));
        Phone.press(-2);
        Phone.press(-2);
        Phone.press(-2);
        assertTrue(Phone.waitFor(() -> ((Integer) Phone.get(game, "levelChoice")).intValue() == 3));
        Phone.press(-5);
        assertTrue(Phone.waitFor(() -> "activationscreen".equals(Play.page())));
        Phone.press(53);
        assertTrue(Phone.waitFor(() -> Play.page() == null));

        // once activated, by the test's own call, level 4 is built
        Phone.set(ActivationManager.getInstance(), "state", Integer.valueOf(1));
        Phone.press(-5);
        assertTrue(Phone.waitFor(() -> GameManager.getInstance().getMode() == 1));
        // Reading under the lock means the level is fully built.
        synchronized (Play.canvas()) {
            assertEquals(4, ((Integer) Phone.get(game, "currentLevel")).intValue());
            // a game started from the list has none of level 3's lives
            assertEquals(0, Play.hero(game).getLives());
        }
    }
}
