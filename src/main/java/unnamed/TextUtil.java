/*
 * Static text helpers over a Graphics and Font: draw a string in a given font, measure a string's
 * width, or read the font's line height.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

final class TextUtil {
    private static final TextUtil INSTANCE = new TextUtil();

    static void drawText(Graphics g, String text, int x, int y, int anchor, Font font) {
        g.setFont(font);
        g.drawString(text, x, y, 0);
    }

    static int textWidth(String s, Font font) {
        return font.stringWidth(s);
    }

    static int fontHeight(Font font) {
        return font.getHeight();
    }
}
