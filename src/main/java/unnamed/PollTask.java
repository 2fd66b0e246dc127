/*
 * Timer task that updates the hero on each run while it is moving, and skips the run entirely
 * while the game's pause flag is set.
 */
package unnamed;

import java.util.TimerTask;

final class PollTask extends TimerTask {
    private final Hero owner;

    PollTask(Hero owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (Basic.LawnGame.pause) {
            return;
        }
        if (owner.moving) {
            this.owner.update();
        }
    }
}
