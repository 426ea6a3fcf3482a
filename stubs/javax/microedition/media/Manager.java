/*
 * Stand-in for the phone's javax.microedition.media.Manager, used only because MicroEmulator 2.0.4
 * has no tone device: its own Manager answers createPlayer("device://tone") with null. This one
 * holds the two createPlayer forms MyLove calls, and the playTone that MicroEmulator's tone player
 * calls back, and hands each on to MicroEmulator's own players. It must stand before microemu-midp
 * on the class path, and it stays out of the MIDlet jar: a phone brings its own Manager.
 */
package javax.microedition.media;

import java.io.IOException;
import java.io.InputStream;

import org.microemu.MIDletBridge;
import org.microemu.midp.media.audio.PCTone;
import org.microemu.midp.media.audio.PCTonePlayer;

public final class Manager {
    private static final PCTone tone = new PCTone();

    public static Player createPlayer(String locator) throws IOException, MediaException {
        if (!"device://tone".equals(locator)) {
            throw new MediaException("no player for " + locator);
        }
        Player player = new PCTonePlayer();
        MIDletBridge.addMediaPlayer(player);
        return player;
    }

    public static Player createPlayer(InputStream stream, String type) throws IOException, MediaException {
        if (!"audio/midi".equals(type)) {
            throw new MediaException("no player for " + type);
        }
        MidiAudioPlayer player = new MidiAudioPlayer();
        player.open(stream, type);
        MIDletBridge.addMediaPlayer(player);
        return player;
    }

    public static synchronized void playTone(int note, int duration, int volume) throws MediaException {
        tone.play(note, duration, volume);
    }
}
