/*
 * Unit tests for the helpers behind the game's displays: DigitUtils number packing, ranking and
 * tile probes; LedDisplay bounds checks and extras; LedClock counting under the game's pause and
 * its own; LifeCounter cells and animation; and TimerRegistry cancelling. Tests that paint first
 * start the emulator with Phone.start(null) and load the LED image into ImageCache.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Timer;
import java.util.TimerTask;

import org.junit.Test;

import Basic.LawnGame;

public class DigitTest {

    @Test
    public void digitUtilsPackDigitsRankAndProbeTiles() {
        // Each digit 0 is stored as 10 and unused places are padded with 0, so 305 gives 3, 10, 5,
        // 0, and 0 alone gives 10.
        assertArrayEquals(new int[] {3, 10, 5, 0}, DigitUtils.toDigits(305));
        assertArrayEquals(new int[] {10, 0, 0, 0}, DigitUtils.toDigits(0));
        // 120 packs as 1, 2, 10, then 11, then the suffix digit 5, padded to seven places; (0, 12)
        // gives 10, 11, 1, 2.
        assertArrayEquals(new int[] {1, 2, 10, 11, 5, 0, 0}, DigitUtils.withSuffix(120, 5));
        assertArrayEquals(new int[] {10, 11, 1, 2, 0, 0, 0}, DigitUtils.withSuffix(0, 12));
        int[] values = {5, 1, 5, 3};
        // rankOf sorts values in place and returns each sorted place's original index. {5, 1, 5,
        // 3} sorts to {1, 3, 5, 5} from indices 1, 3, 0, 2, so the equal 5s keep their order.
        assertArrayEquals(new int[] {1, 3, 0, 2}, DigitUtils.rankOf(values));
        assertArrayEquals(new int[] {1, 3, 5, 5}, values);

        int[][] map = {{1, 1, 1}, {1, 7, 1}, {1, 1, 1}};
        assertTrue(DigitUtils.collides(2, 17, 5, 5, 14, 0, 15, 15, new int[] {9, 7}, map));
        assertFalse(DigitUtils.collides(2, 17, 5, 5, 0, 0, 15, 15, new int[] {7}, map));
        // The second argument comes first: 16 / 15 = 1, then 31 / 15 = 2.
        assertArrayEquals(new int[] {1, 2}, DigitUtils.cellOf(31, 16, 15, 15));
        // map[1][1] is 7, which is in the list, while map[0][0] is 1, which is not.
        assertTrue(DigitUtils.contains(1, 1, new int[] {9, 7}, map));
        assertFalse(DigitUtils.contains(0, 0, new int[] {7}, map));
        boolean[] seen = new boolean[3];
        // With 200 draws, missing any of 0, 1 or 2 has a chance of about 3 x (2/3)^200.
        for (int i = 0; i < 200; i++) {
            seen[DigitUtils.randomInt(3)] = true;
        }
        assertArrayEquals(new boolean[] {true, true, true}, seen);
    }

    @Test
    public void ledDisplayChecksCellsAndExtras() throws Exception {
        Phone.start(null);
        ImageCache.getInstance().load("/image/LED_digit.png");
        LedDisplay display = new LedDisplay(3, 1, "/image/LED_digit.png", 15, 15);
        display.setCell(0, 0, 12);
        // The first try uses column 3 of the three-column display; the others put 13 and -1 into
        // column 1. Each must throw, while 12 is accepted.
        int[] bad = {3, 13, -1};
        for (int i = 0; i < bad.length; i++) {
            try {
                display.setCell(i == 0 ? 3 : 1, 0, i == 0 ? 1 : bad[i]);
                fail();
            } catch (IndexOutOfBoundsException expected) {
            }
        }
        // addExtra hands out -1, -2 in order, and that handle serves as a cell value in setCell
        // and as an index in setExtra.
        assertEquals(-1, display.addExtra(4));
        assertEquals(-2, display.addExtra(5));
        display.setCell(1, 0, -2);
        display.setExtra(-2, 6);
        try {
            // -3 was never added.
            display.setExtra(-3, 1);
            fail();
        } catch (IndexOutOfBoundsException expected) {
        }
        javax.microedition.lcdui.Image image = javax.microedition.lcdui.Image.createImage(45, 15);
        display.paint(image.getGraphics());
        int[] rgb = new int[45];
        // Row 7 crosses the middle of the cells; x 7, 22 and 37 fall in columns 0, 1 and 2.
        image.getRGB(rgb, 0, 45, 0, 7, 45, 1);
        assertEquals(0xFF5050, rgb[7] & 0xFFFFFF);
        assertEquals(0xFF5050, rgb[22] & 0xFFFFFF);
        assertEquals(0xFFFFFF, rgb[37] & 0xFFFFFF);
    }

    @Test
    public void ledClockCountsWhileTheGameRunsAndBlends() throws Exception {
        Phone.start(null);
        ImageCache.getInstance().load("/image/LED_digit.png");
        final LedClock clock = new LedClock(4, 1, 15, 15, 0);
        clock.getTimeImage();
        clock.getDisplay();
        clock.setPaused(true);
        // start counts even though setPaused(true) came first, as the later check from 3 to 5 also
        // shows.
        clock.start();
        assertTrue(Phone.waitFor(() -> clock.getSeconds() == 2));
        // The static LawnGame.pauseGame also halts this standalone clock: it stays at 2 for 1.5 s.
        LawnGame.pauseGame();
        Thread.sleep(1500);
        assertEquals(2, clock.getSeconds());
        LawnGame.resumeGame();
        assertTrue(Phone.waitFor(() -> clock.getSeconds() == 3));
        // the clock's own pause stops the count, and start runs one count again
        clock.setPaused(true);
        Thread.sleep(1200);
        assertEquals(3, clock.getSeconds());
        clock.start();
        Thread.sleep(1500);
        assertEquals(5, clock.getSeconds());
        clock.stop();
        // Weight 1 of 2 halves each channel, so 0xFF gives 0x7F for red and blue; weight 0 returns
        // the second colour.
        assertEquals(0x7F007F, LedClock.blend(0xFF0000, 0x0000FF, 1, 2));
        assertEquals(0x0000FF, LedClock.blend(0xFF0000, 0x0000FF, 0, 2));
    }

    @Test
    public void lifeCounterLightsFromTheRightAndAnimates() throws Exception {
        Phone.start(null);
        ImageCache.getInstance().load("/image/LED_life.png");
        LifeCounter lives = new LifeCounter(5, 1, 15, 15, 2, 1, new int[] {2, 3}, 240);
        LedDisplay display = lives.getDisplay();
        // 240 - 5 x 15 = 165, so the five cells end at the 240 px width.
        assertEquals(165, display.getX());
        assertArrayEquals(new int[] {1, 1, 1, -1, -1}, ((int[][]) Phone.get(display, "cells"))[0]);
        lives.setRemaining(7);
        // Seven remaining, more than the five cells, leaves every cell at -1.
        assertArrayEquals(new int[] {-1, -1, -1, -1, -1}, ((int[][]) Phone.get(display, "cells"))[0]);
        lives.advance();
        // Each advance steps extra 1 through the frame list {2, 3}: first 3, then 2.
        assertEquals(3, ((int[]) Phone.get(display, "extras"))[1]);
        lives.advance();
        assertEquals(2, ((int[]) Phone.get(display, "extras"))[1]);
    }

    @Test
    public void timerRegistryCancelsEveryTimer() {
        Timer a = new Timer();
        Timer b = new Timer();
        TimerRegistry.getInstance().register(a);
        TimerRegistry.getInstance().register(b);
        // After cancelAll, both timers reject schedule with IllegalStateException, as a cancelled
        // java.util.Timer does.
        TimerRegistry.getInstance().cancelAll();
        Timer[] timers = {a, b};
        for (int i = 0; i < timers.length; i++) {
            try {
                timers[i].schedule(new TimerTask() {
                    public void run() {
                    }
                }, 10);
                fail();
            } catch (IllegalStateException expected) {
            }
        }
    }
}
