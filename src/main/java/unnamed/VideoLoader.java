/*
 * Loads video clips into a VideoPlayer's tables on a background thread. Paths are walked from last
 * to first. For each path, under the shared lock, the stream is opened and a Player is made with a
 * MIME type chosen by extension. The player is prefetched, given the shared listener, and stored
 * with its VideoControl under the path as key. A path that fails raises the owner's error count
 * and does not stop the loop.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VideoControl;

/**
 * Background loader that creates and prefetches video players for the given resource paths.
 */
final class VideoLoader implements Runnable {

    private final String[] paths;
    private final VideoPlayer owner;

    VideoLoader(VideoPlayer playerHost, String[] resourcePaths) {
        owner = playerHost;
        paths = resourcePaths;
    }

    public final void run() {
        // The lock is held for one path at a time, and the 1 ms sleep lets waiting threads in
        // between loads.
        for (int i = paths.length - 1; i >= 0; --i) {
            synchronized (VideoPlayer.getLock()) {
                try {
                    InputStream stream = this.getClass().getResourceAsStream(paths[i]);
                    if (stream == null) {
                        // a path missing from the package fails as an unreadable one does
                        throw new IOException(paths[i]);
                    }
                    Player player = Manager.createPlayer(
                            stream,
                            VideoPlayer.mimeTypeFor(owner, VideoPlayer.fileExtension(owner, paths[i])));
                    try {
                        // Prefetching also realizes the player, which makes the getControl call
                        // below valid.
                        player.prefetch();
                    } catch (MediaException ex) {
                        // a clip that cannot be prefetched gives its player back
                        player.close();
                        // Rethrowing sends the failure to the outer handler, so it is counted as
                        // an error.
                        throw ex;
                    }
                    player.addPlayerListener(VideoPlayer.getListener());
                    VideoPlayer.getPlayers(owner).put(paths[i], player);

                    VideoControl videoControl = (VideoControl) player.getControl("VideoControl");
                    VideoPlayer.getVideoControls(owner).put(paths[i], videoControl);
                } catch (IOException ex) {
                    VideoPlayer.incrementErrors(owner);
                    ex.printStackTrace();
                } catch (MediaException ex) {
                    VideoPlayer.incrementErrors(owner);
                    ex.printStackTrace();
                }
            }
            try {
                Thread.sleep(1);
            } catch (InterruptedException ie) {
                ie.printStackTrace();
            }
        }
    }
}
