/*
 * Bouquet timer and kiss visuals for the end of a round. The no-argument constructor runs run on
 * its own thread and toggles GameScreen's bouquet flag around a delay. The boolean constructor
 * only builds a ladder sprite for the caller to animate, and drawKiss draws a full-screen image at
 * the origin.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class KissScene implements Runnable{
	
	public Sprite ladder;
	private Thread thread;
	
	/**
	 * Starts a thread at the lowest priority that shows the bouquet for 2300 ms.
	 */
	public KissScene() {
		thread = new Thread(this);
		thread.setPriority(Thread.MIN_PRIORITY);
		thread.start();
	}
	
	/**
	 * The argument is never read; the ladder uses 24x39 frames and starts at frame 0.
	 */
	public KissScene(boolean b) {
		try {
			ladder = new Sprite(Image.createImage("/escada.png"), 24, 39);
		} catch (IOException e) {}
		ladder.setPosition(1, 73);
	}
	
	public final void run() {
	    GameScreen.setBouquetShown(true);
	    MyLove.delay(2300);
	    GameScreen.setBouquetShown(false);
	}
	
	public static void drawKiss(Graphics graphics) {
		Image kissImage;
		try {
			kissImage = Image.createImage("/beijo.png");
		} catch (IOException e) {
			// If loading fails, nothing is drawn.
			return;
		}
		graphics.drawImage(kissImage, 0, 0, Graphics.TOP | Graphics.LEFT);
	}

}
