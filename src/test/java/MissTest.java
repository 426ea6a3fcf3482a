/*
 * Runs in name order on one game. t1 lets the first heart fall past the slider and checks the
 * broken heart, the lost life, and the pause before a new wave. t2 carries on from that lost life,
 * missing hearts until three are lost, then misses a fourth. It checks the score screen and its
 * timing, the reset counters, and the best score read from the store. BouquetTest also uses
 * missNextHeart to lose a life on purpose.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** A missed heart, then the fourth one and the end of the game. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MissTest {
    static final int BROKEN_HEART = 0x801020, RECORD = 0xE0F0F8, CONGRATULATION = 0xF0C040;

    @BeforeClass
    public static void startAGame() throws Exception {
        Phone.startToMenu("memory");
        Game.start();
    }

    /** Keeps the slider out of the lane of the heart that lands first; returns that lane. */
    static int missNextHeart() throws InterruptedException {
        int lane = Game.lane(Game.lowestHeart());
        // Moves only when the slider already stands under that heart: from lane 0 it steps to 1,
        // and otherwise one lane left, so lane 2 moves it to 1.
        if (Slider.getIndex() == lane) {
            Game.moveTo(lane == 0 ? 1 : lane - 1);
        }
        return lane;
    }

    @Test
    public void t1MissedHeartBreaksAndCostsALife() throws Exception {
        int from = Phone.frames.size();
        int lane = missNextHeart();
        Phone.Frame broken = Phone.waitForFrame("the broken heart", 7000, from,
            f -> f.rgb(Game.LANE_X[lane] + 6, 108) == BROKEN_HEART);
        assertEquals(1, LifeSprite.getLivesLost());
        LifeSprite lives = Game.layer(LifeSprite.class, 0);
        Phone.waitFor("the life bar", 4000, () -> lives.getFrame() == 1);
        // The life bar is expected to change at least 2900 ms after the broken heart was painted,
        // and no heart falls until a key starts the next wave.
        assertTrue(System.currentTimeMillis() - broken.at >= 2900);
        assertNull(Game.layer(FallingItem.class, 0));
        Game.newWave();
    }

    @Test
    public void t2FourthMissSavesTheScoreAndEndsTheGame() throws Exception {
        int from = Phone.frames.size();
        LifeSprite lives = Game.layer(LifeSprite.class, 0);
        // Each pass waits until the life sprite's frame equals the number of lives lost so far,
        // for example 2 after the second miss, before a key starts the next wave.
        while (LifeSprite.getLivesLost() < 3) {
            int lost = LifeSprite.getLivesLost() + 1;
            missNextHeart();
            Phone.waitFor("a lost life", 12000, () -> lives.getFrame() == lost);
            Game.newWave();
        }
        missNextHeart();
        Phone.Frame scores = Phone.waitForFrame("the score screen", 12000, from, f -> f.rgb(64, 120) == RECORD);
        assertEquals(CONGRATULATION, scores.rgb(100, 30));
        Phone.Frame menu = Phone.waitForFrame("the menu", 13000, from, f -> f.rgb(64, 64) == MenuTest.MENU);
        // The menu follows the score screen about 11000 ms later, within 500 ms, and by then the
        // lives lost and the score are back to 0.
        assertEquals(11000, menu.at - scores.at, 500);
        assertEquals(0, LifeSprite.getLivesLost());
        assertEquals(0, Game.score());
        ScoreRecord.openStore();
        // The score screen is expected to show, right-aligned at (118, 94), whatever best score
        // the store holds after the game.
        String best = new ScoreRecord(0).readBestScore();
        ScoreRecord.closeStore();
        assertTrue(MenuTest.showsText(scores, best, 118, 94, Graphics.TOP | Graphics.RIGHT, 0x866523));
    }
}
