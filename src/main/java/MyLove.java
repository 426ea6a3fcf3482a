/*
 * The MIDlet entry point. It keeps the Display and the screens in static fields, so other classes
 * switch screens through static methods. On the first start it plays the intro MIDI on its own
 * thread and shows two splash screens for 2 and 3.4 seconds while the menu and game screen are
 * built. It then shows the menu and drops the second splash. pauseApp records which screen to
 * restore, and a later startApp shows that screen again.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class MyLove extends MIDlet {
    public static Display display;
    public static GameScreen loveCanvas;
    private static SplashCanvas2 stageCanvas;
    private static MenuCanvas menuCanvas;
    private Displayable pausedDisplayable;
    private static boolean paused = false;
    public static MyLove loveThis;

    public MyLove() {
        display = Display.getDisplay(this);
        // Static so MenuCanvas can reach destroyApp.
        loveThis = this;
    }
    public static void exibirMenu() {
        if (menuCanvas == null) {
            menuCanvas = new MenuCanvas();
        }
        display.setCurrent(menuCanvas);
    }
    public static void exibirLoveCanvas() {
        if (loveCanvas == null) {
            loveCanvas = new GameScreen(false);
        }
        // Sends the game screen a 0-key press each time it is shown.
        loveCanvas.keyPressed(Canvas.KEY_NUM0);
        // Drawing on the game screen is clipped to 128 by 116 pixels.
        loveCanvas.graphics.setClip(0, 0, 128, 116);
        display.setCurrent(loveCanvas);
    }
    public static void liberar() {
        // Drops the menu and splash screens for collection. exibirMenu builds a new menu the next
        // time it is needed.
        menuCanvas = null;
        stageCanvas = null;
        System.gc();
    }

    public final void startApp() throws MIDletStateChangeException {
        if (!paused) {
            MidiPlayer mp = new MidiPlayer("intro.mid");
            mp.startThread();
            display.setCurrent(new SplashCanvas());
            stageCanvas = new SplashCanvas2();
            loveCanvas  = new GameScreen(false);
            menuCanvas  = new MenuCanvas();
            // These sleeps run inside startApp, so it returns only after about 5.4 seconds of
            // splash screens.
            MyLove.delay(2000);
            display.setCurrent(stageCanvas);
            MyLove.delay(3400);
            MyLove.display.setCurrent(menuCanvas);
            stageCanvas = null;
            // Closing the intro player ends its playback once the menu is shown.
            mp.close();
            System.gc();
        } else {
            display.setCurrent(pausedDisplayable);
        }
    }

    public final void pauseApp() {
        pausedDisplayable = display.getCurrent();
        // only the menu or the game screen may be resumed; anything else falls back to the menu
        if ((pausedDisplayable != menuCanvas) && (pausedDisplayable != loveCanvas)) {
            pausedDisplayable = menuCanvas;
        }
        // Never set back to false, so every later startApp restores the saved screen instead of
        // starting over.
        paused = true;
        notifyPaused();
    }

    public final void destroyApp(boolean unconditional) throws MIDletStateChangeException {
        loveCanvas    = null;
        menuCanvas    = null;
        notifyDestroyed();
    }

    public static void delay(int ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
        }
    }
}
