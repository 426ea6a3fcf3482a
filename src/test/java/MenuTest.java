/*
 * Starts MyLove once for the class and checks the intro timing, the menu's wrap-around navigation
 * and three screens the menu opens, all by sampling pixels of captured frames. The item on show is
 * found from its colour at (65, 100), which select and open use to reach an item with RIGHT
 * presses. A screen opened from the menu is recognised by BACK at (2, 120). Text is checked by
 * drawing the expected string into an image of the same size and comparing, pixel by pixel, where
 * the text's colour appears.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/** The intro, the menu and the screens it opens. */
public class MenuTest {
    // colours of the placeholder images
    static final int SPLASH1 = 0xC03060, SPLASH2 = 0x3060C0, MENU = 0xF0D0E0, BACK = 0xF8F0D8;
    /**
     * Index i holds the colour item i paints at (65, 100); item() maps that colour back to the
     * index.
     */
    static final int[] ITEMS = {0x20A020, 0x2020C0, 0xC0A000, 0x8020A0, 0xC02020};
    static final int NAMES = 0x890507;

    @BeforeClass
    public static void startMyLove() throws Exception {
        Phone.startToMenu("memory");
    }

    @Test
    public void introShowsSplashThenStageThenMenu() throws Exception {
        // A limit of 0 means the frame must already be in frames, since startToMenu has already
        // waited for the menu; searching from 0 covers the whole intro.
        Phone.Frame splash = Phone.waitForFrame("Splash1", 0, 0, f -> f.rgb(64, 64) == SPLASH1);
        Phone.Frame stage = Phone.waitForFrame("Splash2", 0, 0, f -> f.rgb(64, 64) == SPLASH2);
        Phone.Frame menu = Phone.waitForFrame("the menu", 0, 0, f -> f.rgb(64, 64) == MENU);
        // Splash2 is expected about 2000 ms after Splash1 and the menu 3400 ms after Splash2, each
        // within 300 ms, measured from the times the frames were captured.
        assertEquals(2000, stage.at - splash.at, 300);
        assertEquals(3400, menu.at - stage.at, 300);
        assertEquals(ITEMS[0], menu.rgb(65, 100));
    }

    @Test
    public void leftRightAnd4And6MoveThroughTheItemsAndWrap() throws Exception {
        select(0);
        int[] keys = {Phone.LEFT, Phone.RIGHT, Phone.RIGHT, '6', '6', '6', '6', '6', '4'};
        // From item 0, LEFT wraps to 4 and RIGHT wraps back to 0. The following presses step to 1,
        // 2, 3 and 4, wrap to 0, go on to 1, and 4 steps back to 0.
        int[] expected = {4, 0, 1, 2, 3, 4, 0, 1, 0};
        int[] seen = new int[keys.length];
        for (int i = 0; i < keys.length; i++) {
            Phone.press(keys[i]);
            seen[i] = item();
        }
        assertArrayEquals(expected, seen);
    }

    @Test
    public void bestScoreScreenReadsTheRecordStore() throws Exception {
        // The score is saved and the store closed before the screen opens, so the screen has to
        // read the value back from the store.
        ScoreRecord record = new ScoreRecord(42);
        ScoreRecord.openStore();
        record.saveScore();
        ScoreRecord.closeStore();
        Phone.Frame screen = open(1);
        assertTrue(showsText(screen, "42 Points", 65, 54, Graphics.TOP | Graphics.HCENTER, 0x0000C8));
    }

    @Test
    public void rulesScreenShowsTheRules() throws Exception {
        Phone.Frame screen = open(2);
        assertEquals(0x208080, screen.rgb(40, 10));
        assertEquals(0xD0E8D0, screen.rgb(60, 60));
    }

    @Test
    public void aboutTypesTheNamesOut() throws Exception {
        int from = Phone.frames.indexOf(open(3));
        // Waits until a frame without BACK follows the about screen, so every about frame is
        // already captured before they are collected.
        Phone.waitForFrame("the menu after the about screen", 5000, from, f -> f.rgb(2, 120) != BACK);
        List<Phone.Frame> about = new ArrayList<>();
        for (Phone.Frame frame : Phone.frames.subList(from, Phone.frames.size())) {
            if (frame.rgb(2, 120) == BACK) {
                about.add(frame);
            }
        }
        // The typing should leave eight frames with BACK. Each holds at least as many name pixels
        // on the line at 80 as the one before, and the last holds more on the line at 42 than the
        // first.
        assertEquals(8, about.size());
        for (int i = 1; i < about.size(); i++) {
            assertTrue(textPixels(about.get(i), 80) >= textPixels(about.get(i - 1), 80));
        }
        assertTrue(textPixels(about.get(7), 42) > textPixels(about.get(0), 42));
        Phone.Frame last = about.get(7);
        assertTrue(showsText(last, "Al Vieira", 66, 42, Graphics.TOP | Graphics.HCENTER, NAMES));
        assertTrue(showsText(last, "Marcos Tavares", 63, 80, Graphics.TOP | Graphics.HCENTER, NAMES));
    }

    /** The index of the menu item on the screen. */
    static int item() {
        int colour = Phone.screen().rgb(65, 100);
        for (int i = 0; i < ITEMS.length; i++) {
            if (ITEMS[i] == colour) {
                return i;
            }
        }
        return -1;
    }

    static void select(int index) throws InterruptedException {
        // At most one press per item, so if the wanted colour never shows, the loop ends and the
        // assertion fails instead of pressing forever.
        for (int i = 0; i < ITEMS.length && item() != index; i++) {
            Phone.press(Phone.RIGHT);
        }
        assertEquals(index, item());
    }

    /** Selects the item and returns the first frame of its screen. */
    static Phone.Frame open(int index) throws InterruptedException {
        select(index);
        // Counted before FIRE, so the match has to be a frame of the newly opened screen rather
        // than an earlier one that already had BACK.
        int from = Phone.frames.size();
        Phone.press(Phone.FIRE);
        Phone.Frame screen = Phone.waitForFrame("the screen of item " + index, 3000, from, f -> f.rgb(2, 120) == BACK);
        assertNotNull(screen);
        return screen;
    }

    /** How many pixels of the names' colour the line of text at y holds. */
    static int textPixels(Phone.Frame screen, int y) {
        int count = 0;
        // Scans a band as tall as the default font, starting at y, across the full 128-pixel
        // width.
        for (int row = y; row < y + Font.getDefaultFont().getHeight(); row++) {
            for (int x = 0; x < 128; x++) {
                count += screen.rgb(x, row) == NAMES ? 1 : 0;
            }
        }
        return count;
    }

    /** True when the pixels of the colour in the text's line are those the text alone gives. */
    static boolean showsText(Phone.Frame screen, String text, int x, int y, int anchor, int colour) {
        // Draws the text alone in the Graphics default font onto a fresh 128x128 image, as the
        // reference for the comparison.
        Image expected = Image.createImage(128, 128);
        Graphics g = expected.getGraphics();
        g.setColor(colour);
        g.drawString(text, x, y, anchor);
        int[] pixel = new int[1];
        for (int row = y; row < y + Font.getDefaultFont().getHeight(); row++) {
            for (int column = 0; column < 128; column++) {
                expected.getRGB(pixel, 0, 1, column, row, 1, 1);
                // Fails on any pixel in the band where one image has the colour and the other
                // doesn't. Screen pixels of other colours don't matter, and the mask drops the
                // alpha byte of the drawn image.
                if ((screen.rgb(column, row) == colour) != ((pixel[0] & 0xFFFFFF) == colour)) {
                    return false;
                }
            }
        }
        return true;
    }
}
