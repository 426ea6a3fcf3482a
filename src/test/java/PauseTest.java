/*
 * Starts a game, presses * and waits for a frame with more white on the pause line than before. It
 * then checks that the lowest heart keeps its place for 2.5 s and is still the same layer. A LEFT
 * press has to set the hearts falling again, and the final assertion expects the slider in column
 * 1 afterwards.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Font;

import org.junit.Test;

/** `*` pauses the game and any key resumes it. */
public class PauseTest {
    @Test
    public void starPausesAndAnyKeyResumes() throws Exception {
        Phone.startToMenu("memory");
        Game.start();
        int before = whiteOnPauseLine(Phone.screen());
        int from = Phone.frames.size();
        Phone.press('*');
        Phone.waitForFrame("the paused screen", 1000, from, f -> whiteOnPauseLine(f) > before);
        FallingItem heart = Game.lowestHeart();
        int y = heart.getY();
        Thread.sleep(2500);
        assertEquals(y, heart.getY());
        assertEquals(heart, Game.lowestHeart());
        Phone.press(Phone.LEFT);
        Phone.waitFor("the hearts to fall again", 2000, () -> heart.getY() > y);
        assertEquals(1, Slider.getIndex());
    }

    /** White pixels on the line where "Demo Version" and "Paused..." are written. */
    static int whiteOnPauseLine(Phone.Frame frame) {
        int count = 0;
        // The band runs from row 53 down through one default font height, across all 128 columns.
        for (int row = 53; row < 53 + Font.getDefaultFont().getHeight(); row++) {
            for (int x = 0; x < 128; x++) {
                count += frame.rgb(x, row) == 0xFFFFFF ? 1 : 0;
            }
        }
        return count;
    }
}
