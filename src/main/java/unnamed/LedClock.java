/*
 * Shows a seconds count as four LED digits next to a label image, advanced by a Timer running
 * ClockTask. getTimeImage must run before getDisplay, which places the display at the label's
 * right edge. No counting happens until setPaused swaps in a fresh timer and start schedules
 * ClockTask on it once a second. On each tick, ClockTask redraws the digits and increments the
 * count.
 */
package unnamed;

import java.util.Timer;

/**
 * LED-style clock showing a seconds counter that a timer advances once per second.
 */
public class LedClock {

    private LedDisplay display;
    private GameSprite timeImage;
    private Timer timer;
    private int seconds;
    private boolean paused;
    private int[] digits;
    private int cols;
    private int rows;
    private int cellWidth;
    private int cellHeight;
    private int offsetX;
    private int offsetY;

    /**
     * The position and cell-size arguments are not used: the grid is always 4 by 1 with 15-pixel
     * cells. The timer is created but nothing is scheduled on it.
     */
    public LedClock(int x, int y, int cellWidth, int cellHeight, int startSeconds) {
        this.cols = 4;
        this.rows = 1;
        this.cellWidth = 15;
        this.cellHeight = 15;

        this.seconds = startSeconds;
        this.offsetX = 0;
        this.offsetY = 0;

        paused = false;
        this.timer = new Timer();
        TimerRegistry.getInstance().register(timer);
    }

    public final LedDisplay getDisplay() {
        if (this.display == null) {
            this.display = new LedDisplay(cols, rows,
                    "/image/LED_digit.png", cellWidth, cellHeight);
            this.updateDigits();
            // timeImage must already exist, or this dereference throws NullPointerException.
            this.display.setPosition(timeImage.getWidth(), 0);
        }
        return this.display;
    }

    public final GameSprite getTimeImage() {
        if (this.timeImage == null) {
            timeImage =
                    new GameSprite("/image/LED_time.png");
            timeImage.setPosition(0, 0);
        }
        return this.timeImage;
    }

    private void updateDigits() {
        this.digits = DigitUtils.toDigits(this.seconds);
        DigitUtils.showDigits(this.display, this.digits);
    }

    public final int getSeconds() {
        return this.seconds;
    }

    public final void stop() {
        this.timer.cancel();
    }

    public final void start() {
        // paused starts false, so start does nothing until setPaused has run. This also keeps a
        // second start from scheduling a second task.
        if (this.paused) {
            this.timer.schedule(new ClockTask(this), 0L, 1000L);
            this.paused = false;
        }
    }

    public final void setPaused(boolean pause) {
        // The argument is ignored; this always marks the clock as paused. Its count stops with the
        // timer, and start counts on a new one.
        this.timer.cancel();
        // A cancelled java.util.Timer rejects new tasks, so a new one is created and registered
        // for the next start.
        this.timer = new Timer();
        TimerRegistry.getInstance().register(timer);
        this.paused = true;
    }

    static void tick(LedClock clock) {
        clock.updateDigits();
    }

    static int nextSecond(LedClock clock) {
        // Returns the count from before the increment.
        return clock.seconds++;
    }

    private LedClock() {
    }

    /**
     * Mixes each RGB channel linearly: phase equal to total gives colorA, and phase 0 gives
     * colorB. For example, 0xFF0000 and 0x0000FF with phase 1 of 4 give r=63 and b=191, so
     * 0x3F00BF. Alpha is dropped, and a total of 0 throws ArithmeticException.
     */
    public static int blend(int colorA, int colorB, int phase, int total) {
        int r = (((colorA >> 16 & 0xFF) * phase) + ((colorB >> 16 & 0xFF) * (total - phase))) / total;
        int g = (((colorA >> 8 & 0xFF) * phase) + ((colorB >> 8 & 0xFF) * (total - phase))) / total;
        int b = ((colorA & 0xFF) * phase + (colorB & 0xFF) * (total - phase)) /
                total;

        return r << 16 | g << 8 | b;
    }
}
