package unnamed;

/**
 * A bar of columns by rows cells at the bottom of the screen, filled in proportion to the
 * progress.
 */
public final class ProgressBar {
    private final ProgressShape shape;

    public ProgressBar(int columns, int rows, int cellWidth, int cellHeight, int screenHeight) {
        shape = new ProgressShape("progress");
        shape.padding = 2;
        shape.setFillMode(101);
        shape.resize(columns * cellWidth, rows * cellHeight);
        // Sits on the bottom edge: 2 rows of 8 on a screen 320 high puts it at y 304.
        shape.setPosition(0, screenHeight - rows * cellHeight);
    }

    public final ProgressShape getSprite() {
        return shape;
    }

    public final void setProgress(int done, int total) {
        // A total of 0 throws. 3 of 8 gives 37, because the division rounds down.
        shape.setProgress(done * 100 / total);
    }
}
