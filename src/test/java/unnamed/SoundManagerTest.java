/*
 * Writes MIDI and WAV files into the classpath root and preloads them. It then checks that the
 * sound manager plays one track at a time and passes volume to each track's control. Disabling it
 * stops playback and refuses new play calls, and releaseAll closes every player. getPlayers and
 * getVolumeControls expose the manager's own tables, so the test reads and changes its state
 * directly.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Hashtable;

import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

import org.junit.Test;

public class SoundManagerTest {
    /** One note, a quarter long. */
    private static final byte[] MIDI = {0x4D, 0x54, 0x68, 0x64, 0, 0, 0, 6, 0, 0, 0, 1, 0, 96,
        0x4D, 0x54, 0x72, 0x6B, 0, 0, 0, 12, 0, (byte) 0x90, 60, 100, 96, (byte) 0x80, 60, 0, 0, (byte) 0xFF, 0x2F, 0};

    /**
     * Writes into the directory the root resource resolves to, so a path such as /a.mid loads as a
     * classpath resource; new File on that URI needs the classes root to be a directory, not a
     * jar.
     */
    private static void write(String name, byte[] data) throws Exception {
        FileOutputStream out = new FileOutputStream(new File(new File(SoundManagerTest.class.getResource("/").toURI()), name));
        out.write(data);
        out.close();
    }

    @Test
    public void playsOneMidiTrackAtATime() throws Exception {
        Phone.start(null);
        write("a.mid", MIDI);
        write("b.mid", MIDI);
        // A WAV-shaped file of 844 bytes: header bytes are copied into the first 44, and the 800
        // sample bytes stay zero.
        byte[] wav = new byte[44 + 800];
        byte[] header = "RIFF....WAVEfmt ".getBytes("US-ASCII");
        System.arraycopy(header, 0, wav, 0, header.length);
        byte[] format = {16, 0, 0, 0, 1, 0, 1, 0, 0x40, 0x1F, 0, 0, 0x40, 0x1F, 0, 0, 1, 0, 8, 0};
        System.arraycopy(format, 0, wav, 16, format.length);
        System.arraycopy("data".getBytes("US-ASCII"), 0, wav, 36, 4);
        wav[40] = 0x20;
        wav[41] = 3;
        write("c.wav", wav);

        final SoundManager sound = SoundManager.getInstance();
        final Hashtable players = SoundManager.getPlayers(sound);
        // paths load last to first; a missing path is skipped; with no audio line the WAV player
        // cannot be made
        sound.preload(new String[] {"/c.wav", "/a.mid", "/missing.mid", "/b.mid"});
        assertEquals(4, ((Integer) Phone.get(sound, "pending")).intValue());
        // Going from last to first, /a.mid is the last MIDI path loaded; the sleep leaves time for
        // the WAV attempt.
        assertTrue(Phone.waitFor(() -> players.containsKey("/a.mid")));
        Thread.sleep(300);
        // Only the two MIDI players exist, since the missing path and the WAV yield none.
        assertEquals(2, players.size());
        assertEquals(3, ((Integer) Phone.get(sound, "pending")).intValue());

        Player a = (Player) players.get("/a.mid");
        Player b = (Player) players.get("/b.mid");
        sound.play("/a.mid");
        assertEquals(Player.STARTED, a.getState());
        sound.play("/b.mid");
        // Starting b sets a back to REALIZED rather than closing it, so a can start again.
        assertEquals(Player.REALIZED, a.getState());
        assertEquals(Player.STARTED, b.getState());
        assertEquals("/b.mid", sound.getCurrentTrack());
        sound.stop("/b.mid");
        assertTrue(b.getState() != Player.STARTED);

        // MicroEmulator's MIDI volume control ignores levels: this one records them
        final int[] level = new int[1];
        // Replaced in the manager's own table, so the level setVolume sends reaches a control that
        // keeps it.
        SoundManager.getVolumeControls(sound).put("/b.mid", new VolumeControl() {
            public int setLevel(int l) {
                return level[0] = l;
            }

            public int getLevel() {
                return level[0];
            }

            public void setMute(boolean mute) {
            }

            public boolean isMuted() {
                return false;
            }
        });
        sound.setVolume(30);
        assertEquals(30, level[0]);
        sound.play("/a.mid");
        // Disabling stops the playing track and clears the current one; the next play is ignored,
        // leaving a REALIZED.
        sound.setEnabled(false);
        assertFalse(sound.isPlaying());
        assertNull(sound.getCurrentTrack());
        assertEquals(Player.REALIZED, a.getState());
        sound.play("/a.mid");
        assertEquals(Player.REALIZED, a.getState());

        sound.releaseAll();
        assertEquals(Player.CLOSED, a.getState());
        assertEquals(0, players.size());
    }
}
