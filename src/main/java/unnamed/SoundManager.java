package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VolumeControl;

/**
 * Helper class for sound management
 * Encapsulates audio configuration and rendering
 */
public final class SoundManager implements PlayerListener {
    /**
     * Singletone instance
     */
    private static final SoundManager instance = new SoundManager();

    /**
     * Shared lock object
     */
    private static final Object lock = new Object();

    /**
     * Registered players
     */
    private Hashtable players = new Hashtable();

    /**
     * Volume controls
     */
    private Hashtable volumeControls = new Hashtable();

    /**
     * Supported media types
     */
    private Hashtable mimeTypes;

    /**
     * Pending requests for players creation
     */
    private int pending;

    private int errorCount = 0;

    /**
     * Flag indicates sound availability
     */
    private boolean enabled = true;

    /**
     * Audio rendering flag
     */
    private boolean playing;

    /**
     * Current track key
     */
    private String currentTrack;

    /**
     * Get singletone instance
     *
     * @return Singletone instance
     */
    public static SoundManager getInstance() {
        return instance;
    }

    /**
     * Create private singletone instance
     */
    private SoundManager() {
        // Keys are extensions, matched case-sensitively; unlisted extensions map to null.
        mimeTypes = new Hashtable();
        mimeTypes.put("mid", "audio/midi");
        mimeTypes.put("midi", "audio/midi");
        mimeTypes.put("wav", "audio/x-wav");
        mimeTypes.put("mp3", "audio/mpeg");
        mimeTypes.put("au", "audio/basic");
    }

    /**
     * Set sound availability
     *
     * @param state Current state
     */
    public final void setEnabled(final boolean state) {
        // Disabling stops everything: deallocate stops a started player, then realize prepares it
        // again so a later play starts quickly. The current track is cleared.
        enabled = state;
        if (!enabled) {
            Enumeration keys = players.keys();

            /* For all cached players */
            while (keys.hasMoreElements()) {
                String key = (String) keys.nextElement();
                if (players.containsKey(key)) {
                    Player player = (Player) players.get(key);

                    /* Release audio resources */
                    player.deallocate();
                    playing = false;

                    /* Try acquire resources */
                    try {
                        player.realize();
                    } catch (MediaException e) {
                        e.printStackTrace();
                    }
                    currentTrack = null;
                }
            }
        }
    }

    /**
     * Get current track key
     *
     * @return Current track key
     */
    public final String getCurrentTrack() {
        return currentTrack;
    }

    /**
     * Check for play status
     *
     * @return Current play status
     */
    public final boolean isPlaying() {
        return playing;
    }

    /**
     * Cache audio clips
     *
     * @param tracks    Track names list
     */
    public final void preload(final String[] tracks) {
        // pending grows before the loader thread starts, so callers see the queued loads as soon
        // as preload returns.
        pending += tracks.length;
        final Runnable r = new AudioLoader(this, tracks);
        final Thread t = new Thread(r);
        t.start();
    }

    /**
     * Release all players and control resources
     */
    public final void releaseAll() {
        // Closed players cannot be reused, so both tables are cleared and tracks must be preloaded
        // again.
        Enumeration enumeration = players.elements();
        while (enumeration.hasMoreElements()) {
            Player p = (Player) enumeration.nextElement();
            p.close();
        }
        volumeControls.clear();
        players.clear();
        pending = 0;
        playing = false;
    }

    /**
     * Set playback level
     *
     * @param level Volume level
     */
    public final void setVolume(final int level) {
        // Applies the level to every registered control; VolumeControl clamps levels to 0..100.
        Enumeration enumeration = volumeControls.elements();
        while (enumeration.hasMoreElements()) {
            VolumeControl vc = (VolumeControl) enumeration.nextElement();
            vc.setLevel(level);
        }
    }

    /**
     * Play audio clip
     *
     * @param key Track name
     */
    public final void play(final String key) {
        if (!enabled) {
            return;
        }
        // Only one clip plays at a time: every started player is stopped and realized again before
        // the new one starts, even when key is unknown.
        Enumeration enumeration = players.elements();
        while (enumeration.hasMoreElements()) {
            Player p = (Player) enumeration.nextElement();
            if (p.getState() == Player.STARTED) {
                p.deallocate();
                try {
                    p.realize();
                } catch (MediaException ex) {
                    ex.printStackTrace();
                }
            }
        }

        if (!players.containsKey(key)) {
            return;
        }

        Player player = (Player) players.get(key);
        try {
            // playing becomes true only if start succeeds, but currentTrack is updated either way.
            player.start();
            playing = true;
        } catch (MediaException e) {
            e.printStackTrace();
        }
        currentTrack = key;
    }

    /**
     * Stop playing clip
     *
     * @param name Track name
     */
    public final void stop(final String name) {
        if (!players.containsKey(name)) {
            return;
        }
        // Stopping leaves playing and currentTrack unchanged.
        Player p = (Player) players.get(name);
        try {
            p.stop();
        } catch (MediaException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Handle player state changes
     *
     * @param player The {@link Player} generating the event
     * @param event  {@link String} identifying the type of event
     * @param data   Event specified additional data
     */
    public final void playerUpdate(final Player player, final String event, final Object data) {
        try {
            // End of media returns the player to REALIZED so it can be started again.
            if (event.equals(PlayerListener.END_OF_MEDIA)) {

                // Deallocate resources
                player.deallocate();
                playing = false;

                // Realize for later use
                player.realize();
            } else if (event.equals(PlayerListener.DEVICE_UNAVAILABLE)) {
                player.stop();
            } else if (event.equals(PlayerListener.DEVICE_AVAILABLE)) {
                // Restarts when the device returns, whether or not this player was playing before.
                player.start();
            }
        } catch (MediaException e) {
            e.printStackTrace();
        }
    }

    static Object getLock() {
        return lock;
    }

    static String fileExtension(SoundManager soundManager, String path) {
        // Text after the last dot: "/snd/hit.wav" gives "wav"; a path without a dot is returned
        // whole.
        return path.substring(path.lastIndexOf('.') + 1);
    }

    static String mimeTypeFor(SoundManager soundManager, String extension) {
        // Get audio/mime for file type
        return (String) soundManager.mimeTypes.get(extension);
    }

    static SoundManager getShared() {
        return SoundManager.instance;
    }

    static Hashtable getPlayers(SoundManager soundManager) {
        return soundManager.players;
    }

    static Hashtable getVolumeControls(SoundManager soundManager) {
        return soundManager.volumeControls;
    }

    static int decrementPending(SoundManager soundManager) {
        // Returns the value before decrementing: pending 3 returns 3 and leaves 2.
        return soundManager.pending--;
    }

    static Callback getListener(SoundManager soundManager) {
        // Always returns null.
        return null;
    }
}
