package Basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.jarbull.efw.manager.EMidlet;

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
        synchronized (EMidlet.getInstance().getUserCanvas()) {
            // the key is handled under the canvas lock
        }
        final Hero hero = (Hero) Phone.get(game, "player");
        assertNotNull(hero);
        assertEquals(7 * 15 - 4, hero.getX());
        final int startY = hero.getY();
        Phone.hold(-1, 400);
        assertTrue(hero.getY() < startY);
    }
}
