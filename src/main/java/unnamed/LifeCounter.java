/*
 * Shows remaining lives in a five-cell LedDisplay built from the life sheet. Each cell holds
 * either -1, a handle whose tile cycles through blinkSequence, or litValue. getDisplay builds the
 * display lazily, allocates that handle, fills the cells and right-aligns the display to the
 * available width. setRemaining and advance need getDisplay to have run first.
 */
package unnamed;

/**
 * LED counter used to display remaining lives with a cycling animation frame.
 */
public final class LifeCounter {

    private LedDisplay display;
    private int[][] lifeGrid;
    private int sequenceLength;
    private int sequenceIndex = 0;
    private int sequenceHandle;
    private int cellValue;
    private int remaining;
    private int[] sequence;
    private int litValue;
    private int cellWidth;
    private int cellHeight;
    private int cols;
    private int rows;
    private int initialRemaining;
    private int rightX;

    public LifeCounter(int labelX, int labelY, int clockX, int clockY, int remaining, int treeGap,
            int[] blinkSequence, int availableWidth) {
        // Only remaining, blinkSequence and availableWidth are used; the position, gap and clock
        // arguments are ignored.
        this.initialRemaining = remaining;
        this.cols = 5;
        this.rows = 1;
        this.cellWidth = 15;
        this.cellHeight = 15;
        this.litValue = 1;
        this.sequence = blinkSequence;
        this.rightX = availableWidth;

        sequenceLength = sequence.length;
        cellValue = litValue;
        lifeGrid = new int[rows][cols];
    }

    public final LedDisplay getDisplay() {
        if (display == null) {
            display = new LedDisplay(cols, rows, "/image/LED_life.png", cellWidth, cellHeight);
            // This is the display's first extra, so the handle is -1, which is the value
            // setRemaining writes for each life.
            sequenceHandle = display.addExtra(sequence[0]);
            setRemaining(initialRemaining);
            display.setPosition(rightX - display.getWidth(), 0);
        }
        return display;
    }

    public final void setRemaining(int remaining) {
        this.remaining = remaining;

        // Cells fill from the right, and the remaining field is used up as a countdown. With 2
        // lives the row becomes {1,1,1,-1,-1}. Lives beyond five are not shown.
        for (int r = rows - 1; r >= 0; --r) {
            for (int c = cols - 1; c >= 0; --c) {
                if (this.remaining > 0) {
                    cellValue = -1;
                    --this.remaining;
                } else {
                    cellValue = litValue;
                }
                lifeGrid[r][c] = cellValue;
                display.setCell(c, r, lifeGrid[r][c]);
            }
        }
    }

    public final void advance() {
        ++sequenceIndex;
        // The index wraps to 0 after the last entry; a 3-entry sequence goes 0, 1, 2, 0. Every
        // life cell changes tile together through the shared handle.
        if (sequenceIndex > sequenceLength - 1) {
            sequenceIndex = 0;
        }

        display.setExtra(sequenceHandle, sequence[sequenceIndex]);
    }
}
