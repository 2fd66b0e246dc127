/*
 * Static helpers for tile grids and LED digit rows. They cover a corner-based collision test
 * against a map, membership and pixel-to-cell lookups, and writing symbol codes into row 0 of a
 * LedDisplay. They also split numbers into tile codes, where 10 draws a zero and 11 is a separator
 * placed before a two-digit suffix. A rank helper and a non-negative random number complete the
 * set.
 */
package unnamed;

import java.util.Random;

/**
 * Utility methods for manipulating digit (LED-style) grids.
 */
public final class DigitUtils {

    private static final Random random = new Random();

    public static boolean collides(int x, int y, int w, int h,
                                   int dx, int dy,
                                   int tileW, int tileH,
                                   int[] cornerColumns,
                                   int[][] map) {
        int col;
        boolean hit = false;
        // There are eight sample points. The first four shift the box by dx horizontally, and the
        // last four shift it by dy vertically. Each point becomes {column, row} by integer
        // division. With x=30, w=10, dx=5 and tileW=16, the shifted columns are 35/16=2 and
        // 45/16=2.
        int[][] corners = {
            {(x + dx) / tileW, y / tileH},
            {(x + dx) / tileW, (y + h) / tileH},
            {(x + dx + w) / tileW, y / tileH},
            {(x + dx + w) / tileW, (y + h) / tileH},
            {x / tileW, (y + dy) / tileH},
            {(x + w) / tileW, (y + dy) / tileH},
            {(x + w) / tileW, (y + dy + h) / tileH},
            {x / tileW, (y + dy + h) / tileH}
        };

        // A point whose map cell equals any listed value sets hit, and the loops do not stop
        // early. The map is indexed [row][col], so a point outside it throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < cornerColumns.length; ++i) {
            for (int c = 0; c < corners.length; ++c) {
                col = corners[c][0];
                int row = corners[c][1];
                if (map[row][col] == cornerColumns[i]) {
                    hit = true;
                }
            }
        }

        return hit;
    }

    public static void showDigits(LedDisplay display, int[] symbols) {
        // Symbols fill columns 0 onward of row 0. More symbols than the display has columns makes
        // setCell throw IndexOutOfBoundsException.
        for (int i = 0; i < symbols.length; ++i) {
            display.setCell(i, 0, symbols[i]);
        }
    }

    public static boolean contains(int row, int col, int[] data, int[][] grid) {
        boolean found = false;
        for (int i = 0; i < data.length; ++i) {
            if (grid[row][col] == data[i]) {
                found = true;
                break;
            }
        }
        return found;
    }

    public static int[] cellOf(int x, int y, int tileWidth, int tileHeight) {
        // The row comes first: x=40, y=20 with 16-pixel tiles gives {1, 2}.
        int[] xy = new int[] {y / tileHeight, x / tileWidth};
        return xy;
    }

    public static int[] toDigits(int value) {
        int c = 0;
        int d = 0;
        int u = 0;
        int m = 0;

        int[] temp = new int[4];

        // The value is split into thousands, hundreds, tens and units, which fits values from 0 to
        // 9999.
        m = value / 1000;
        c = (value - (m * 1000)) / 100;
        d = (value - ((m * 1000) + (c * 100))) / 10;
        u = value - ((m * 1000) + (c * 100) + (d * 10));

        temp[0] = m;
        temp[1] = c;
        temp[2] = d;
        temp[3] = u;

        int[] result = new int[4];
        boolean skipZeros = true;
        int index = 0;

        // 10 is the tile index used for a zero digit
        if (value != 0) {
            // Leading zeros are dropped, and later zeros become 10. Unused slots stay 0, which
            // LedDisplay leaves blank. For example, 305 splits into {0,3,0,5} and becomes
            // {3,10,5,0}, while 0 becomes {10,0,0,0}.
            for (int i = 0; i < temp.length; ++i) {
                if (temp[i] != 0) {
                    skipZeros = false;
                    result[index] = temp[i];
                    ++index;
                } else if (temp[i] == 0 && !skipZeros) {
                    result[index] = 10;
                    ++index;
                }
            }
        } else {
            result[0] = 10;
        }
        return result;
    }

    /**
     * Builds the digits of length, then separator 11, then the two suffix digits, dropping leading
     * zeros. Length 5 with suffix 30 gives temp {0,0,0,5,11,3,0} and result {5,11,3,10,0,0,0}.
     */
    public static int[] withSuffix(int length, int suffixCode) {
        int m = length / 1000;
        int c = (length - (m * 1000)) / 100;
        int d = (length - ((m * 1000) + (c * 100))) / 10;
        int u = length - ((m * 1000) + (c * 100) + (d * 10));
        int suffixD = suffixCode / 10;
        int suffixU = suffixCode - (suffixD * 10);

        int[] temp = new int[7];

        temp[0] = m;
        temp[1] = c;
        temp[2] = d;
        temp[3] = u;
        temp[4] = 11;
        temp[5] = suffixD;
        temp[6] = suffixU;

        int[] result = new int[7];
        boolean skipZeros = true;
        int index = 0;

        for (int i = 0; i < temp.length; ++i) {
            // When the units digit of length is zero while zeros are still being skipped, skipping
            // stops so the length shows as a single 10. Length 0 therefore starts the result with
            // 10.
            if (skipZeros && i == temp.length - 4 && temp[i] == 0) {
                skipZeros = false;
            }

            if (temp[i] != 0) {
                skipZeros = false;
                result[index] = temp[i];
                ++index;
            } else if (temp[i] == 0 && !skipZeros) {
                result[index] = 10;
                ++index;

                // A zero suffix tens digit is written and then overwritten by the units digit.
                // Length 0 with suffix 5 gives {10,11,5,0,0,0,0}.
                if (i == temp.length - 2 && temp[i] == 0) {
                    --index;
                }
            }
        }

        return result;
    }

    /**
     * Sorts the caller's array ascending in place with a bubble sort. result[i] becomes the
     * original index of the i-th smallest value. Matched copies are set to -50, so equal values
     * get distinct indices. For example, {30,10,20} gives {1,2,0}.
     */
    public static int[] rankOf(int[] input) {
        int[] temp = new int[input.length];
        int[] result = new int[input.length];

        for (int i = 0; i < temp.length; ++i) {
            temp[i] = input[i];
        }

        for (int i = 0; i < input.length; ++i) {
            for (int j = input.length - 1; j > i; --j) {
                if (input[j - 1] > input[j]) {
                    int x = input[j - 1];
                    input[j - 1] = input[j];
                    input[j] = x;
                }
            }
        }

        for (int i = 0; i < input.length; ++i) {
            for (int j = 0; j < input.length; ++j) {
                if (temp[j] == input[i]) {
                    result[i] = j;
                    temp[j] = -50;
                    break;
                }
            }
        }

        return result;
    }

    public static int randomInt(int upperBound) {
        // The unsigned shift clears the sign bit, so the result lies in 0 to upperBound-1. An
        // upperBound of 0 throws ArithmeticException.
        return (random.nextInt() >>> 1) % upperBound;
    }
}
