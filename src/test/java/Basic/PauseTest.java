/*
 * Checks that the MIDlet's pauseApp freezes level 1's clock, the first road's cars and the hero,
 * and that startApp resumes them. A pause before the first car appears holds that car back. A
 * later pause keeps clock seconds, car x and hero y unchanged through 1.3 s of held key -1. After
 * startApp, the same hold moves all three.
 */
package Basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;
import org.microemu.MIDletBridge;

import unnamed.Hero;
import unnamed.LedClock;
import unnamed.Phone;
import unnamed.Projectile;
import unnamed.TrafficSpawner;

public class PauseTest {

    @Test
    public void pauseAppStopsClockTrafficAndHeroStartAppResumes() throws Exception {
        LawnGame game = Play.level(1);
        Hero hero = Play.hero(game);
        LedClock clock = (LedClock) Phone.get(game, "timer");
        Vector cars = ((TrafficSpawner) ((Vector) Phone.get(game, "cars")).elementAt(0)).getVehicles();
        // paused before the first car's delay (300 ms) is over: the car comes after the pause
        MIDletBridge.getMIDletAccess().pauseApp();
        // 500 ms is longer than the 300 ms delay, so an empty lane shows the pause stopped the
        // delay.
        Thread.sleep(500);
        assertEquals(0, cars.size());
        MIDletBridge.getMIDletAccess().startApp();
        // A step starts the clock, which stays at 0 until the hero walks.
        Phone.press(-1);
        assertTrue(Phone.waitFor(() -> clock.getSeconds() > 0 && cars.size() > 0));

        MIDletBridge.getMIDletAccess().pauseApp();
        Thread.sleep(200);
        int seconds = clock.getSeconds();
        int carX = ((Projectile) cars.elementAt(0)).getX();
        int heroY = hero.getY();
        Phone.hold(-1, 1300);
        assertEquals(seconds, clock.getSeconds());
        assertEquals(carX, ((Projectile) cars.elementAt(0)).getX());
        assertEquals(heroY, hero.getY());

        MIDletBridge.getMIDletAccess().startApp();
        Phone.hold(-1, 1300);
        assertTrue(clock.getSeconds() > seconds);
        // Cars drive left, so a running lane lowers x.
        assertTrue(((Projectile) cars.elementAt(0)).getX() < carX);
        // Key -1 walks the hero up, lowering y.
        assertTrue(hero.getY() < heroY);
    }
}
