/*
 * Timer task that passes each run straight on to the animation's update method.
 */
package unnamed;

import java.util.TimerTask;

final class TickTask extends TimerTask {
    private final Animation owner;

    TickTask(Animation owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.update();
    }
}
