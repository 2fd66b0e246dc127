/*
 * Loads audio clips into a SoundManager's tables on a background thread. Paths are walked from
 * last to first. For each path, under SoundManager's shared lock, the stream is opened and a
 * Player is made with a MIME type chosen by file extension. The player is realized, given the
 * shared listener, and stored with its VolumeControl under the path as key. A path that fails
 * lowers the manager's pending count instead. Once the loop ends, the manager's listener, if set,
 * gets onComplete.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

final class AudioLoader implements Runnable {

    private final String[] paths;
    private final SoundManager owner;

    AudioLoader(SoundManager manager, String[] resourcePaths) {
        owner = manager;
        paths = resourcePaths;
    }

    public final void run() {
        // The lock is held for one path at a time. The 1 ms sleep outside it lets other threads
        // waiting on the lock run between loads.
        for (int i = paths.length - 1; i >= 0; --i) {
            synchronized (SoundManager.getLock()) {
                try {
                    InputStream stream = this.getClass().getResourceAsStream(paths[i]);
                    if (stream == null) {
                        // a path missing from the package fails as an unreadable one does
                        throw new IOException(paths[i]);
                    }
                    Player player = Manager.createPlayer(
                            stream,
                            SoundManager.mimeTypeFor(owner, SoundManager.fileExtension(owner, paths[i])));
                    // realize must come before getControl, because MMAPI does not hand out
                    // controls from an unrealized player.
                    player.realize();
                    player.addPlayerListener(SoundManager.getShared());

                    SoundManager.getPlayers(owner).put(paths[i], player);

                    VolumeControl volumeControl = (VolumeControl) player.getControl("VolumeControl");
                    SoundManager.getVolumeControls(owner).put(paths[i], volumeControl);
                } catch (IOException ex) {
                    // Only failures touch the pending count here; a successful load leaves it
                    // unchanged.
                    SoundManager.decrementPending(owner);
                    ex.printStackTrace();
                } catch (MediaException ex) {
                    SoundManager.decrementPending(owner);
                    ex.printStackTrace();
                }
            }
            try {
                Thread.sleep(1);
            } catch (InterruptedException ie) {
                ie.printStackTrace();
            }
        }

        // onComplete fires after every path has been tried, including failed ones.
        if (SoundManager.getListener(owner) != null) {
            SoundManager.getListener(owner).onComplete();
        }
    }
}
