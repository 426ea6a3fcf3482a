/*
 * Shows lost lives as 13x13 frames at (12, 8). The count changes only through the static methods,
 * which do no bounds checks, and the sprite shows the new value only once updateFrame is called.
 */
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * livesLost is static; updateFrame shows frames 0..3 and keeps the last frame above 3.
 */
public final class LifeSprite extends Sprite {
	private static int livesLost;

	public LifeSprite(Image lifeImage) {
		super(lifeImage, 13, 13);
		setPosition(12, 8);
	}

	public final void updateFrame() {
		if (livesLost <= 3) {
			setFrame(livesLost);
		}
	}

	public static int getLivesLost() {
		return livesLost;
	}

	public static void setLivesLost(int count) {
		livesLost = count;
	}

	public static void loseLife() {
		livesLost++;
	}

	public static void regainLife() {
		livesLost--;
	}

}
