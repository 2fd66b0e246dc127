/*
 * Draws a progress indicator as a sprite strip, a bar, a filled pie or an arc outline, chosen by
 * the shape code, reading progress as a percentage where 0 is empty and 100 is full. Setters store
 * colours, border, offsets, shape and fill mode; shape and fill codes outside 10–13 and 100–102
 * are rejected. In sprite mode the widget size follows the fill sprite plus padding on both sides.
 * paint wraps all drawing in paintBegin and paintEnd, moves the origin to the widget position, and
 * restores the saved translation before finishing.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A displayable progess shape (bar, circle etc.)
 */
public final class ProgressShape extends BaseWidget {

    /**
     * Color blended with the fill color
     */
    private int color;

    /**
     * Current progress of shape
     */
    private int progress = 0;

    /**
     * Shape type (10 sprite, 11 rectangle, 12 filled arc, 13 arc outline)
     */
    private int shape = 11;

    /**
     * Fill mode (100 plain, 101 blended by progress, 102 gradient)
     */
    private int fillMode = 100;

    /**
     * Shape border
     */
    private int border = 1;

    /**
     * Offset of the filled area
     */
    private int offsetX = 0;

    /**
     * Vertical counterpart of offsetX; paint subtracts it once from the fill height and adds it to
     * the fill origin's y.
     */
    private int offsetY = 0;

    public final int getOffsetX() {
        return this.offsetX;
    }

    public final int getOffsetY() {
        return this.offsetY;
    }


    /**
     * Offsets move the fill origin past the border and padding; in paint offsetX reduces the fill
     * width twice, while offsetY reduces the fill height only once.
     */
    public final void setOffset(int x, int y) {
        this.offsetX = x;
        this.offsetY = y;
    }

    /**
     * Create a new instance of shape
     *
     * @param name Shape name
     */
    public ProgressShape(final String name) {
        // Defaults to a 100 by 10 size; paint derives fillWidth and fillHeight from these.
        super(name);
        innerColor = 0x000000;
        fillColor = 0xFFFFFF;
        outerColor = 0xFFFFFF;
        this.color = 0xCC0000;
        width = 100;
        height = 10;
    }

    /**
     * Set fill mode
     *
     * @param fill Fill mode
     */
    public final void setFillMode(final int fill) {
        if (fill < 100 || fill > 102) {
            throw new IllegalArgumentException();
        }
        this.fillMode = fill;
    }

    /**
     * Set border width
     *
     * @param b Border width
     */
    public final void setBorder(final int b) {
        // Not checked for range; paint takes twice the border from each fill dimension and shifts
        // the fill origin by it.
        this.border = b;
    }

    /**
     * Set color blended with the fill color
     *
     * @param c RGB color value
     */
    public final void setColor(final int c) {
        this.color = c;
    }

    /**
     * Set shape
     *
     * @param type Shape type
     */
    public final void setShape(final int type) {
        if (type < 10 || type > 13) {
            throw new IllegalArgumentException();
        }
        this.shape = type;
        // The sprite shape sizes the widget to the fill sprite plus padding on each side, so a
        // 40x12 sprite with padding 2 gives 44x16; with no fill sprite the size stays as it was.
        if (shape == 10 && fillSprite != null) {
            width = fillSprite.getWidth() + (padding << 1);
            height = fillSprite.getHeight() + (padding << 1);
        }
    }

    /**
     * Indicates the progress
     *
     * @param value Progress
     */
    public final void setProgress(final int value) {
        // Stored as given, with no clamping; paint scales lengths, frames and angles by value/100.
        this.progress = value;
    }

    /**
     * Set component size
     *
     * @param d Component dimensions
     */
    public final void setSize(final Dimensions d) {
        // The base size is applied first; in sprite mode it is then replaced by d plus padding on
        // each side.
        super.setSize(d);
        if (shape == 10) {
            width = d.getWidth() + (padding << 1);
            height = d.getHeight() + (padding << 1);
        }
    }

    /**
     * Paint shape
     *
     * @param g Graphics context
     */
    public final void paint(final Graphics g) {

        // The translation saved below is restored just before paintEnd, so callers see the
        // Graphics origin unchanged.
        paintBegin(g);

        int tx = g.getTranslateX();
        int ty = g.getTranslateY();
        g.translate(x, y);

        // The shift binds more loosely than +, so offsetX is counted twice: width 100, padding 1,
        // border 2 and offsetX 0 give fillWidth 100 - 6 = 94.
        int fillWidth = width - (offsetX + padding + border << 1);
        int fillHeight = height - offsetY - (padding + border << 1);
        switch (shape) {
            case 10: // sprite
                // Sprite mode sets the padding field itself to zero, so the change persists after
                // this call.
                if (padding > 0) {
                    padding = 0;
                }
                if (backSprite != null) {
                    ImageCache.getInstance().load(backSprite.getImageKey());
                    resize(backSprite.getWidth(), backSprite.getHeight());
                    // The frame index runs along the strip by progress: 11 frames at progress 50
                    // give (10*50)/100 = frame 5, and progress 100 reaches the last frame.
                    backSprite.setFrame((backSprite.getFrameCount() - 1) * progress / 100);
                    backSprite.paint(g);
                }
                if (fillSprite != null) {
                    ImageCache.getInstance().load(fillSprite.getImageKey());
                    fillSprite.setFrame((fillSprite.getFrameCount() - 1) * progress / 100);
                    fillSprite.paint(g);
                }
                break;
            case 11: // rectangle
                // With a back sprite, the fill origin moves by border and offset only. Without
                // one, the frame is drawn and the origin moved only when padding is positive, so
                // zero padding leaves the fill at the widget corner.
                if (backSprite != null) {
                    backSprite.setPosition(0, 0);
                    backSprite.paint(g);
                    g.translate(border + this.offsetX, border + this.offsetY);
                } else {
                    if (padding > 0) {
                        g.setColor(outerColor);
                        g.fillRect(0, 0, width, height);
                        g.setColor(innerColor);
                        g.fillRect(padding, padding, width - (padding << 1), height - (padding << 1));
                        g.translate(padding + border + this.offsetX, padding + border + this.offsetY);
                    }
                }
                if (fillSprite != null) {
                    if (clipEnabled) {
                        g.setClip(this.clipX, this.clipY, this.clipWidth, this.clipHeight);
                    } else {
                        // Without a custom clip only the filled fraction shows: fillWidth 94 at
                        // progress 50 shows 47 pixels.
                        g.setClip(0, 0, fillWidth * progress / 100, fillHeight);
                    }
                    fillSprite.setPosition(0, 0);
                    // Tiles the fill sprite rightwards from x 0 until its position reaches the
                    // filled width; the clip set above trims the last tile.
                    while (fillSprite.getX() < fillWidth * progress / 100) {
                        fillSprite.paint(g);
                        fillSprite.move(fillSprite.getWidth(), 0);
                    }
                } else {
                    switch (fillMode) {
                        case 100:
                            g.setColor(fillColor);
                            g.fillRect(0, 0, fillWidth * progress / 100, fillHeight);
                            break;
                        case 101:
                            // The whole bar takes one colour, blended between color and fillColor
                            // with weight progress out of 100.
                            g.setColor(LedClock.blend(color, fillColor, progress, 100));
                            g.fillRect(0, 0, fillWidth * progress / 100, fillHeight);
                            break;
                        case 102:
                            // Each column i, from the filled width down to 0, gets the blend at
                            // position i out of fillWidth, so a column's colour depends on its place,
                            // not on progress.
                            int t = progress * fillWidth / 100;
                            for (int i = t - 1; i >= 0; i--) {
                                g.setColor(LedClock.blend(color, fillColor, i, fillWidth));
                                g.drawLine(i, 0, i, fillHeight - 1);
                            }
                            break;
                        default:
                            break;
                    }
                }
                break;
            case 12: // filled arc
                if (backSprite != null) {
                    backSprite.setPosition(0, 0);
                    backSprite.paint(g);
                    g.translate(border + this.offsetX, border + this.offsetY);
                } else {
                    if (padding > 0) {
                        g.setColor(outerColor);
                        g.fillArc(0, 0, width, height, 0, 360);
                        g.setColor(innerColor);
                        g.fillArc(padding, padding, width - (padding << 1), height - (padding << 1), 0, 360);
                        g.translate(padding + border + this.offsetX, padding + border + this.offsetY);
                    }
                }
                switch (fillMode) {
                    case 100:
                        g.setColor(fillColor);
                        // The arc starts at 450 minus the sweep and spans the sweep, so it always
                        // ends at 450, the same as 90, which is 12 o'clock. Progress 25 gives a
                        // start of 360 and a sweep of 90; as progress rises, the start moves
                        // clockwise away from the top.
                        g.fillArc(0, 0, fillWidth, fillHeight, 450 - progress * 360 / 100, progress * 360 / 100);
                        break;
                    case 101:
                        g.setColor(LedClock.blend(color, fillColor, progress, 100));
                        g.fillArc(0, 0, fillWidth, fillHeight, 450 - progress * 360 / 100, progress * 360 / 100);
                        break;
                    case 102:
                        int t = progress * 360 / 100;
                        for (int i = t; i >= 0; i--) {
                            // Each one-degree slice at 450 - k, for k from 0 up to the sweep,
                            // takes the blend at k out of 360, so a slice's colour depends on its
                            // distance from 12 o'clock.
                            g.setColor(LedClock.blend(color, fillColor, progress * 360 / 100 - i, 360));
                            g.fillArc(0, 0, fillWidth, fillHeight, 450 - (progress * 360 / 100 - i), 1);
                        }
                        break;
                    default:
                        break;
                }
                break;
            case 13: // arc outline
                if (backSprite != null) {
                    backSprite.setPosition(0, 0);
                    backSprite.paint(g);
                    g.translate(border + this.offsetX, border + this.offsetY);
                } else {
                    if (padding > 0) {
                        g.setColor(outerColor);
                        g.fillArc(0, 0, width, height, 0, 360);
                        g.setColor(innerColor);
                        g.fillArc(padding, padding, width - (padding << 1), height - (padding << 1), 0, 360);
                        g.translate(padding + border + this.offsetX, padding + border + this.offsetY);
                    }
                }
                switch (fillMode) {
                    case 100:
                        g.setColor(fillColor);
                        // Uses the same angles as the filled arc but draws only the outline.
                        g.drawArc(0, 0, fillWidth, fillHeight, 450 - progress * 360 / 100, progress * 360 / 100);
                        break;
                    case 101:
                        g.setColor(LedClock.blend(color, fillColor, progress, 100));
                        g.drawArc(0, 0, fillWidth, fillHeight, 450 - progress * 360 / 100, progress * 360 / 100);
                        break;
                    case 102:
                        int t = progress * 360 / 100;
                        for (int i = t; i >= 0; i--) {
                            g.setColor(LedClock.blend(color, fillColor, progress * 360 / 100 - i, 360));
                            g.drawArc(0, 0, fillWidth, fillHeight, 450 - (progress * 360 / 100 - i), 1);
                        }
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
        // Undoes every translate made above, whichever branch ran, by applying the difference back
        // to the saved values.
        g.translate(tx - g.getTranslateX(), ty - g.getTranslateY());

        paintEnd(g);
    }

}
