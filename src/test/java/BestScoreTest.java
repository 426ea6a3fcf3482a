/*
 * Saves three scores in turn through ScoreRecord and expects the best to read 50, 50 and then 80,
 * since 20 never replaces a higher best. The store uses the "file" option under a new temporary
 * home directory, and after MyLove starts a second time the best must still read 80.
 */
import static org.junit.Assert.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Test;

/** The best score is replaced only by a higher one and survives a restart. */
public class BestScoreTest {
    /**
     * Opens the store around each save and read and closes it after, so every call sees what the
     * one before wrote; the ScoreRecord built for the read is only used for its best-score lookup.
     */
    static String save(int score) {
        ScoreRecord.openStore();
        new ScoreRecord(score).saveScore();
        String best = new ScoreRecord(0).readBestScore();
        ScoreRecord.closeStore();
        return best;
    }

    @Test
    public void higherScoreReplacesTheBestAndTheBestSurvivesARestart() throws Exception {
        Path home = Files.createTempDirectory(Paths.get("target"), "home");
        System.setProperty("user.home", home.toAbsolutePath().toString());
        Phone.startToMenu("file");
        assertEquals("50", save(50));
        assertEquals("50", save(20));
        assertEquals("80", save(80));
        Phone.startToMenu("file");
        assertEquals("80", save(0));
    }
}
