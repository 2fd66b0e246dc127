package unnamed;

/**
 * A lawnmower that goes to and fro along one axis.
 */
public final class Mower extends GameSprite {
    private int startX;
    private int startY;
    private int distance;
    private int speed;
    private boolean vertical;
    private int travelled;

    public Mower(String path, int frameWidth, int frameHeight) {
        super(path, frameWidth, frameHeight);
    }

    /**
     * Column `column` of the layout holds, by row: start x, start y, the length of the path, the
     * speed in pixels per update, and the axis (0 across, 1 down).
     */
    public final void setLayout(int[][] layout, int column) {
        // Rows 0 to 4 of the layout must exist and have this column.
        startX = layout[0][column];
        startY = layout[1][column];
        distance = layout[2][column];
        speed = layout[3][column];
        vertical = layout[4][column] != 0;
        travelled = 0;
        setPosition(startX, startY);
    }

    /**
     * Moves one step along the path, turning back at either end, and shows the next frame.
     */
    public final void updateState() {
        travelled += speed;
        // Clamps at either end and turns around. With a distance of 50 and a speed of 20 the steps
        // are 20, 40, 50, then 30, 10, 0, then forward again.
        if (travelled <= 0 || travelled >= distance) {
            travelled = travelled <= 0 ? 0 : distance;
            speed = -speed;
        }
        if (vertical) {
            setPosition(startX, startY + travelled);
        } else {
            setPosition(startX + travelled, startY);
        }
        nextFrame();
    }
}
