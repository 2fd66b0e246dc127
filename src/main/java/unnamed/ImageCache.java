package unnamed;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

/**
 * Images loaded from resources, kept under their path or any other key.
 */
public final class ImageCache {
    private static final ImageCache instance = new ImageCache();

    private Hashtable images = new Hashtable();

    private ImageCache() {
    }

    public static ImageCache getInstance() {
        return instance;
    }

    /**
     * Loads the image at path unless it is cached already; a missing resource leaves it out.
     */
    public final Image load(String path) {
        // An image already cached under this path is returned without reading it again.
        Image image = get(path);
        if (image == null) {
            try {
                image = Image.createImage(path);
                images.put(path, image);
            } catch (IOException ex) {
                // A missing resource returns null and is not cached, so the next load tries it
                // again.
                ex.printStackTrace();
            }
        }
        return image;
    }

    /**
     * Returns the cached image, or null.
     */
    public final Image get(String key) {
        return (Image) images.get(key);
    }

    public final Image getImage(String key) {
        return get(key);
    }

    public final void put(String key, Image image) {
        // Any key may be used, so get can find images that load never read.
        images.put(key, image);
    }

    public final void release(String path) {
        // Removes only the cache entry; sprites that already hold the image keep it.
        images.remove(path);
    }
}
