package Basic;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import unnamed.Hero;
import unnamed.Phone;

public class SlideTest {

    @Test
    public void stepsOntoIceSlideTheHeroAcrossIt() throws Exception {
        // level 5 has ice on rows 5 to 7; the hero's feet stand on row 8, below it
        LawnGame game = Play.level(5);
        final Hero hero = Play.hero(game);
        synchronized (Play.canvas()) {
            // The feet are 26 px below y, so they land at 8 * 15 + 2 = 122, which is on row 8.
            hero.setPosition(7 * 15 - 4, 8 * 15 + 2 - 26);
        }
        Phone.hold(-1, 200);
        // a walk of 200 ms moves about 12 px; the ice carries the hero past its top row
        assertTrue(Phone.waitFor(() -> hero.getY() < 5 * 15 - 26 && !hero.isBlocked()));
    }
}
