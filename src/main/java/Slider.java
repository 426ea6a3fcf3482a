/*
 * The catcher sprite, drawn in 32 by 31 frames, moves among four columns at y=82. The column index
 * is static, so FallingItem reads it through getIndex and it carries over between instances.
 * Moving left from column 0 while the bouquet is shown collects it, which adds 6 points and one
 * hit.
 */
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class Slider extends Sprite {
    private static int index=1;
    /**
     * The x position for each column. Entries 1 and 2 are rewritten by the moves.
     */
    private int[] posX = new int[]{9,37,52,79};
    private static int hits;

    public Slider(Image image) {
        super(image, 32, 31);
        setPosition(posX[index], 82);
        // The frame is chosen from the index before it changes.
        setFrame(index);
        hits=0;
    }
    
    public final void moveLeft() {
        setTransform(TRANS_NONE);
        setFrame(index);
        if(index>0) {
            index--;
        } else{
            if (GameScreen.isBouquetShown()) {
                GameScreen.setBouquetShown(false);
                GameScreen.instance.addScore((short) 6);
                hits++;
            }
        }
        // After a left move, column 2 sits at x=64; for example, moving from 3 to 2 places the
        // sprite at 64.
        posX[2] = 52;
        if (index==2)
            posX[2] = 64;
        setPosition(posX[index], 82);
    }

    public final static int getIndex() {
        return index;
    }

    public final static int getHits() {
        return hits;
    }

    public final void setHits(int count) {
        hits = count;
    }
    
    public final void moveRight() {
        setTransform(TRANS_MIRROR);
        setFrame(index);
        if(index<3)
            index++;
        posX[1] = 37;
        // After a right move, column 1 sits at x=22; for example, moving from 0 to 1 places the
        // sprite at 22.
        if (index==1)
            posX[1] = 22;
        setPosition(posX[index], 82);
    }
}
