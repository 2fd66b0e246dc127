package unnamed;

import javax.microedition.lcdui.game.Sprite;

/**
 * A framed sprite whose image comes from the ImageCache.
 */
public class GameSprite extends Sprite {
    private final String imageKey;

    public GameSprite(String path, int frameWidth, int frameHeight) {
        // If the image is missing, load returns null, and the MIDP Sprite constructor throws
        // NullPointerException.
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
        // nextFrame wraps from the last frame back to the first.
        nextFrame();
    }

    /**
     * Collision with another GameSprite. MicroEmulator's pixel-level test reads frame f of a
     * one-row sheet at row f, past the image, and throws for every frame but the first; the frames
     * here are opaque, so their collision rectangles decide.
     */
    public final boolean collidesWith(GameSprite other, boolean pixelLevel) {
        // pixelLevel is ignored; the test always uses the collision rectangles.
        return collidesWith((Sprite) other, false);
    }

    public final int getFrameCount() {
        // The number of frames in the image, not the length of the frame sequence.
        return getRawFrameCount();
    }

    public final String getImageKey() {
        return imageKey;
    }
}
