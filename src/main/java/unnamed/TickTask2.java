package unnamed;

import java.util.TimerTask;

import Basic.LawnGame;

/**
 * Timer task that runs the owner's spawn step unless the game is paused.
 */
final class TickTask2 extends TimerTask {

    private final TrafficSpawner owner;

    TickTask2(TrafficSpawner spawner) {
        this.owner = spawner;
    }

    public final void run() {
        // Paused ticks are skipped rather than queued.
        if (LawnGame.pause) {
            return;
        }
        owner.spawn(TrafficSpawner.getLane(owner));
    }
}
