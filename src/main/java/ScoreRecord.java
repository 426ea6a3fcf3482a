/*
 * Keeps the best score as decimal text in the record store "recorde" and draws the end-of-game
 * score screen. The store handle is static and opened and closed with openStore and closeStore.
 * readBestScore and saveScore need it open in between. saveScore adds a first record, or
 * overwrites when the current score is higher, and sets newRecord. paintScore uses newRecord to
 * pick its layout, then clears it.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

public final class ScoreRecord {
    private static RecordStore     recordStore;
    private boolean newRecord      = false;
    private int score;
    private String scoreText, bestText;
    private Image backgroundImage;

    public ScoreRecord(int score) {
        this.score = score;
        scoreText = String.valueOf(score);
        try {
            backgroundImage = Image.createImage("/record.png");
        }catch(IOException e) {
        }
    }

    public static void openStore() {
        try {
            recordStore = RecordStore.openRecordStore("recorde", true);
        }catch(RecordStoreException e){
        }
    }

    public static void closeStore() {
        try {
            recordStore.closeRecordStore();
        }catch(RecordStoreNotOpenException e){
        }catch(RecordStoreException e){
        }
    }

    public final String readBestScore() {
        // Starts at 5 bytes and grows whenever a record is larger.
        byte[] bestBytes = new byte[5];
        try {
            for (int i=1; i<=recordStore.getNumRecords(); i++) {
                if (recordStore.getRecordSize(i) > bestBytes.length) {
                    bestBytes = new byte[recordStore.getRecordSize(i)];
                }
                int l = recordStore.getRecord(i, bestBytes, 0);
                // Each record overwrites bestText, so the result is the last record's text. On an
                // empty store the field keeps its earlier value, which is null on a fresh object.
                bestText = new String(bestBytes,0,l);
            }
        } catch(RecordStoreNotOpenException e) {
        } catch(InvalidRecordIDException e) {
        } catch(RecordStoreException e) {
        }
        return bestText;
    }

    public final void saveScore() {
        try {
            // On an empty store, the current score becomes the first record and counts as a new
            // best.
            if (recordStore.getNumRecords() == 0) {
                byte[] b = scoreText.getBytes();
                recordStore.addRecord(b, 0, b.length);
                newRecord = true;
            } else if (score > Integer.parseInt(readBestScore())) {
                overwriteRecord();
                newRecord = true;
            }
        } catch (RecordStoreNotOpenException e) {
        } catch (RecordStoreException e) {
        }
    }
    
    private void overwriteRecord() {
        try {
            byte[] b = scoreText.getBytes();
            // Every record is overwritten with the same text.
            for (int i=1; i<=recordStore.getNumRecords(); i++) {
                recordStore.setRecord(i, b, 0, b.length);
            }
        } catch (Exception e) { }
    }
    public final void paintScore(Graphics g) {
        g.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        g.setColor(0, 102, 153);
        if (newRecord) {
            Image congrImage = null;
            Image newImage = null;
            try {
                congrImage = Image.createImage("/congr.png");
                newImage = Image.createImage("/new.png");
            }catch(IOException e) { }
            g.drawImage(congrImage, 6, 5, Graphics.LEFT | Graphics.TOP);
            g.drawImage(newImage,  46, 47, Graphics.LEFT | Graphics.TOP);
            g.setColor(134,  101, 35);
            // For a new best, the stored value is drawn right-aligned at x=118.
            g.drawString(readBestScore(), 118, 94, Graphics.TOP | Graphics.RIGHT);
        } else {
            g.setColor(0, 0, 0);
            g.drawString("" + score, 118, 94, Graphics.TOP | Graphics.RIGHT);
            g.setColor(134,  101, 35);
            g.drawString(readBestScore(), 61, 43, Graphics.HCENTER | Graphics.TOP);
        }
        // Cleared so that a later paint uses the ordinary layout until saveScore sets the flag
        // again.
        newRecord = false;
    }
}
