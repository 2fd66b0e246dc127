package unnamed;

import com.jarbull.efw.manager.GameScreen;

/**
 * Holds the game mode (0 is the level list, any other value is play) and the screen that serves
 * it.
 */
public final class GameManager {
    private static final GameManager instance = new GameManager();

    private GameScreen screen;
    private int mode;

    private GameManager() {
    }

    public static GameManager getInstance() {
        return instance;
    }

    public final int getMode() {
        return mode;
    }

    public final void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * One screen serves every mode.
     */
    public final GameScreen getScreen(int mode) {
        // The mode is ignored. This is null until setScreen is called.
        return screen;
    }

    public final void setScreen(GameScreen screen) {
        this.screen = screen;
    }

    /**
     * The callback that closes a page and goes back to the screen of mode 0.
     */
    public final Callback getResumeCallback() {
        // A new callback is made on every call.
        return new ResumeCallback(this, false, 0, null);
    }
}
