/*
 * Abstract base for drawables with a position, a size and a visibility flag; subclasses supply
 * paint. The size setters reject negative values with IllegalArgumentException, which LedDisplay
 * relies on to reject invalid grids. The fields are package-private, and subclasses read them
 * directly while painting.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Base drawable sprite with position and visibility helpers.
 */
public abstract class Sprite {

    int x;
    int y;
    int width;
    int height;
    boolean visible = true;

    Sprite(int width, int height) {
        setWidth(width);
        setHeight(height);
    }

    /**
     * Moves relative to the current position, unlike setPosition.
     */
    public final void move(int dx, int dy) {
        this.x += dx;
        this.y += dy;
    }

    public final void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public final int getX() {
        return this.x;
    }

    public final int getY() {
        return this.y;
    }

    public final int getWidth() {
        return this.width;
    }

    public final int getHeight() {
        return this.height;
    }

    public final void setVisible(boolean enabled) {
        this.visible = enabled;
    }

    public abstract void paint(Graphics g);

    final void setWidth(int width) {
        // Zero passes the check; only negative sizes are rejected.
        if (width < 0) {
            throw new IllegalArgumentException();
        }
        this.width = width;
    }

    final void setHeight(int height) {
        if (height < 0) {
            throw new IllegalArgumentException();
        }
        this.height = height;
    }
}
