import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/** Jobs 3 and 8: the game screen, the slider and a caught heart. */
public class GameTest {
    @BeforeClass
    public static void startAGame() throws Exception {
        Phone.startToMenu("memory");
        Game.start();
    }

    @Test
    public void startShowsTheGameAndHeartsFall() throws Exception {
        assertTrue(Phone.display().getCurrent() instanceof GameScreen);
        FallingItem heart = Game.lowestHeart();
        int y = heart.getY();
        Phone.waitFor("the heart to fall", 1500, () -> heart.getY() > y);
        Phone.Frame screen = Phone.screen();
        assertEquals(Game.BACKGROUND, screen.rgb(60, 72));
        assertEquals(Game.HEART, screen.rgb(heart.getX() + 6, heart.getY() + 2));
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
    public void sliderMovesAndACaughtHeartScoresThree() throws Exception {
        int[] keys = {Phone.LEFT, '6', Phone.RIGHT, '6', '6', '4'};
        int[] expected = {0, 1, 2, 3, 3, 2};
        int[] seen = new int[keys.length];
        for (int i = 0; i < keys.length; i++) {
            Phone.press(keys[i]);
            seen[i] = Slider.getIndex();
        }
        assertArrayEquals(expected, seen);
        Game.moveTo(Game.lane(Game.lowestHeart()));
        Phone.waitFor("a caught heart", 6000, () -> Game.score() == 3);
        assertEquals(0, LifeSprite.getLifeCount());
    }
}
