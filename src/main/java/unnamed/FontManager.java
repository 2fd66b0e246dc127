/*
 * Keeps four named system fonts for lookup and one current font, which starts as the default font.
 * drawText, textWidth and textHeight all pass that current font to TextUtil. Looking up a named
 * font does not make it current; setFont must be called with it.
 */
package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Named fonts and the current font that text is drawn and measured with.
 */
public final class FontManager {
    private static final FontManager instance = new FontManager();

    private Hashtable fonts = new Hashtable();
    private Font font = Font.getDefaultFont();

    private FontManager() {
        fonts.put("locked_font", Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        fonts.put("select_font", Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
        fonts.put("passed_font", Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));
        fonts.put("lao", Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE));
    }

    public static FontManager getInstance() {
        return instance;
    }

    /**
     * Unknown names give the default font.
     */
    public final Font getFont(String name) {
        // Any name missing from the table falls back to the default font instead of returning
        // null.
        Font named = (Font) fonts.get(name);
        return named == null ? Font.getDefaultFont() : named;
    }

    public final void setFont(Font font) {
        this.font = font;
    }

    /**
     * Draws with the current font and 0 as TextUtil's extra argument.
     */
    public final void drawText(Graphics g, String s, int x, int y) {
        TextUtil.drawText(g, s, x, y, 0, font);
    }

    public final int textWidth(String s) {
        return TextUtil.textWidth(s, font);
    }

    /**
     * The string is ignored; the height depends only on the current font.
     */
    public final int textHeight(String s) {
        return TextUtil.fontHeight(font);
    }
}
