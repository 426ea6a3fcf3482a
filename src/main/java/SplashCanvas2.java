/*
 * Full-screen splash that fills the screen with white and draws one image centred. The image is
 * reloaded on every paint, and the fill reaches 20 pixels past the reported height.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashCanvas2 extends Canvas{
	private Image splashImage;
	
	public SplashCanvas2(){
		setFullScreenMode(true);
	}

	public final void paint(Graphics g) {
	    g.setColor(255, 255, 255);
	    g.fillRect(0, 0, getWidth(), getHeight()+20);
	    try {
	    	splashImage = Image.createImage("/Splash2.png");
	    } catch (IOException e) {}
	    g.drawImage(splashImage, getWidth()/2, getHeight()/2, Graphics.VCENTER | Graphics.HCENTER);
	}
}
