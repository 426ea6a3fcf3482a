/*
 * A full-screen menu with five entries. Left and right keys cycle the highlighted item image, and
 * the fire key toggles activation, so that paint draws the chosen entry's screen instead of the
 * menu. Entry 0 switches to the game screen, 1 shows the best score from the record store, 2 shows
 * the rules images, 3 plays a typing animation of two credit lines, and 4 destroys the MIDlet.
 * Entries 0, 1 and 2 clear the activated flag while painting, and entry 3 clears it on its last
 * frame, so the next repaint shows the menu.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDletStateChangeException;

public final class MenuCanvas extends Canvas {
    private Image menuBackground, backImage;
    private Image[] itemImages;
    /**
     * Index from 0 to 4. It picks the item image and the switch branch in paint.
     */
    private short selected;
    /**
     * True while a chosen entry's screen should be painted. keyReleased toggles it with the fire
     * key.
     */
    private boolean activated;
    private ScoreRecord scoreRecord;
    /**
     * Index into both name arrays, from 0 to 7. keyReleased resets it and advances it once per
     * animation frame.
     */
    private int aboutStep;
    // frames of the typing animation shown on the about screen
    private final String[] programmerNames = {
        "A_","Al_","Al _","Al V_","Al Vi_","Al Vie_","Al Viei_","Al Vieira"
    };
    private final String[] graphicsNames = {
        "M_","Ma_","Marc_","Marcos_","Marcos T_","Marcos Tav_","Marcos Tavar","Marcos Tavares"
    };

    public MenuCanvas() {
        itemImages = new Image[5];
        setFullScreenMode(true);
        selected = 0;
        activated = false;
        try {
            menuBackground = Image.createImage("/menu_bg.png");
            backImage      = Image.createImage("/back.png");
            itemImages[0]  = Image.createImage("/item_start.png");
            itemImages[1]  = Image.createImage("/item_record.png");
            itemImages[2]  = Image.createImage("/item_rules.png");
            itemImages[3]  = Image.createImage("/item_about.png");
            itemImages[4]  = Image.createImage("/item_exit.png");
        } catch (IOException e) { }
        repaint();
        serviceRepaints();
    }

    public final void paint(Graphics g) {
        if (!activated) {
            g.drawImage(menuBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
            // Only the highlighted entry's image is drawn over the background, centred on x=65.
            g.drawImage(itemImages[selected], 65, 93, Graphics.TOP | Graphics.HCENTER);
        } else {
            switch (selected) {
                case 0:
                    // Cleared first, so the menu is painted again whenever the game screen hands
                    // back to this canvas.
                    activated = false;
                    MyLove.exibirLoveCanvas();
                    break;

                case 1:
                    activated = false;
                    g.drawImage(backImage, 0, 0, Graphics.LEFT | Graphics.TOP);
                    try {
                        g.drawImage(Image.createImage("/record2.png"), 32,  8, Graphics.LEFT | Graphics.TOP);
                    }catch (IOException e) { }
                    // The 0 score is never used here; the object only reads the stored best. The
                    // store is opened just for this read and closed after it. With no stored
                    // record, readBestScore yields null, which the concatenation prints as "null".
                    scoreRecord = new ScoreRecord(0);
                    ScoreRecord.openStore();
                    g.setColor(170, 128, 45);
                    g.drawString(". : The Best Score : .", 10, 30, Graphics.LEFT | Graphics.TOP);
                    g.setColor(0, 0, 200);
                    g.drawString("" + scoreRecord.readBestScore() + " Points", 65, 54, Graphics.TOP | Graphics.HCENTER);
                    ScoreRecord.closeStore();
                    break;

                case 2:
                    activated = false;
                    g.drawImage(backImage, 0, 0, Graphics.LEFT | Graphics.TOP);
                    try {
                        g.drawImage(Image.createImage("/rules2.png"), 37,  8, Graphics.LEFT | Graphics.TOP);
                        g.drawImage(Image.createImage("/rul.png"), 9,  28, Graphics.LEFT | Graphics.TOP);
                    }catch (IOException e) { }
                    break;
                case 3:
                    // Unlike the other entries, this one keeps activated set, so each repaint from
                    // keyReleased's loop draws the next frame here.
                    g.drawImage(backImage, 0, 0, Graphics.LEFT | Graphics.TOP);
                    try {
                        g.drawImage(Image.createImage("/about.png"), 37,  8, Graphics.LEFT | Graphics.TOP);
                    }catch(IOException e) { }
                    g.setColor(61,  76, 106);
                    g.drawString("Programming", 65, 26, Graphics.TOP | Graphics.HCENTER);
                    g.setColor(137, 5, 7);
                    g.drawString(programmerNames[aboutStep], 66, 42, Graphics.TOP | Graphics.HCENTER);
                    g.setColor(61,  76, 106);
                    g.drawString("Graphics", 65, 65, Graphics.TOP | Graphics.HCENTER);
                    g.setColor(137, 5, 7);
                    g.drawString(graphicsNames[aboutStep], 63, 80, Graphics.TOP | Graphics.HCENTER);
                    // There are eight frames, so activated clears when aboutStep is 7, on the
                    // fully typed names.
                    if (aboutStep+1 == graphicsNames.length)
                        activated = false;
                    break;

                case 4:
                    try {
                        // destroyApp drops the screen references and calls notifyDestroyed.
                        MyLove.loveThis.destroyApp(true);
                    } catch (MIDletStateChangeException e) {}
                    break;
            }
        }
    }

    public final void keyReleased(int keyCode) {
        super.keyReleased(keyCode);
        int gameAction = getGameAction(keyCode);
        System.out.println("codigo"+gameAction);
        // last is 4 with five item images.
        short last = (short)(itemImages.length-1);
        // Raw key codes are checked as well as game actions, 4 and 6 among them for phones that give
        // those keys no game action. Selection wraps: left from 0 goes to 4, and right from 4 goes to 0.
        if (keyCode == -2 || keyCode == KEY_STAR || keyCode == KEY_NUM4 || gameAction==LEFT) {
            if (selected == 0) {
                selected = last;
            } else {
                selected--;
            }
        } else if (keyCode == KEY_NUM6 || gameAction==RIGHT) {
            if (selected == last) {
                selected = 0;
            } else {
                selected++;
            }
        } else if (keyCode == -20 || keyCode == 20    || keyCode == KEY_NUM0 ||  gameAction==FIRE) {
            activated = !activated;
        }
        // Reset on every key release, so the about animation always starts from its first frame.
        aboutStep = 0;
        if (activated && selected == 3) {
            // step through the about screen animation
            for (int i=0; i<8; i++) {
                repaint();
                serviceRepaints();
                MyLove.delay(200);
                aboutStep++;
            }
        } else {
            repaint();
            serviceRepaints();
        }
    }
}
