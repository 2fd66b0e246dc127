/*
 * Paints widgets onto an offscreen 160 x 60 image and checks their lit pixels. It covers a text
 * label centred on one line and wrapped within its width, and an image sprite centred in a larger
 * box or tiled across one. It also covers a progress bar's fill modes, shapes and sprite frames.
 * The last test checks actions that keep the owner's cached image under an "original" key, or hand
 * values to the owner.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class WidgetTest {
    /**
     * A lit pixel colour of heart.png once alpha is stripped, as paint does.
     */
    private static final int HEART = 0xE6285A;
    /**
     * Receives the array an action passes to its owner through setValues.
     */
    private int[] values;

    /** Paints the sprite on a black 160 x 60 image and returns its pixels. */
    private static int[] paint(Sprite sprite) {
        Image image = Image.createImage(160, 60);
        image.getGraphics().setColor(0);
        image.getGraphics().fillRect(0, 0, 160, 60);
        sprite.paint(image.getGraphics());
        int[] rgb = new int[160 * 60];
        image.getRGB(rgb, 0, 160, 0, 0, 160, 60);
        // Drops the alpha byte, so pixels compare with plain RGB colours and the black background
        // reads as 0.
        for (int i = 0; i < rgb.length; i++) {
            rgb[i] &= 0xFFFFFF;
        }
        return rgb;
    }

    /** {left, top, right, bottom} of the lit pixels. */
    private static int[] bounds(int[] rgb) {
        // Left and top start past the image and right and bottom at -1, so an all-black image
        // returns {160, 60, -1, -1}.
        int[] b = {160, 60, -1, -1};
        for (int i = 0; i < rgb.length; i++) {
            if (rgb[i] != 0) {
                b[0] = Math.min(b[0], i % 160);
                b[1] = Math.min(b[1], i / 160);
                b[2] = Math.max(b[2], i % 160);
                b[3] = Math.max(b[3], i / 160);
            }
        }
        return b;
    }

    @Test
    public void textLabelCentresOneLineAndWrapsALongOne() throws Exception {
        Phone.start(null);
        TextLabel label = new TextLabel("label");
        label.setSize(new Dimensions(150, 60));
        label.setText("Hi there");
        int[] b = bounds(paint(label));
        // Left plus right near 150 puts the text's centre near the middle of the 150-wide label,
        // within a few pixels; top plus bottom does the same for the 60-high one.
        assertTrue(Math.abs(b[0] + b[2] - 150) <= 4);
        assertTrue(Math.abs(b[1] + b[3] - 60) <= 6);

        label.resize(60, 60);
        label.setText("one two three four");
        b = bounds(paint(label));
        // The wrapped text stays inside the 60-pixel width and is taller than one line.
        assertTrue(b[2] < 60);
        assertTrue(b[3] - b[1] > FontManager.getInstance().textHeight(" "));
    }

    @Test
    public void imageSpriteCentresOrTilesItsImage() throws Exception {
        Phone.start(null);
        ImageSprite centred = new ImageSprite("centred", "/image/heart.png");
        centred.setSize(new Dimensions(65, 35));
        // Lit pixels span 45 x 15 inside a 65 x 35 box, so the margins are (65 - 45) / 2 = 10 and
        // (35 - 15) / 2 = 10.
        assertArrayEquals(new int[] {10, 10, 54, 24}, bounds(paint(centred)));

        ImageSprite tiled = new ImageSprite("tiled", "/image/heart.png", 50, 20);
        int[] rgb = paint(tiled);
        assertEquals(HEART, rgb[17 * 160 + 47]);
        // Lit pixels end exactly at 49, 19, so the tiles fill the 50 x 20 size and nothing is
        // drawn past it.
        assertArrayEquals(new int[] {0, 0, 49, 19}, bounds(rgb));
    }

    @Test
    public void progressShapeDrawsEachShapeAndFill() throws Exception {
        Phone.start(null);
        ProgressShape bar = new ProgressShape("bar");
        // Half of the 98-pixel inner width is 49 columns, 0 to 48, and the 8 inner rows are 0 to
        // 7.
        bar.setProgress(50);
        // the inner area is 98 x 8: the width less twice the border
        assertArrayEquals(new int[] {0, 0, 48, 7}, bounds(paint(bar)));
        bar.setFillMode(101);
        assertEquals(LedClock.blend(0xCC0000, 0xFFFFFF, 50, 100), paint(bar)[4 * 160 + 20]);
        bar.setFillMode(102);
        int[] rgb = paint(bar);
        assertEquals(0xFFFFFF, rgb[4 * 160]);
        // Mode 102 varies along the bar: the left edge is pure white, and x = 40 blends with
        // weight 40 of 98, the inner width.
        assertEquals(LedClock.blend(0xCC0000, 0xFFFFFF, 40, 98), rgb[4 * 160 + 40]);

        bar.setProgress(100);
        bar.setFillMode(100);
        bar.setShape(12);
        assertEquals(0xFFFFFF, paint(bar)[4 * 160 + 49]);
        bar.setShape(13);
        rgb = paint(bar);
        assertEquals(0, rgb[4 * 160 + 49]);
        // Shape 13 lights pixels out to 98, 8, yet leaves x = 49 on row 4 dark, where shape 12 lit
        // it white.
        assertArrayEquals(new int[] {0, 0, 98, 8}, bounds(rgb));

        // With a back sprite, shape 10 draws the sprite's 15 x 15 frame instead, shows frame 1 at
        // half progress and takes the bar's width from the sprite.
        bar.backSprite = new GameSprite("/image/heart.png", 15, 15);
        bar.setShape(10);
        bar.setProgress(50);
        assertArrayEquals(new int[] {0, 0, 14, 14}, bounds(paint(bar)));
        assertEquals(1, bar.backSprite.getFrame());
        assertEquals(15, bar.getWidth());

        // fill modes run from 100 to 102 and shapes from 10 to 13
        try {
            bar.setFillMode(7);
            fail();
        } catch (IllegalArgumentException expected) {
        }
        try {
            bar.setShape(99);
            fail();
        } catch (IllegalArgumentException expected) {
        }
        // The rejected calls leave the last valid shape, 10, in place.
        assertEquals(10, ((Integer) Phone.get(bar, "shape")).intValue());
    }

    @Test
    public void actionsKeepTheOwnersImageOrPassValues() throws Exception {
        Phone.start(null);
        Image image = ImageCache.getInstance().load("/image/heart.png");
        ImageCache.getInstance().put("button", image);
        ActionTarget owner = new ActionTarget() {
            public String getId() {
                return "button";
            }

            public void setValues(int[] v) {
                values = v;
            }
        };
        int[] types = {3, 4, 7};
        for (int i = 0; i < types.length; i++) {
            // Released each round, so each new Action must store the image under "originalbutton"
            // again.
            ImageCache.getInstance().release("originalbutton");
            new Action("keep", owner, types[i], null);
            assertSame(image, ImageCache.getInstance().get("originalbutton"));
        }
        int[] args = {1, 2};
        new Action("set", owner, 0, args);
        // Type 0 hands setValues the same array, not a copy.
        assertSame(args, values);
    }
}
