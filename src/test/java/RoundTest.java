/*
 * Runs in name order on one game whose score is set directly through GameScreen.addScore rather
 * than by catching hearts. t1 checks that 30 points start round 1, set the fall delay and show the
 * bouquet for about 2300 ms. t2 climbs the later thresholds, passes round 8 to see the ladder and
 * kiss scene, then ends the game at 630 with at least that stored as the best score. BouquetTest
 * also uses scoreTo.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Rounds, then the kiss scene at round 8 and the end of the game at 630 points. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class RoundTest {
    static final int BOUQUET = 0xF0A0C0, LADDER = 0x8B5A2B, KISS = 0xF08080;

    @BeforeClass
    public static void startAGame() throws Exception {
        Phone.startToMenu("memory");
        Game.start();
    }

    /**
     * The round is the two-digit number read from the sixth and seventh digit sprites; frames 0
     * and 7 give 7.
     */
    static int round() {
        return Game.layer(DigitSprite.class, 5).getFrame() * 10 + Game.layer(DigitSprite.class, 6).getFrame();
    }

    /** Adds what the round's threshold asks for, as a caught heart or the bouquet would. */
    static void scoreTo(int score) {
        // Adds the gap between the target and the score shown, cast to short, so going from 60 to
        // 113 adds 53.
        GameScreen.instance.addScore((short) (score - Game.score()));
    }

    @Test
    public void t1ThirtyPointsStartRoundOneWithTheBouquet() throws Exception {
        int from = Phone.frames.size();
        scoreTo(30);
        assertEquals(1, round());
        assertEquals(902, FallingItem.getDelay());
        Phone.waitFor("the bouquet", 1000, GameScreen::isBouquetShown);
        long shown = System.currentTimeMillis();
        Phone.waitForFrame("the bouquet on the screen", 2000, from, f -> f.rgb(3, 78) == BOUQUET);
        Phone.waitFor("the bouquet to go", 3000, () -> !GameScreen.isBouquetShown());
        assertEquals(2300, System.currentTimeMillis() - shown, 200);
    }

    @Test
    public void t2RoundEightPlaysTheKissSceneAnd630EndsTheGame() throws Exception {
        // Each threshold raises the round by one, so 60 gives round 2 and 568 gives round 7.
        int[] thresholds = {60, 113, 171, 244, 340, 568};
        for (int i = 0; i < thresholds.length; i++) {
            scoreTo(thresholds[i]);
            assertEquals(i + 2, round());
        }
        int from = Phone.frames.size();
        // The addition that reaches 610 runs on its own thread so this one can capture the ladder
        // and kiss frames meanwhile. join then waits for it, and the assertions expect it to end
        // at least 13000 ms after the kiss was painted, with the round shown as 0.
        Thread catcher = new Thread(() -> scoreTo(610));
        catcher.start();
        Phone.Frame ladder = Phone.waitForFrame("the ladder", 3000, from, f -> f.rgb(5, 100) == LADDER);
        Phone.Frame kiss = Phone.waitForFrame("the kiss", 4000, from, f -> f.rgb(64, 64) == KISS);
        assertEquals(2500, kiss.at - ladder.at, 600);
        catcher.join(15000);
        assertTrue(System.currentTimeMillis() - kiss.at >= 13000);
        assertEquals(0, round());
        // The final 630 also runs on another thread, and the test follows the game to the score
        // screen and the menu before reading the store.
        new Thread(() -> scoreTo(630)).start();
        Phone.waitForFrame("the score screen", 5000, from, f -> f.rgb(64, 120) == MissTest.RECORD);
        Phone.waitForFrame("the menu", 13000, from, f -> f.rgb(64, 64) == MenuTest.MENU);
        ScoreRecord.openStore();
        assertTrue(Integer.parseInt(new ScoreRecord(0).readBestScore()) >= 630);
        ScoreRecord.closeStore();
    }
}
