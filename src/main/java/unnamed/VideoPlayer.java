/*
 * Singleton that loads videos through VideoLoader, keeps a Player and a VideoControl for each path
 * in two tables, and acts on the path last prepared. prepare must come before setPosition and
 * start, since those look up the current path. close closes every player, empties both tables and
 * clears the current path. At end of media it restarts the player when looping, otherwise tells
 * each listener. The package-level static methods expose the tables, MIME map, error count, lock
 * and listener.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VideoControl;

import com.hellomoto.fullscreen.FullCn;

/**
 * Helper class for video playback on a full-screen canvas, one video at a time.
 */
public final class VideoPlayer implements PlayerListener {
    private static final VideoPlayer instance = new VideoPlayer();

    private static final Object lock = new Object();

    private Hashtable players = new Hashtable();
    private Hashtable videoControls = new Hashtable();
    /**
     * Maps an extension, without its dot, to a MIME type; mimeTypeFor gives null for any other
     * extension.
     */
    private Hashtable mimeTypes = new Hashtable();
    private Vector listeners = new Vector();
    private FullCn canvas;
    private String current;
    private boolean looping;
    /**
     * Raised by prepare and incrementErrors and never reset in this class.
     */
    int errors;

    private VideoPlayer() {
        mimeTypes.put("mpg", "video/mpeg");
        mimeTypes.put("mp4", "video/mp4");
        mimeTypes.put("3gp", "video/3gpp");
    }

    public static VideoPlayer getInstance() {
        return instance;
    }

    public final void addListener(VideoListener listener) {
        listeners.addElement(listener);
    }

    public final void setCanvas(FullCn canvas) {
        this.canvas = canvas;
    }

    /**
     * Loads the video and shows it on the canvas. A load that fails, or that the platform cannot
     * make a player for, counts as an error.
     */
    public final void prepare(String path) {
        // Set before loading, so a failed load still makes this path current, and setPosition and
        // start then find nothing and do nothing.
        current = path;
        try {
            // run is called directly, so loading finishes on the caller's thread before the
            // control lookup below.
            new VideoLoader(this, new String[] {path}).run();
        } catch (RuntimeException ex) {
            errors++;
        }
        VideoControl control = (VideoControl) videoControls.get(path);
        if (control != null) {
            // The video draws straight onto the canvas given to setCanvas.
            control.initDisplayMode(VideoControl.USE_DIRECT_VIDEO, canvas);
        }
    }

    public final void setPosition(int x, int y) {
        VideoControl control = (VideoControl) videoControls.get(current);
        if (control != null) {
            control.setDisplayLocation(x, y);
        }
    }

    /**
     * 0 when the video is not loaded.
     */
    public final int getVideoWidth(String path) {
        VideoControl control = (VideoControl) videoControls.get(path);
        return control == null ? 0 : control.getSourceWidth();
    }

    public final int getVideoHeight(String path) {
        VideoControl control = (VideoControl) videoControls.get(path);
        return control == null ? 0 : control.getSourceHeight();
    }

    public final void start(boolean looping) {
        // Kept even when no player exists; playerUpdate reads it for whichever player ends.
        this.looping = looping;
        Player player = (Player) players.get(current);
        if (player == null) {
            return;
        }
        try {
            ((VideoControl) videoControls.get(current)).setVisible(true);
            player.start();
        } catch (MediaException ex) {
            ex.printStackTrace();
        }
    }

    public final void stop(String path) {
        Player player = (Player) players.get(path);
        if (player == null) {
            return;
        }
        try {
            player.stop();
        } catch (MediaException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Closes every player; videos must be prepared again.
     */
    public final void close() {
        // Every player is closed before the tables are emptied; the listeners and MIME map are
        // kept.
        Enumeration enumeration = players.elements();
        while (enumeration.hasMoreElements()) {
            ((Player) enumeration.nextElement()).close();
        }
        players.clear();
        videoControls.clear();
        current = null;
    }

    /**
     * At its end a looping video starts again; otherwise the listeners hear of it.
     */
    public final void playerUpdate(Player player, String event, Object data) {
        // Only the end-of-media event matters; every other player event returns here.
        if (!event.equals(PlayerListener.END_OF_MEDIA)) {
            return;
        }
        // One flag, from the last start call, covers every player.
        if (looping) {
            try {
                player.start();
            } catch (MediaException ex) {
                ex.printStackTrace();
            }
            return;
        }
        // Listeners are called from last added to first; DefaultVideoListener dismisses its view
        // here.
        for (int i = listeners.size() - 1; i >= 0; i--) {
            ((VideoListener) listeners.elementAt(i)).onVideoEnd();
        }
    }

    static Object getLock() {
        return lock;
    }

    /**
     * Text after the last dot, so "clip.3gp" gives "3gp"; a path without a dot gives the whole
     * path, since lastIndexOf returns -1.
     */
    static String fileExtension(VideoPlayer videoPlayer, String path) {
        return path.substring(path.lastIndexOf('.') + 1);
    }

    static String mimeTypeFor(VideoPlayer videoPlayer, String extension) {
        return (String) videoPlayer.mimeTypes.get(extension);
    }

    /**
     * The singleton itself serves as the PlayerListener for players.
     */
    static PlayerListener getListener() {
        return instance;
    }

    static Hashtable getPlayers(VideoPlayer videoPlayer) {
        return videoPlayer.players;
    }

    static Hashtable getVideoControls(VideoPlayer videoPlayer) {
        return videoPlayer.videoControls;
    }

    static void incrementErrors(VideoPlayer videoPlayer) {
        videoPlayer.errors++;
    }
}
