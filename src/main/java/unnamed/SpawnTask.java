package unnamed;

import java.util.TimerTask;

import Basic.LawnGame;

/**
 * Timer task that runs the owner's spawn step unless the game is paused.
 */
final class SpawnTask extends TimerTask {

    private final TrafficSpawner owner;
    private boolean spawned;

    SpawnTask(TrafficSpawner spawner) {
        this.owner = spawner;
    }

    public final void run() {
        // A paused tick is skipped and tried again on the next one; after the first vehicle,
        // update spawns the rest.
        if (LawnGame.pause || spawned) {
            return;
        }
        owner.spawn(TrafficSpawner.getLane(owner));
        // Every later run of this task returns at once.
        spawned = true;
    }
}
