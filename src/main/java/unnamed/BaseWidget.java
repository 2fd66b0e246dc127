/*
 * Holds a widget's name, colours, padding, border, clip settings and optional background and
 * overlay widgets and sprites. paintBegin saves the Graphics clip and paintEnd puts it back, so
 * drawing that changes the clip belongs between the two calls. setSize and resize both set width
 * and height, and show and hide set the inherited visible flag.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A named widget with colours, padding, border, clip and optional background and overlay widgets.
 */
public abstract class BaseWidget extends Sprite {
    String name;

    int backgroundColor = 0xFFFFFFFF;
    int foregroundColor = 0xFFFFFF;
    int borderColor;
    int borderWidth;
    int innerColor;
    int outerColor;
    int fillColor;
    int padding;

    boolean clipEnabled;
    int clipX;
    int clipY;
    int clipWidth;
    int clipHeight;

    BaseWidget background;
    BaseWidget overlay;
    GameSprite backSprite;
    GameSprite fillSprite;

    private int savedClipX;
    private int savedClipY;
    private int savedClipWidth;
    private int savedClipHeight;

    public BaseWidget(String name) {
        super(0, 0);
        this.name = name;
    }

    /**
     * Saves the clip of g, which paintEnd restores.
     */
    final void paintBegin(Graphics g) {
        // The saved clip lives in fields, so a second paintBegin on the same widget before
        // paintEnd overwrites the first saved clip.
        savedClipX = g.getClipX();
        savedClipY = g.getClipY();
        savedClipWidth = g.getClipWidth();
        savedClipHeight = g.getClipHeight();
    }

    final void paintEnd(Graphics g) {
        g.setClip(savedClipX, savedClipY, savedClipWidth, savedClipHeight);
    }

    /**
     * Goes through resize, so both ways of sizing end in the same setters.
     */
    public void setSize(Dimensions d) {
        resize(d.getWidth(), d.getHeight());
    }

    public final void resize(int width, int height) {
        setWidth(width);
        setHeight(height);
    }

    public final void show() {
        visible = true;
    }

    public final void hide() {
        visible = false;
    }
}
