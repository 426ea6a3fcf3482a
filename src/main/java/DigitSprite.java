/*
 * Sprite that cuts the digit image into 7x7 frames and places itself at the given coordinates.
 */
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class DigitSprite extends Sprite{
	
	public DigitSprite(Image numbersImage, int x, int y) {
		super(numbersImage, 7, 7);
		setPosition(x, y);		
	}

}
