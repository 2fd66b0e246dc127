/*
 * Reads the game canvas size on every call, so a resized canvas is seen; it needs the EMidlet
 * constructed first, since its instance is null before then.
 */
package unnamed;

import com.jarbull.efw.manager.EMidlet;

/**
 * Size of the game canvas.
 */
public final class DisplayInfo {
    private static final DisplayInfo instance = new DisplayInfo();

    private DisplayInfo() {
    }

    public static DisplayInfo getInstance() {
        return instance;
    }

    public final int getWidth() {
        return EMidlet.getInstance().getUserCanvas().getWidth();
    }

    public final int getHeight() {
        return EMidlet.getInstance().getUserCanvas().getHeight();
    }
}
