/*
 * A full-screen canvas that draws one splash image centred on the screen.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashCanvas extends Canvas {
    private Image splashImage;

    public SplashCanvas() {
        setFullScreenMode(true);
        try {
            splashImage = Image.createImage("/Splash1.png");
        }catch(IOException e){ }
    }
    public final void paint(Graphics g) {
        // Centre anchors place the image's middle at the screen's midpoint, whatever the screen
        // size.
        g.drawImage(splashImage, getWidth()/2, getHeight()/2, Graphics.VCENTER | Graphics.HCENTER);
    }
}
