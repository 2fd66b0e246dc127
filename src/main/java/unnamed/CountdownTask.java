/*
 * Timer task that steps the hero's frame count on each run, marking the hero finished and
 * cancelling itself once the count reads zero, otherwise updating it.
 */
package unnamed;

import java.util.TimerTask;

final class CountdownTask extends TimerTask {
    private final Hero owner;

    CountdownTask(Hero owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        Hero.getAndDecrementFrames(owner);
        if (Hero.getFramesLeft(owner) == 0) {
            Hero.markFinished(owner, true);
            this.cancel();
        } else {
            this.owner.update();
        }
    }
}
