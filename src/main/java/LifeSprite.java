import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * lifeCount is static and counts lives lost; updateFrame shows frames 0..3 and keeps the last
 * frame above 3.
 */
public final class LifeSprite extends Sprite {
	private static int lifeCount;

	public LifeSprite(Image lifeImage) {
		super(lifeImage, 13, 13);
		setPosition(12, 8);
	}

	public final void updateFrame() {
		if (lifeCount <= 3) {
			setFrame(lifeCount);
		}
	}

	public static int getLifeCount() {
		return lifeCount;
	}

	public static void setLifeCount(int count) {
		lifeCount = count;
	}

	public static void addLife() {
		lifeCount++;
	}

	public static void loseLife() {
		lifeCount--;
	}

}
