package unnamed;

import java.util.Timer;

/**
 * A sprite that runs through its frames on its own timer.
 */
public final class Animation extends GameSprite {
    private final Timer timer;

    public Animation(String path, int frameWidth, int frameHeight) {
        super(path, frameWidth, frameHeight);
        timer = new Timer();
        TimerRegistry.getInstance().register(timer);
        // Runs its first tick at once, then one every 150 ms, until stop cancels the timer.
        timer.schedule(new TickTask(this), 0, 150);
    }

    public final void stop() {
        timer.cancel();
    }
}
