/*
 * An unchanging width and height pair, handed to BaseWidget.setSize to size a widget.
 */
package unnamed;

public final class Dimensions {
    private final int width;
    private final int height;

    public Dimensions(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public final int getWidth() {
        return width;
    }

    public final int getHeight() {
        return height;
    }
}
