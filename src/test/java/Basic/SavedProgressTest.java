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
    public void openLevelsFollowTheStoredLastLevelAfterARestart() throws Exception {
        LawnGame game = Play.level(1);
        Play.finish(game);
        assertTrue(Phone.waitFor(() -> Play.setting("scorelevel1") != null));
        Play.next(game);
        assertEquals("2", Play.setting("lastlevel"));
        final EMidlet first = EMidlet.getInstance();

        Phone.restart("Basic.Main");
        assertTrue(Phone.waitFor(() -> EMidlet.getInstance() != first && GameManager.getInstance().getScreen(0) != game));
        assertEquals(2, ((Main) EMidlet.getInstance()).openLevels);

        // replaying level 1 keeps the levels already open
        EMidlet.getInstance().getSettings().put(new RecordEntry("lastlevel", "5"));
        Phone.restart("Basic.Main");
        assertTrue(Phone.waitFor(() -> ((Main) EMidlet.getInstance()).openLevels == 5));
        LawnGame again = Play.level(1);
        assertNotSame(game, again);
        Play.finish(again);
        assertTrue(Phone.waitFor(() -> ((Integer) Phone.get(again, "currentLevel")).intValue() == 2));
        Play.next(again);
        assertEquals("5", Play.setting("lastlevel"));
    }
}
