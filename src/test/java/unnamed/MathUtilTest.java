package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MathUtilTest {

    /**
     * The hero's speed decays by 0.98 a step; rounding toward zero lets a negative speed reach 0.
     */
    @Test
    public void decayRoundsTowardZeroAndEnds() {
        int speed = MathUtil.toFixed(-3);
        // -3 × 0.98 = -2.94, which truncates to -2; rounding down would give -3 and the loop would
        // never end.
        assertEquals(-2, MathUtil.toInt(MathUtil.multiply(speed, MathUtil.ratio(98, 100))));
        int steps = 0;
        while (MathUtil.toInt(speed) != 0) {
            speed = MathUtil.multiply(speed, MathUtil.ratio(98, 100));
            steps++;
        }
        assertEquals(55, steps);
        // Multiplying by ONE gives the same fixed-point value.
        assertEquals(speed, MathUtil.multiply(speed, MathUtil.ONE));
    }
}
