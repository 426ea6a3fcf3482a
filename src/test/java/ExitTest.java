/*
 * Opens the menu, reaches item 4 and fires it, then waits until the emulator's current MIDlet is
 * no longer MyLove and checks that its canvas field has been cleared.
 */
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** Exit ends the MIDlet. */
public class ExitTest {
    @Test
    public void exitEndsTheMidlet() throws Exception {
        Phone.startToMenu("memory");
        Phone.press(Phone.LEFT);
        MenuTest.select(4);
        Phone.press(Phone.FIRE);
        Phone.waitFor("MyLove to end", 3000, () -> MIDletBridge.getCurrentMIDlet() != MyLove.loveThis);
        assertNull(MyLove.loveCanvas);
        assertNotSame(MyLove.loveThis, MIDletBridge.getCurrentMIDlet());
    }
}
