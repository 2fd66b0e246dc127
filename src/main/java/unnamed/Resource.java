package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A page the canvas shows instead of the game screen.
 */
public interface Resource {
    String getTitle();

    void paint(Graphics g);

    void onKeyReleased(int keyCode);

    /**
     * TimedResource ignores animate.
     */
    void dismiss(int animate);

    void onPointerPressed(int x, int y);

    void onPointerDragged(int x, int y);

    void onPointerReleased(int x, int y);
}
