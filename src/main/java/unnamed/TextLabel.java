/*
 * Widget that draws a string in a 150 by 150 box. The box has an optional fill and background, and
 * an overlay and border on top. Text that fits is centered. Wider text is split on spaces and
 * wrapped word by word, with the block centered vertically using an estimated line count. All
 * measuring and drawing goes through FontManager.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import com.jarbull.efw.manager.StringUtil;

public final class TextLabel extends BaseWidget {

    private String text;
    private int textx;
    private int texty;

    public TextLabel(String name) {
        super(name);
        this.width = 150;
        this.height = 150;
        this.x = 0;
        this.y = 0;
    }

    public final void setText(String text) {
        this.text = text;
    }

    public final void paint(Graphics g) {
        if (!visible) {
            return;
        }

        // From here on, coordinates are relative to the label, and they are restored at the end.
        g.translate(x, y);
        paintBegin(g);
        g.setClip(0, 0, width, height);

        // 0xFFFFFFFF is the int -1 and acts as the "no fill" value.
        if (backgroundColor != 0xFFFFFFFF) {
            g.setColor(backgroundColor);
            g.fillRect(0, 0, width - 1, height - 1);
        }
        if (background != null) {
            background.paint(g);
        }

        g.setColor(foregroundColor);
        if (FontManager.getInstance().textWidth(text) <= width) {
            textx = (width - FontManager.getInstance().textWidth(text)) / 2;
            texty = (height - FontManager.getInstance().textHeight(text)) / 2;
            FontManager.getInstance().drawText(g, text, textx, texty);
        } else {
            String[] words = StringUtil.split(text, " ");

            int lines;
            // The line count is the rounded-up ratio of text width to box width. For example, 320
            // pixels of text in a 150-pixel box gives 2 remainder 20, so 3 lines. This is only an
            // estimate, because space lost at line ends is not counted.
            if (FontManager.getInstance().textWidth(text) % width == 0) {
                lines = FontManager.getInstance().textWidth(text) / width;
            } else {
                lines = FontManager.getInstance().textWidth(text) / width + 1;

            }

            int newPosX = 0;
            textx = 0;
            int newPosY = (height - (lines * FontManager.getInstance().textHeight(text))) / 2;
            texty = newPosY;

            for (int i = 0; i < words.length; ++i) {
                FontManager.getInstance().drawText(g, words[i], newPosX,
                        newPosY);
                // The pen moves past the word plus one space.
                newPosX +=
                        FontManager.getInstance()
                        .textWidth(new StringBuffer().append(words[i])
                        .append(" ").toString());

                // Wraps when the next word plus a space would pass the right edge. The i + 2 check
                // keeps words[i + 1] in range.
                if (i + 2 <= words.length
                        && newPosX + FontManager.getInstance().textWidth(
                        new StringBuffer().append(words[i + 1]).append(" ")
                        .toString())> width) {
                    // The line height is taken from the height of a single space.
                    newPosY += FontManager.getInstance().textHeight(" ");
                    newPosX = 0;
                }
            }
        }

        if (overlay != null) {
            overlay.paint(g);
        }
        g.setColor(borderColor);
        for (int i = 0; i < borderWidth; ++i) {
            g.drawRect(i, i, width - (i * 2) - 1, height - (i * 2) - 1);
        }

        paintEnd(g);

        g.translate(-x, -y);
    }
}
