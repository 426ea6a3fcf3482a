/*
 * Plays a game with the slider held in column 0 and raises the score to each of six round
 * thresholds, expecting each bouquet to be caught there for 6 points and counted by Slider. After
 * a heart is then missed, the next score addition must clear the lost life and the hit count and
 * paint the new-life popup.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Six bouquets caught at column 0, then a lost life comes back with the next score. */
public class BouquetTest {
    static final int NEW_LIFE = 0x60E060;

    @Test
    public void sixBouquetsGiveALostLifeBack() throws Exception {
        Phone.startToMenu("memory");
        Game.start();
        Game.moveTo(0);
        int[] thresholds = {30, 60, 113, 171, 244, 340};
        for (int i = 0; i < thresholds.length; i++) {
            RoundTest.scoreTo(thresholds[i]);
            Phone.waitFor("the bouquet", 1000, GameScreen::isBouquetShown);
            int score = Game.score();
            Phone.press(Phone.LEFT);
            assertEquals(score + 6, Game.score());
            assertEquals(i + 1, Slider.getHits());
        }
        LifeSprite lives = Game.layer(LifeSprite.class, 0);
        MissTest.missNextHeart();
        Phone.waitFor("a lost life", 12000, () -> lives.getFrame() == 1);
        Game.newWave();
        // The frame count is taken before addScore, so the popup is looked for only in frames
        // painted after it.
        int from = Phone.frames.size();
        GameScreen.instance.addScore((short) 3);
        assertEquals(0, LifeSprite.getLivesLost());
        assertEquals(0, lives.getFrame());
        assertEquals(0, Slider.getHits());
        Phone.waitForFrame("the new-life popup", 1000, from, f -> f.rgb(35, 76) == NEW_LIFE);
    }
}
