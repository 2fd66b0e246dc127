package unnamed;

/**
 * A vehicle crossing the map on one lane: a car, a raft or a tram.
 */
public final class Projectile extends GameSprite {
    /** Set once the vehicle has left the map. */
    public boolean expired;

    private int speed;
    private int limit;
    private boolean started;

    public Projectile(String path, int frameWidth, int frameHeight) {
        super(path, frameWidth, frameHeight);
    }

    /**
     * Lane tables: pattern row 1 is the spawn rule (0 enters at the right moving left, 1 at the
     * left moving right) and row 2 the lane's y; speeds row 0 is the speed in pixels per update and
     * row 1 the frame.
     */
    public final void setup(int[][] pattern, int width, int height, int lane, int[][] speeds) {
        // The map width that a right-moving vehicle must pass to expire.
        limit = width;
        speed = speeds[0][lane];
        setFrame(speeds[1][lane]);
        if (pattern[1][lane] == 0) {
            speed = -speed;
            // A left-mover starts at x = width, just past the right edge.
            setPosition(width, pattern[2][lane]);
        } else {
            // A right-mover starts one sprite width left of 0, wholly off the map.
            setPosition(-getWidth(), pattern[2][lane]);
        }
    }

    /**
     * As above; the frame comes from row 0 of tiles.
     */
    public final void setup(int[][] pattern, int width, int height, int lane, int[][] speeds, int[][] tiles) {
        setup(pattern, width, height, lane, speeds);
        // Replaces the frame set from speeds row 1.
        setFrame(tiles[0][lane]);
    }

    public final void start() {
        started = true;
    }

    /**
     * Moves one update's distance; a vehicle that is wholly past the map edge expires.
     */
    public final void step() {
        if (!started) {
            // Stays in place until start is called.
            return;
        }
        move(speed, 0);
        // Expires only when wholly outside. A left-mover 40 wide expires once x drops below -40; a
        // right-mover expires once x passes the width.
        if (speed < 0 ? getX() + getWidth() < 0 : getX() > limit) {
            expired = true;
        }
    }

    /**
     * Signed pixels per update.
     */
    public final int getSpeed() {
        return speed;
    }
}
