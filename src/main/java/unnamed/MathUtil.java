package unnamed;

/**
 * Fixed-point numbers with 16 fraction bits. Every result is rounded toward zero.
 */
public final class MathUtil {
    public static final int ONE = 1 << 16;

    private MathUtil() {
    }

    /**
     * The fixed-point value of a / b.
     */
    public static int ratio(int a, int b) {
        // The long product keeps a * 65536 from overflowing. ratio(1, 4) is 16384. A b of 0 throws
        // ArithmeticException.
        return (int) ((long) a * ONE / b);
    }

    public static int toFixed(int value) {
        // Values outside -32768 to 32767 overflow an int.
        return value * ONE;
    }

    public static int multiply(int a, int b) {
        return (int) ((long) a * b / ONE);
    }

    public static int toInt(int fixed) {
        // Integer division rounds toward zero: -98304, which is -1.5, gives -1, not -2.
        return fixed / ONE;
    }
}
