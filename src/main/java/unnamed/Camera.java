/*
 * Works out a view origin each update that centres the hero, then limits it to the map so the
 * screen never shows past the map's right or bottom edge or before its origin.
 */
package unnamed;

import javax.microedition.lcdui.game.Layer;

/**
 * Keeps the hero in the middle of the screen without showing anything past the map.
 */
public final class Camera {
    private final Layer hero;
    private final Layer map;
    private final int screenWidth;
    private final int screenHeight;
    private int viewX;
    private int viewY;

    public Camera(Layer hero, Layer map, int screenWidth, int screenHeight) {
        this.hero = hero;
        this.map = map;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
    }

    public final void update() {
        // Example: hero x 300, width 20, screen 240, map 480 gives 300 + 10 - 120 = 190, within 0
        // to 240; hero x 50 gives -60, clamped to 0.
        viewX = clamp(hero.getX() + hero.getWidth() / 2 - screenWidth / 2, map.getWidth() - screenWidth);
        viewY = clamp(hero.getY() + hero.getHeight() / 2 - screenHeight / 2, map.getHeight() - screenHeight);
    }

    /**
     * The upper bound is applied first, so a map smaller than the screen gives a negative max and
     * the result is 0.
     */
    private static int clamp(int value, int max) {
        return Math.max(0, Math.min(value, max));
    }

    public final int getViewX() {
        return viewX;
    }

    public final int getViewY() {
        return viewY;
    }
}
