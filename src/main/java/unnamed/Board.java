package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Layer;

/**
 * An ordered set of MIDP Layers and unnamed Sprites drawn through a viewport. As in LayerManager,
 * index 0 is drawn last, on top, and adding an object that is already held moves it.
 */
public final class Board {
    private Vector items = new Vector();
    private int viewX;
    private int viewY;
    private int viewWidth;
    private int viewHeight;

    public final void add(Object o) {
        // Removing first keeps each object in the list once. The object goes to the end, which is
        // drawn first, below everything else.
        items.removeElement(o);
        items.addElement(o);
    }

    public final void insert(Object o, int index) {
        items.removeElement(o);
        // After the removal the index must be between 0 and the size, or insertElementAt throws.
        items.insertElementAt(o, index);
    }

    public final void addVehicle(Object o) {
        add(o);
    }

    public final void remove(Object o) {
        items.removeElement(o);
    }

    public final void clear() {
        items.removeAllElements();
    }

    public final void clearAll() {
        clear();
    }

    /**
     * Moves a held object to the given index; depth 0 is drawn last.
     */
    public final void setDepth(Object o, int depth) {
        if (items.removeElement(o)) {
            // A depth past the end puts the object last. An object the board does not hold is
            // ignored, and a negative depth throws.
            items.insertElementAt(o, Math.min(depth, items.size()));
        }
    }

    /**
     * The part of the world that is drawn; a width of 0 draws without clipping.
     */
    public final void setViewport(int x, int y, int width, int height) {
        viewX = x;
        viewY = y;
        viewWidth = width;
        viewHeight = height;
    }

    /**
     * Draws the viewport's top-left corner at (x, y) on g.
     */
    public final void paint(Graphics g, int x, int y) {
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipWidth = g.getClipWidth();
        int clipHeight = g.getClipHeight();
        // Maps world point viewX to screen x. With viewX 100 and x 0, a layer at 130 is drawn at
        // 30.
        g.translate(x - viewX, y - viewY);
        if (viewWidth > 0) {
            // Called after translating, so it takes world coordinates and narrows the clip the
            // caller set.
            g.clipRect(viewX, viewY, viewWidth, viewHeight);
        }
        // Drawn from the last item to the first, so index 0 ends up on top.
        for (int i = items.size() - 1; i >= 0; i--) {
            Object o = items.elementAt(i);
            if (o instanceof Layer) {
                if (((Layer) o).isVisible()) {
                    ((Layer) o).paint(g);
                }
            } else {
                ((Sprite) o).paint(g);
            }
        }
        // Undoes the translation and then the clip, so the caller's Graphics comes back unchanged.
        g.translate(viewX - x, viewY - y);
        g.setClip(clipX, clipY, clipWidth, clipHeight);
    }
}
