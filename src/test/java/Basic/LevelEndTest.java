/*
 * Checks the best-score record of a finished level and the move to the next. Level 1 is finished
 * over a seeded 900, and the stored score must be 1000 minus ten per clock second. A key then
 * builds level 2 with a new Hero and stores lastlevel 2. Level 2 is finished twice with the clock
 * forced to 150 and then 190 seconds, and only the first score stays stored.
 */
package Basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.jarbull.efw.manager.EMidlet;

import unnamed.GameSprite;
import unnamed.Hero;
import unnamed.LedClock;
import unnamed.Phone;
import unnamed.RecordEntry;

public class LevelEndTest {

    @Test
    public void finishedLevelStoresBestScoreAndAKeyBuildsTheNext() throws Exception {
        final LawnGame game = Play.level(1);
        EMidlet.getInstance().getSettings().put(new RecordEntry("scorelevel1", "900"));
        // the score is 1 x 1000 - seconds x 10
        Play.finish(game);
        // The wait is for the score to differ from the seeded 900, so the write is done before the
        // timer is read.
        assertTrue(Phone.waitFor(() -> !"900".equals(Play.setting("scorelevel1"))));
        int seconds = ((LedClock) Phone.get(game, "timer")).getSeconds();
        // For example, 12 seconds gives 1000 - 120 = 880.
        assertEquals(Integer.toString(1000 - seconds * 10), Play.setting("scorelevel1"));
        assertTrue(Phone.waitFor(() -> Phone.get(game, "levelNumber") != null));
        assertEquals(0, ((GameSprite) Phone.get(game, "levelNumber")).getFrame());

        Hero first = Play.hero(game);
        Play.next(game);
        // Play.next waits for a different Hero, so a new object shows the level was rebuilt.
        assertNotSame(first, Play.hero(game));
        assertEquals(2, ((Integer) Phone.get(game, "currentLevel")).intValue());
        assertEquals("2", Play.setting("lastlevel"));

        // a slow run of level 2 is stored, then a slower one leaves it
        Phone.set(Phone.get(game, "timer"), "seconds", Integer.valueOf(150));
        // 2 x 1000 - 150 x 10 = 500 is the most this run can score.
        Play.finish(game);
        assertTrue(Phone.waitFor(() -> Play.setting("scorelevel2") != null));
        String best = Play.setting("scorelevel2");
        assertTrue(Integer.parseInt(best) <= 500);
        Play.next(game);
        // Play.next has built level 3, so currentLevel is forced back to 2 to replay it; finishing
        // then moves it to 3 again.
        Phone.set(game, "currentLevel", Integer.valueOf(2));
        Phone.set(Phone.get(game, "timer"), "seconds", Integer.valueOf(190));
        // 190 seconds gives 2000 - 1900 = 100, below the stored best, so scorelevel2 must stay
        // unchanged.
        Play.finish(game);
        // Waiting for level 3 makes sure the finish was handled before the record is compared.
        assertTrue(Phone.waitFor(() -> ((Integer) Phone.get(game, "currentLevel")).intValue() == 3));
        assertEquals(best, Play.setting("scorelevel2"));
    }
}
