/*
 * Wraps an MMAPI Player that is built in one of two ways. One is a tone-device player loaded with
 * a fixed tone sequence; the other is a MIDI player read from a class resource at volume 80.
 * Construction errors are swallowed, which leaves player null or partly set up, and most methods
 * check for null and catch MediaException. Playback starts on a separate thread through
 * startThread. A static muted flag, shared by all instances, stops run from starting playback.
 */
import java.io.IOException;

import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.ToneControl;
import javax.microedition.media.control.VolumeControl;

public final class MidiPlayer implements Runnable {
    private Player player;
    private ToneControl toneControl;
    private Thread thread;
    private VolumeControl volumeControl;
    /**
     * ToneControl-format sequence handed to the tone player.
     */
    public final byte[] toneSequence = {
        -2,  1,  -3,  80,  56,  1,  -8,  50
    };
    private static boolean muted;

    public MidiPlayer() {
        try {
            player = javax.microedition.media.Manager.createPlayer("device://tone");
            player.realize();
            toneControl = (ToneControl) player.getControl("ToneControl");
            toneControl.setSequence(toneSequence);
            // prefetch acquires the device resources ahead of time, so a later start has less to
            // do.
            player.prefetch();
        } catch (IOException e) {
        } catch (MediaException e) {
        }
    }
    
    public MidiPlayer(String file) {
        try {
            // With no leading slash, getResourceAsStream resolves the name against this class's
            // package, which is the default package.
            player = javax.microedition.media.Manager.createPlayer(this.getClass().getResourceAsStream(file), "audio/midi");
            player.realize();
            volumeControl = (VolumeControl) player.getControl("VolumeControl");
            // VolumeControl levels run from 0 to 100.
            volumeControl.setLevel(80);
        } catch (Exception e) { }
    }

    public final void realize() {
        try {
            if (player != null)
                player.realize();
        } catch (MediaException e) {
        }
    }

    public final void close() {
        if (player != null)
            player.close();
    }

    public final void startThread() {
        thread = new Thread(this);
        thread.start();
    }

    public final void deallocate() {
        if (player == null)
            return;
        try {
            // realize returns at once on a player already realized or further along, so this only
            // brings an unrealized player up before its resources are released.
            player.realize();
            player.deallocate();
        } catch (MediaException e) {
        }
    }

    public final boolean isStarted() {
        if (player != null && player.getState() == Player.STARTED)
            return true;
        return false;
    }

    public final void stop() {
        try {
            player.stop();
        } catch (MediaException e) {
        }
    }

    private void startPlayer() {
        try {
            // The state check avoids restarting a player that is already playing.
            if (player != null && player.getState() != Player.STARTED)
                player.start();
        } catch (MediaException e) {
        }
    }

    public static void setMuted(boolean mute) {
        muted = mute;
    }

    public static boolean isMuted() {
        return muted;
    }

    public final void run() {
        // muted is read once, when the thread starts; a later setMuted does not stop playback
        // already under way.
        if (!muted)
            startPlayer();
    }
}
