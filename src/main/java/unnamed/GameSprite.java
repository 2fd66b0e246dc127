package unnamed;

import javax.microedition.lcdui.game.Sprite;

/**
 * A framed sprite whose image comes from the ImageCache.
 */
public class GameSprite extends Sprite {
    private final String imageKey;

    public GameSprite(String path, int frameWidth, int frameHeight) {
        super(ImageCache.getInstance().load(path), frameWidth, frameHeight);
        this.imageKey = path;
    }

    /**
     * One frame: the whole image.
     */
    public GameSprite(String path) {
        super(ImageCache.getInstance().load(path));
        this.imageKey = path;
    }

    /**
     * Shows the next frame of the sequence.
     */
    public final void update() {
        nextFrame();
    }

    public final int getFrameCount() {
        return getRawFrameCount();
    }

    public final String getImageKey() {
        return imageKey;
    }
}
