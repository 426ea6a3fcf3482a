/*
 * Runs in name order on one start of MyLove. t1 calls pauseApp and startApp through
 * MicroEmulator's MIDletAccess, once at the menu and once in a game, with a Form set as the host's
 * screen in between. It checks each resume takes under 500 ms, returns to the same screen and
 * paints no intro frame. t2 uses the game left running to toggle the speaker sprite with #,
 * expecting a MidiPlayer started while muted not to start and one started after unmuting to start.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.game.Sprite;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

/** The host suspends and resumes MyLove; `#` mutes the game. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SuspendAndMuteTest {
    @BeforeClass
    public static void startMyLove() throws Exception {
        Phone.startToMenu("memory");
    }

    /** pauseApp, a screen of the host's while paused, then startApp; returns how long it took. */
    static long suspendAndResume() throws Exception {
        MIDletAccess host = MIDletBridge.getMIDletAccess(MyLove.loveThis);
        host.pauseApp();
        // The Form replaces MyLove's screen, so the resume has to put MyLove's own screen back.
        MyLove.display.setCurrent(new Form("Incoming call"));
        Phone.waitFor("the host's screen", 1000, () -> Phone.display().getCurrent() instanceof Form);
        // Only startApp is timed; pauseApp and the Form switch happen before start is taken.
        long start = System.currentTimeMillis();
        host.startApp();
        return System.currentTimeMillis() - start;
    }

    @Test
    public void t1ResumeBringsBackTheMenuOrTheGameWithoutTheIntro() throws Exception {
        Object menu = Phone.display().getCurrent();
        int from = Phone.frames.size();
        assertTrue(suspendAndResume() < 500);
        Phone.waitFor("the menu again", 1000, () -> Phone.display().getCurrent() == menu);
        Game.start();
        assertTrue(suspendAndResume() < 500);
        Phone.waitFor("the game again", 1000, () -> Phone.display().getCurrent() == MyLove.loveCanvas);
        for (Phone.Frame frame : Phone.frames.subList(from, Phone.frames.size())) {
            assertTrue(frame.rgb(64, 64) != MenuTest.SPLASH1 && frame.rgb(64, 64) != MenuTest.SPLASH2);
        }
    }

    @Test
    public void t2PoundFlipsTheSpeakerAndSilencesLaterSounds() throws Exception {
        Sprite speaker = null;
        for (int i = 0; Game.layer(Sprite.class, i) != null; i++) {
            // The speaker is taken as the layer whose class is exactly Sprite, not a subclass; if
            // several match, the last one found is kept.
            if (Game.layer(Sprite.class, i).getClass() == Sprite.class) {
                speaker = Game.layer(Sprite.class, i);
            }
        }
        Phone.press('#');
        assertEquals(1, speaker.getFrame());
        MidiPlayer muted = new MidiPlayer("bonus.mid");
        muted.startThread();
        // isStarted is checked only after 300 ms, so the player's thread has had time to run.
        Thread.sleep(300);
        assertFalse(muted.isStarted());
        Phone.press('#');
        assertEquals(0, speaker.getFrame());
        MidiPlayer sound = new MidiPlayer("bonus.mid");
        sound.startThread();
        Phone.waitFor("the sound to start", 1000, sound::isStarted);
    }
}
