/*
 * Checks how Main's openLevels follows the stored lastlevel setting. Finishing level 1 and
 * pressing on stores lastlevel 2. After a car hit ends the game, the list lets the choice reach
 * entry 1, and a restarted MIDlet reads two open levels. With lastlevel seeded to 5 and another
 * restart, finishing level 1 again leaves lastlevel at 5.
 */
package Basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.jarbull.efw.manager.EMidlet;

import unnamed.GameManager;
import unnamed.Phone;
import unnamed.RecordEntry;

public class SavedProgressTest {

    @Test
    public void openLevelsFollowTheLastLevelInThisRunAndAfterARestart() throws Exception {
        LawnGame game = Play.level(1);
        Play.finish(game);
        assertTrue(Phone.waitFor(() -> Play.setting("scorelevel1") != null));
        Play.next(game);
        assertEquals("2", Play.setting("lastlevel"));

        // level 2, reached in this run, opens in the list after a game over
        Play.hitByCar(game, Play.hero(game));
        // One hit leads straight to game over because the level 2 hero has no lives to lose.
        assertTrue(Phone.waitFor(() -> "gameoverscreen".equals(Play.page())));
        Phone.press(53);
        assertTrue(Phone.waitFor(() -> Play.page() == null));
        Phone.set(game, "levelChoice", Integer.valueOf(0));
        // Key -2 moves the choice down one entry; reaching 1 shows level 2 is open in the list.
        Phone.press(-2);
        assertTrue(Phone.waitFor(() -> ((Integer) Phone.get(game, "levelChoice")).intValue() == 1));
        // Kept so the wait after the restart can tell the new MIDlet instance from this one.
        final EMidlet first = EMidlet.getInstance();

        Phone.restart("Basic.Main");
        // Both a new MIDlet and a new screen 0 are awaited, so the restart is complete before
        // openLevels is read.
        assertTrue(Phone.waitFor(() -> EMidlet.getInstance() != first && GameManager.getInstance().getScreen(0) != game));
        assertEquals(2, ((Main) EMidlet.getInstance()).openLevels);

        // replaying level 1 keeps the levels already open
        EMidlet.getInstance().getSettings().put(new RecordEntry("lastlevel", "5"));
        Phone.restart("Basic.Main");
        // openLevels is read from lastlevel at start, so it becomes 5 after this restart.
        assertTrue(Phone.waitFor(() -> ((Main) EMidlet.getInstance()).openLevels == 5));
        LawnGame again = Play.level(1);
        assertNotSame(game, again);
        Play.finish(again);
        assertTrue(Phone.waitFor(() -> ((Integer) Phone.get(again, "currentLevel")).intValue() == 2));
        Play.next(again);
        // Reaching level 2 does not lower a stored lastlevel of 5.
        assertEquals("5", Play.setting("lastlevel"));
    }
}
