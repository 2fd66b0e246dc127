package Basic;

import java.util.Vector;

import com.jarbull.efw.manager.ActivationManager;
import com.jarbull.efw.manager.EMidlet;

import unnamed.GameManager;
import unnamed.Hero;
import unnamed.Phone;
import unnamed.Projectile;
import unnamed.Resource;
import unnamed.TrafficSpawner;

/**
 * Test helper: plays Basic.Main in MicroEmulator's headless device.
 */
final class Play {

    /** Starts the game and chooses level n from the list; past level 3 the test activates. */
    static LawnGame level(int n) throws Exception {
        Phone.start("Basic.Main");
        // Helpers ignore waitFor's result. A timeout shows up in the caller's later asserts.
        Phone.waitFor(() -> GameManager.getInstance().getScreen(0) != null);
        LawnGame game = (LawnGame) GameManager.getInstance().getScreen(0);
        // Levels past 3 need activation. Setting state to 1 skips the activation page.
        if (n > 3) {
            Phone.set(ActivationManager.getInstance(), "state", Integer.valueOf(1));
        }
        // levelChoice is zero-based, so level n is entry n - 1.
        Phone.set(game, "levelChoice", Integer.valueOf(n - 1));
        Phone.press(-5);
        Phone.waitFor(() -> GameManager.getInstance().getMode() == 1);
        // the key is handled under the canvas lock: once it is free, the level is built
        synchronized (canvas()) {
            return game;
        }
    }

    static Object canvas() {
        return EMidlet.getInstance().getUserCanvas();
    }

    static Hero hero(LawnGame game) {
        return (Hero) Phone.get(game, "player");
    }

    /** Walks a step, which starts the clock, then takes every star and stands on the exit. */
    static void finish(LawnGame game) throws Exception {
        Phone.press(-1);
        // Waiting for the clock to run means the score's seconds are really counted.
        Phone.waitFor(() -> !((Boolean) Phone.get(Phone.get(game, "timer"), "paused")).booleanValue());
        synchronized (canvas()) {
            Hero hero = hero(game);
            // Advancing the step count up to the number of stars counts every star as taken.
            while (hero.getStepCount() < ((int[][]) Phone.get(game, "stars")).length) {
                hero.advanceStep();
            }
            // (90, 22) is the exit.
            hero.setPosition(6 * 15, 22);
        }
    }

    /** The key after a finished level: waits until the next level is built. */
    static void next(LawnGame game) throws Exception {
        final Hero done = hero(game);
        Phone.press(53);
        // A different Hero object means the next level is being built. The empty block below then
        // waits for the handler to release the canvas lock.
        Phone.waitFor(() -> hero(game) != done);
        synchronized (canvas()) {
        }
    }

    /** Stands the hero's feet on the first car of the first road. */
    static void hitByCar(final LawnGame game, Hero hero) throws Exception {
        final Vector cars = ((TrafficSpawner) ((Vector) Phone.get(game, "cars")).elementAt(0)).getVehicles();
        // Wait for a car whose x is between 20 and 180.
        Phone.waitFor(() -> vehicle(cars, 20, 180) != null);
        synchronized (canvas()) {
            Projectile car = vehicle(cars, 20, 180);
            hero.setPosition(car.getX() + 10, car.getY() - 3);
        }
    }

    /** A vehicle of the lane whose x lies in from..to, or null. */
    static Projectile vehicle(Vector vehicles, int from, int to) {
        // The search runs from the end, so the last-added match is returned.
        for (int i = vehicles.size() - 1; i >= 0; i--) {
            Projectile vehicle = (Projectile) vehicles.elementAt(i);
            if (vehicle.getX() >= from && vehicle.getX() <= to) {
                return vehicle;
            }
        }
        return null;
    }

    /** The title of the open page, or null. */
    static String page() {
        // Reads the canvas's page field directly.
        Resource page = (Resource) Phone.get(canvas(), "page");
        return page == null ? null : page.getTitle();
    }

    static String pageText() throws InterruptedException {
        // The pause lets the page set its action text after it opens.
        Thread.sleep(200);
        return (String) Phone.get(Phone.get(Phone.get(canvas(), "page"), "action"), "text");
    }

    static String setting(String key) {
        return EMidlet.getInstance().getSettings().get(key);
    }
}
