/*
 * A sprite that falls down one column on its own thread. Each tick it moves 11 pixels down from
 * y=43 while y is at most 87, and asks the game screen to redraw. When the fall ends, it waits out
 * any pause and removes itself from the screen's layers. It then compares the slider's index with
 * its column: a match adds 3 points, otherwise a life is lost and the screen's miss handler runs.
 * The static delay sets the tick length for every item, and the static stopped and cancelled flags
 * end the loops of all running items at once.
 */
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class FallingItem extends Sprite implements Runnable {
    private Thread thread;
    private int posX, posY;
    private byte column;
    /**
     * One tick length shared by all items. It starts at the same 1000 ms that getDefaultDelay
     * returns.
     */
    private static int delayMs = 1000;
    public static volatile boolean stopped = false;
    private int[] frames = {0,1};
    /**
     * Static, so one cancel() stops every falling item, and reset() on any item clears it for all
     * of them.
     */
    private static boolean cancelled;
    
    public FallingItem(Image image, int x, byte column){
        // Frames are cut from the image as 13 by 12 pixel cells.
        super(image, 13, 12);
        reset(x,column);
    }
    
    public final void reset(int x, byte column){
        // From y=43 in steps of 11, the item is drawn at 43, 54, 65, 76 and 87, and the loop ends
        // at 98.
        posY=43;
        setFrameSequence(frames);
        posX=x;
        this.column=column;
        setPosition(posX, posY);
        cancelled = false;
    }
    public final void start() {
        // Each start makes a new thread, so call reset before reusing an item to put it back at
        // the top.
        thread = new Thread(this);
        thread.start();
    }
    public final static int getDefaultDelay() {
        return 1000;
    }
    public final static void setDelay(int delay) {
        delayMs = delay;
    }
    public final static int getDelay() {
        return delayMs;
    }
    public final static void cancel() {
        cancelled = true;
    }

    public final void run() {
        if (!cancelled) {
            while (posY<=87) {
                // While paused, this loop spins without sleeping or moving.
                if (!GameScreen.paused) {
                    if (stopped) return;
                    setPosition(posX,posY);
                    nextFrame();
                    GameScreen.instance.render();
                    // Checked after drawing, so a cancel during the render stops the item before
                    // it moves again or scores.
                    if (cancelled) return;
                    posY+=11;
                    MyLove.delay(delayMs);
                }
            }
            // busy-wait until the game is no longer paused
            while (GameScreen.paused) { }
            if (!stopped) {
                GameScreen.instance.layers.remove(this);
                GameScreen.instance.render();
                // If the slider is not in this item's column, the item is missed: loseLife and
                // onMiss run. If the column matches, the item is caught and scores 3.
                if (Slider.getIndex() != column) {
                    if (!cancelled) {
                        LifeSprite.loseLife();
                        GameScreen.instance.onMiss(column);
                    }
                }
                else {
                    GameScreen.instance.layers.remove(this);
                    GameScreen.instance.addScore((short) 3);
                    GameScreen.instance.render();
                }
            }
        }
    }
}
