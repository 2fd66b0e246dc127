/*
 * Finishes level 12 and checks the win page. Its score must equal the sum of the stored
 * scorelevel1 to scorelevel12 settings, with missing ones counted as 0. Key 53 then closes the
 * page and returns to mode 0.
 */
package Basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import unnamed.GameManager;
import unnamed.Phone;

public class WinPageTest {

    @Test
    public void winPageAfterLevelTwelve() throws Exception {
        LawnGame game = Play.level(12);
        Play.finish(game);
        assertTrue(Phone.waitFor(() -> "youwinscreen".equals(Play.page())));
        int total = 0;
        for (int i = 1; i <= 12; i++) {
            String s = Play.setting("scorelevel" + i);
            total += s == null ? 0 : Integer.parseInt(s);
        }
        // The game's total score must match this sum.
        assertEquals(total, GameManager.getInstance().getScreen(0).getScore());
        assertTrue(Play.pageText().indexOf("Score: " + total) >= 0);
        Phone.press(53);
        assertTrue(Phone.waitFor(() -> Play.page() == null));
        assertEquals(0, GameManager.getInstance().getMode());
    }

}
