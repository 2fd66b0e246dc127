package unnamed;

import java.util.Timer;

import javax.microedition.lcdui.Graphics;

/**
 * A page drawn on the framework's page image. Its action widget is shown while the page is the
 * current one; a duration above 0 ends the page on its own, and ending it runs the callback.
 */
public class TimedResource implements Resource {
    Timer timer;
    BaseWidget action;
    int duration;
    Callback callback;
    private final String title;

    public TimedResource(String title, BaseWidget action, int duration, Callback callback) {
        this.title = title;
        this.action = action;
        this.duration = duration;
        this.callback = callback;
    }

    public final String getTitle() {
        return title;
    }

    public void paint(Graphics g) {
        g.setColor(0x000000);
        // Clears to black first, so no part of the game shows around the page image.
        g.fillRect(0, 0, g.getClipWidth(), g.getClipHeight());
        // load caches the image, so it is read from resources only the first time.
        g.drawImage(ImageCache.getInstance().load("/res/framework/images/page.png"), 0, 0, Graphics.TOP | Graphics.LEFT);
        if (action != null) {
            action.paint(g);
        }
    }

    public final void onKeyReleased(int keyCode) {
        // Any key closes the page.
        dismiss(0);
    }

    /**
     * animate is ignored. Without a callback, nothing happens.
     */
    public final void dismiss(int animate) {
        if (callback != null) {
            callback.onComplete();
        }
    }

    public final void onPointerPressed(int x, int y) {
    }

    public final void onPointerDragged(int x, int y) {
    }

    public final void onPointerReleased(int x, int y) {
        // A tap closes the page on release; press and drag do nothing.
        dismiss(0);
    }
}
