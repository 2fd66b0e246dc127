/*
 * Timer task that, on each run, calls the owner's completion callback if one is set; with no
 * callback a run does nothing.
 */
package unnamed;

import java.util.TimerTask;

final class ExpiryTask extends TimerTask {
    private final TimedResource owner;

    ExpiryTask(TimedResource owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (owner.callback != null) {
            owner.callback.onComplete();
        }
    }
}
