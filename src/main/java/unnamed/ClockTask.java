package unnamed;

import java.util.TimerTask;

import Basic.LawnGame;

/**
 * Timer task that refreshes the LED clock digits and advances its counter unless the game is paused.
 */
final class ClockTask extends TimerTask {

    private final LedClock owner;

    ClockTask(LedClock clock) {
        this.owner = clock;
    }

    public final void run() {
        // A paused tick is dropped, not delayed, so the clock stands still while the game is
        // paused.
        if (LawnGame.pause) {
            return;
        }
        // The display is refreshed before the counter increments, so the value drawn is the one
        // from before this tick.
        LedClock.tick(owner);
        LedClock.nextSecond(owner);
    }
}
