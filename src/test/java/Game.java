import javax.microedition.lcdui.game.Layer;
import javax.microedition.lcdui.game.LayerManager;

/** Moves through the game screen as a player would; the lanes and colours are the game's. */
final class Game {
    static final int[] LANE_X = {10, 40, 68, 95};
    static final int BACKGROUND = 0x204030, HEART = 0xFF3050, SLIDER = 0x2050A0;

    private Game() {
    }

    /** Chooses Start in the menu and waits for the first heart. */
    static void start() throws Exception {
        MenuTest.select(0);
        Phone.press(Phone.FIRE);
        Phone.waitFor("the game screen", 1000, () -> Phone.display().getCurrent() instanceof GameScreen);
        lowestHeart();
    }

    /** The n-th layer of the game screen that is an instance of type, or null. */
    static <T extends Layer> T layer(Class<T> type, int n) {
        LayerManager layers = GameScreen.instance.layers;
        for (int i = 0; i < layers.getSize(); i++) {
            Layer layer = layers.getLayerAt(i);
            if (type.isInstance(layer) && n-- == 0) {
                return type.cast(layer);
            }
        }
        return null;
    }

    /** Waits for a falling heart and returns the one that lands first. */
    static FallingItem lowestHeart() throws InterruptedException {
        Phone.waitFor("a falling heart", 3000, () -> layer(FallingItem.class, 0) != null);
        FallingItem lowest = null;
        for (int i = 0; layer(FallingItem.class, i) != null; i++) {
            FallingItem heart = layer(FallingItem.class, i);
            if (lowest == null || heart.getY() > lowest.getY()) {
                lowest = heart;
            }
        }
        return lowest;
    }

    /** Presses a key until a new wave of hearts falls; keys are ignored while a miss is shown. */
    static void newWave() throws InterruptedException {
        for (int i = 0; i < 40 && layer(FallingItem.class, 0) == null; i++) {
            Phone.press(Phone.FIRE);
        }
        lowestHeart();
    }

    static int lane(FallingItem heart) {
        for (int lane = 0; lane < LANE_X.length; lane++) {
            if (LANE_X[lane] == heart.getX()) {
                return lane;
            }
        }
        return -1;
    }

    /** Moves the slider with the 4 and 6 keys until it stands in the column. */
    static void moveTo(int column) throws InterruptedException {
        while (Slider.getIndex() != column) {
            Phone.press(Slider.getIndex() > column ? '4' : '6');
        }
    }

    /** The score as the five score digits show it. */
    static int score() {
        int score = 0;
        for (int i = 0; i < 5; i++) {
            score = score * 10 + layer(DigitSprite.class, i).getFrame();
        }
        return score;
    }
}
