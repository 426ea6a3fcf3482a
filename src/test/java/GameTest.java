/*
 * Runs in name order against one game, started once for the class. t1 checks that a heart falls
 * and samples fixed pixels of the painted game screen. t2 relies on that same game to move the
 * slider and catch a heart for the first 3 points.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The game screen, the slider and a caught heart. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameTest {
    @BeforeClass
    public static void startAGame() throws Exception {
        Phone.startToMenu("memory");
        Game.start();
    }

    @Test
    public void t1StartShowsTheGameAndHeartsFall() throws Exception {
        assertTrue(Phone.display().getCurrent() instanceof GameScreen);
        FallingItem heart = Game.lowestHeart();
        int y = heart.getY();
        // Counted before the wait, so the frame matched below is one painted after the heart
        // moved.
        int from = Phone.frames.size();
        Phone.waitFor("the heart to fall", 1500, () -> heart.getY() > y);
        Phone.Frame screen = Phone.waitForFrame("the heart lower on the screen", 1000, from,
            f -> f.rgb(heart.getX() + 6, heart.getY() + 2) == Game.HEART);
        assertEquals(Game.BACKGROUND, screen.rgb(60, 72));
        // Exactly one of the four lanes has 0xF060A0 five pixels in from its x on row 40.
        int girls = 0;
        for (int x : Game.LANE_X) {
            girls += screen.rgb(x + 5, 40) == 0xF060A0 ? 1 : 0;
        }
        assertEquals(1, girls);
        assertEquals(0xFFFFFF, screen.rgb(47, 13));
        assertEquals(0xE02020, screen.rgb(18, 14));
        assertEquals(0xA0A0A0, screen.rgb(7, 113));
        assertEquals(0xC0C0C0, screen.rgb(120, 110));
        assertEquals(Game.SLIDER, screen.rgb(Game.layer(Slider.class, 0).getX() + 16, 97));
    }

    @Test
    public void t2SliderMovesAndACaughtHeartScoresThree() throws Exception {
        int[] keys = {Phone.LEFT, '6', Phone.RIGHT, '6', '6', '4'};
        // LEFT ends in column 0, then 6 and RIGHT step right to 3, a further 6 stays at 3 because
        // the slider goes no further, and 4 steps back to 2.
        int[] expected = {0, 1, 2, 3, 3, 2};
        int[] seen = new int[keys.length];
        for (int i = 0; i < keys.length; i++) {
            Phone.press(keys[i]);
            seen[i] = Slider.getIndex();
        }
        assertArrayEquals(expected, seen);
        Game.moveTo(Game.lane(Game.lowestHeart()));
        // Game.score reads the digit sprites, so this waits until the score shown is the 3 points
        // of one caught heart.
        Phone.waitFor("a caught heart", 6000, () -> Game.score() == 3);
        assertEquals(0, LifeSprite.getLivesLost());
    }
}
