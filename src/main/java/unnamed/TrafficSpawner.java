package unnamed;

import java.util.Timer;
import java.util.Vector;

/**
 * Spawns vehicles on a lane
 */
public final class TrafficSpawner {

    /**
     * Game frame
     */
    private Board view;

    /**
     * Refresh timer
     */
    private java.util.Timer timer;

    /**
     * Car properties (initial position,speed and pause time between spawns)
     */
    private int[][] pattern;
    private int[][] speeds;
    private int[][] tiles;
    private int mode;

    /**
     * Spawn trigger
     */
    private int trigger;

    /**
     * Vehicles collection
     */
    private Vector vehicles;

    /**
     * Current vehicle
     */
    private Projectile current;

    /**
     * Current lane
     */
    private int lane;

    /**
     * Gap between vehicles on same lane
     */
    private int gap;

    /**
     * Delay before car spawn
     */
    private int delay;

    /** Vehicle type */
    private int kind;

    /**
     * Frame dimensions
     */
    private int width;
    private int height;

    /** All renderable objects (for sorting) */
    public static Vector objects = new Vector();

    /**
     * Create a new spawner
     *
     * @param view   Game frame
     * @param index  Lane index
     * @param pattern Lanes properties
     * @param speeds  Speeds per level
     * @param tiles  Additional lane data for trams
     * @param delay  Spawn delay
     * @param gap    Gap between vehicles on same lane
     * @param width  Frame width
     * @param height Frame height
     */
    public TrafficSpawner(final Board view, final int index, final int[][] pattern, final int[][] speeds, final int[][] tiles, final int delay, final int gap, final int width, final int height) {
        this.view = view;
        this.lane = index;
        this.pattern = pattern;
        this.speeds = speeds;
        this.tiles = tiles;
        this.delay = delay;
        this.gap = gap;
        this.width = width;
        this.height = height;
        this.mode = 3;
        this.vehicles = new Vector();

        // Spawn first vehicle after the delay, or on the first tick after a pause
        timer = new java.util.Timer();
        TimerRegistry.getInstance().register(timer);
        timer.schedule(new SpawnTask(this), delay, 100);
    }

    /**
     * Set vehicle type
     *
     * @param k Vehicle type (0 car, 1 raft, 2 tram)
     */
    public final void setKind(final int k) {
        this.kind = k;
    }

    /**
     * Spawn a new vehicle once the last one has moved far enough
     */
    public final void update() {
        // The decision depends on the last spawned vehicle, so at least one must already exist.
        if (vehicles.size() == 0) {
            return;
        }
        // pattern[1][lane] picks the rule: 0 spawns once the last vehicle's right edge is more
        // than gap from the frame's right edge (width 240, gap 40: right edge below 200); 1 spawns
        // once its left edge passes gap; any other value never spawns.
        trigger = pattern[1][this.lane];
        Projectile last = (Projectile) vehicles.elementAt(vehicles.size() - 1);
        switch (trigger) {
            case 0:
                if (last.getX() + last.getWidth() < this.width - gap) {
                    spawn(lane);
                }
                break;
            case 1:
                if (last.getX() > gap) {
                    spawn(lane);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Stop car spawns
     */
    public final void stop() {
        // A cancelled java.util.Timer cannot schedule again, so a stopped spawner cannot spawn
        // again.
        this.timer.cancel();
    }

    /**
     * Add new vehicle
     */
    public final void spawn(final int index) {
        this.current = null;
        // kind must be 0, 1 or 2; any other value leaves current null when start() is called. Cars
        // and trams are registered for depth sorting; rafts are not.
        switch (this.kind) {
            case 0:
                // Frame width is the image width over the frame count: 14 for cars, 6 for rafts, 4
                // for trams.
                this.current = new Projectile("/image/car.png", ImageCache.getInstance().getImage("/image/car.png").getWidth() / 14, ImageCache.getInstance().getImage("/image/car.png").getHeight());
                this.current.defineCollisionRectangle(0, 8, 53, 28);
                this.current.setup(this.pattern, this.width, this.height, index, this.speeds);
                objects.addElement(this.current);
                break;
            case 1:
                this.current = new Projectile("/image/raft.png", ImageCache.getInstance().getImage("/image/raft.png").getWidth() / 6, ImageCache.getInstance().getImage("/image/raft.png").getHeight());
                this.current.setup(this.pattern, this.width, this.height, index, this.speeds);
                break;
            case 2:
                final int w = ImageCache.getInstance().getImage("/image/tram.png").getWidth() >> 2;
                final int h = ImageCache.getInstance().getImage("/image/tram.png").getHeight();
                this.current = new Projectile("/image/tram.png", w, h);
                // Tram collisions leave out the top 50 pixels of the frame.
                this.current.defineCollisionRectangle(0, 50, w, h - 50);
                this.current.setup(this.pattern, this.width, this.height, index, this.speeds, this.tiles);
                objects.addElement(this.current);
                break;
            default:
                break;
        }
        this.current.start();
        this.vehicles.addElement(current);
        this.view.addVehicle(this.current);
    }

    /**
     * Get spawned vehicles
     */
    public final Vector getVehicles() {
        return this.vehicles;
    }

    /** Sort registered objects by depth and reorder them on the board */
    public static void drawSorted(Board board) {
        // Each object is keyed by its bottom edge, y plus height; objects of other types keep key
        // 0.
        int[] arr = new int[objects.size()];
        int count = objects.size();
        for (int i = 0; i < count; i++) {
            if (objects.elementAt(i) instanceof LedDisplay) {
                LedDisplay d = (LedDisplay) objects.elementAt(i);
                arr[i] = d.getY() + d.getHeight();
            } else if (objects.elementAt(i) instanceof GameSprite) {
                GameSprite d = (GameSprite) objects.elementAt(i);
                arr[i] = d.getY() + d.getHeight();
            }
        }
        int[] index = DigitUtils.rankOf(arr);
        // The object at sorted position i gets depth count - 1 - i, so position 0 gets the highest
        // depth.
        for (int i = count - 1; i >= 0; i--) {
            if (objects.elementAt(index[i]) instanceof LedDisplay) {
                LedDisplay p = (LedDisplay) objects.elementAt(index[i]);
                board.setDepth(p, count - 1 - i);
            } else if (objects.elementAt(index[i]) instanceof GameSprite) {
                GameSprite p = (GameSprite) objects.elementAt(index[i]);
                board.setDepth(p, count - 1 - i);
            }
        }
    }

    /**
     * Reset
     */
    public final void reset() {
        // objects is static, so reset also clears objects registered by every other spawner.
        this.view.clearAll();
        objects.removeAllElements();
        this.vehicles.removeAllElements();
    }

    /** Register an object for depth sorting */
    public static void register(Object o) {
        objects.addElement(o);
    }

    /** Unregister object */
    public static void unregister(Object o) {
        objects.removeElement(o);
    }

    static int getLane(TrafficSpawner spawner) {
        return spawner.lane;
    }
}
