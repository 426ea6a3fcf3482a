/*
 * Full-screen game canvas in which a spawning thread (run) drops FallingItem hearts into one of
 * four lanes every heartDelay ms, while key presses move the Slider, pause the game or toggle
 * mute. addScore raises the score, moves to the next round once a threshold is reached (which
 * shortens the spawn and fall delays), and gives back a life once enough hits have built up.
 * onMiss clears the hearts and shows a broken heart; when more than three lives are lost it stores
 * the score and resets everything. The static flags stopping, paused and busy, together with
 * finished, coordinate the key thread and the spawning thread. clearHearts sets stopping and waits
 * for finished before it touches the hearts, and it nulls thread so that the next key press starts
 * a new spawner.
 */
import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;

public final class GameScreen extends GameCanvas implements Runnable {
	
	public Graphics graphics;
	private Image backgroundImage;
	private Image heartImage;
	private Image maleImage;
	private Image femaleImage;
	private Image lifeImage;
	private Image numbersImage;
	private Image bouquetImage;
	private Image speakerImage;
	private Image pauseImage;
	private Image newLifeImage;
	private Image brokenHeartImage;
	public LayerManager layers;
	private short heartCount;
	private FallingItem[] hearts;
	private Slider player;
	private DigitSprite[] scoreDigits;
	private DigitSprite[] roundDigits;
	private LifeSprite lifeBar;
	public ScoreRecord scoreScreen;
	private final int width;
	private final int height;
	/**
	 * Stored as a short; updateScoreDigits shows only the ones through thousands digits.
	 */
	private static short score;
	private static short roundStartScore;
	private static short heartDelay;
	private static short round;
	private static boolean bouquetShown;
	private static boolean busy;
	private static boolean heartPopup;
	/**
	 * Volatile because the spawning loop reads it while the key and miss paths write it.
	 */
	private static volatile boolean stopping;
	public static volatile boolean paused;
	/**
	 * X coordinates of the four lanes; pickLane keeps lane within 0..3 so it always indexes this
	 * table.
	 */
	private static final short[] laneX = new short[]{10, 40, 68, 95};
	private byte lane;
	private Thread thread;
	public static GameScreen instance;
	private MidiPlayer effectMusic;
	private MidiPlayer bonusMusic;
	private MidiPlayer brokenMusic;
	private Sprite speakerSprite;
	public short slot;
	private int popupTimer;
	private int anchor;
	
	/**
	 * Set to false when run starts and to true when its loop exits; clearHearts spins on it.
	 */
	private volatile boolean finished;
	private Random random;
	
	/**
	 * Points needed above roundStartScore to leave each round. nextRound sends round 8 back to 0,
	 * so addScore only ever reads indexes 0..7.
	 */
	public final int[] roundThresholds = new int[]{30, 60, 113, 171, 244, 340, 568, 610};
	
	public GameScreen(boolean suppressKeyEvents) {
		super(suppressKeyEvents);
		this.heartCount = 10;
		this.hearts = new FallingItem[heartCount];
		this.scoreDigits = new DigitSprite[5];
		this.roundDigits = new DigitSprite[2];
		this.width = getWidth();
		this.height = getHeight();
		this.lane = 0;
		this.slot = 0;
		this.popupTimer = 0;
		this.anchor = Graphics.TOP | Graphics.LEFT;
		setFullScreenMode(true);
		this.graphics = getGraphics();
		instance = this;
		// If an image fails to load, the exception is ignored and that field stays null.
		try {
			backgroundImage = Image.createImage("/bg.png");
			heartImage = Image.createImage("/coracao1.png");
			maleImage = Image.createImage("/ele.png");
			femaleImage = Image.createImage("/ela.png");
			brokenHeartImage = Image.createImage("/coracao2.png");
			numbersImage = Image.createImage("/numeros.png");
			lifeImage = Image.createImage("/life.png");
			bouquetImage = Image.createImage("/buque.png");
			speakerImage = Image.createImage("/speaker.png");
			pauseImage = Image.createImage("/pause.png");
			newLifeImage = Image.createImage("/newlife.png");
		} catch (IOException e1) {
		}
		lifeBar = new LifeSprite(lifeImage);
		player = new Slider(maleImage);
		speakerSprite = new Sprite(speakerImage, 13, 13);
		speakerSprite.setPosition(115, 104);
		effectMusic = new MidiPlayer();
		bonusMusic = new MidiPlayer("bonus.mid");
		// The five score digits sit 7 pixels apart to match the 7-wide frames: x = 44, 51, 58, 65,
		// 72.
		int digitXPosition = 44;
		for (int i = 0; i < 5; i++) {
			scoreDigits[i] = new DigitSprite(numbersImage, digitXPosition, 10);
			digitXPosition += 7;
		}
		roundDigits[0] = new DigitSprite(numbersImage, 99, 10);
		roundDigits[1] = new DigitSprite(numbersImage, 106, 10);
		// This must follow the creation of roundDigits, because resetRound sets their frames.
		resetRound();
		// LayerManager paints the first appended layer on top, so the player covers the hearts
		// that run appends later.
		layers = new LayerManager();
		layers.append(player);
		layers.append(lifeBar);
		for (int i = 0; i < 5; i++) {
			layers.append(scoreDigits[i]);
		}
		layers.append(roundDigits[0]);
		layers.append(roundDigits[1]);
		layers.append(speakerSprite);
		// The sprites built above already hold these images, so the fields are no longer needed.
		maleImage = null;
		speakerImage = null;
		lifeImage = null;
		numbersImage = null;
		slot = 0;
		while (slot < heartCount) {
			hearts[slot] = new FallingItem(heartImage, laneX[lane], lane);
			slot++;
		}
		render();	
	}
	
	/**
	 * Draws the background, the partner above the current lane, the HUD and the optional overlays,
	 * then the layers. It flushes to the screen only while the spawner is still running.
	 */
	public final synchronized void render() {
		graphics.drawImage(backgroundImage, 0, 0, anchor);
		graphics.setClip(0, 9, width, height + 15);
		graphics.drawImage(femaleImage, laneX[lane] + 5, 40, Graphics.HCENTER | Graphics.VCENTER);
		graphics.drawImage(pauseImage, 2, 108, anchor);
		if (bouquetShown) {
			graphics.drawImage(bouquetImage, 0, 76, anchor);
		}
		graphics.setColor(255, 255, 255);
		if (paused) {
			graphics.drawString("Paused...", 62, 53, Graphics.TOP | Graphics.HCENTER);
		}
		if (heartPopup) {
			graphics.drawImage(newLifeImage, 5, 75 - popupTimer, anchor);
			// The post-increment draws the popup at popupTimer 0 through 5, so it climbs from y =
			// 75 to y = 70 over six renders and then resets.
			if (popupTimer++ >= 5) {
				heartPopup = false;
				popupTimer = 0;
			}
		}
		//demo mensagem
		graphics.drawString("Demo Version", 17, 51, anchor);
		
		layers.paint(graphics, 0 , 0);
		if(finished){
			graphics.setClip(0, 0, 128, 100);
		}else{
			flushGraphics();			
		}
		graphics.setClip(0, 0, width, (height + 23));
	}
	
	/**
	 * >>> 1 clears the sign bit, so % 4 gives 0..3. A repeat of the current lane is re-rolled
	 * once, and that second pick is not checked, so the lane can still repeat.
	 */
	private void pickLane() {
	    random = new Random();
	    byte newLane;
	    if ((newLane = (byte)((random.nextInt() >>> 1) % 4)) == lane) {
	      random = new Random();
	      lane = (byte)((random.nextInt() >>> 1) % 4);
	    } else {
	      lane = newLane;
	    }
	}
	
	/**
	 * Ends the current wave of hearts. With more than 3 lives lost the game is over and the score
	 * is stored.
	 */
	public final void onMiss(int laneIndex) {
		if (bonusMusic.isStarted()) {
			bonusMusic.stop();
		}
		// Frees the bonus player; keyPressed calls realize on it again before the next spawner
		// starts.
		bonusMusic.deallocate();
		clearHearts();
		graphics.drawImage(brokenHeartImage, laneX[laneIndex] + 6, 108, Graphics.HCENTER | Graphics.VCENTER);
		flushGraphics();
		// This player is kept in the field so that the next key press can close it before spawning
		// resumes.
		brokenMusic = new MidiPlayer("/broken.mid");
		brokenMusic.startThread();
		MyLove.delay(3000);
		// Nothing here changes livesLost; the bar only redraws from the count as it stands now.
		lifeBar.updateFrame();
		// game over: store the score and go back to the menu
		if (LifeSprite.getLivesLost() > 3) {
			// The store is opened, written and painted before it is closed, and the score stays on
			// screen for 11 s after restart resets the state.
			scoreScreen = new ScoreRecord(score);
			ScoreRecord.openStore();
			scoreScreen.saveScore();
			scoreScreen.paintScore(graphics);
			flushGraphics();
			ScoreRecord.closeStore();
			restart();
			MyLove.delay(11000);
			MyLove.exibirMenu();
			scoreScreen = null;
		}
		// busy was set by clearHearts; clearing it last keeps keys ignored until the whole miss
		// sequence has finished.
		busy = false;
	}
	  
	/**
	 * Halts spawning and empties the hearts. busy, the FallingItem stop flag and stopping are
	 * raised first, and the loop only begins once run reports finished. Every non-null heart is
	 * then cancelled, removed from the layers and nulled. The flags are lowered again afterwards.
	 */
	private void clearHearts() {
		busy = true;
	    FallingItem.stopped = true;
	    stopping = true;
	    // wait until the spawning thread has left its loop
	    while(!finished){
	    }
	    for (int i = 0; i < heartCount; i++) {
	      paused = true;
	      if (hearts[i] != null) {
	        FallingItem.cancel();
	        layers.remove(hearts[i]);
	        hearts[i] = null;
	      }
	    }
	    FallingItem.stopped = false;
	    stopping = false;
	    thread = null;
	    paused = false;
	}
	  
	/**
	 * Clears the hearts, then zeroes the score, the round and the lives, and repaints the layers
	 * without flushing.
	 */
	private void restart() {
	    clearHearts();
	    roundStartScore = 0;
	    score = 0;
	    resetRound();
	    updateScoreDigits();
	    LifeSprite.setLivesLost(0);
	    lifeBar.updateFrame();
	    layers.paint(graphics, 0 , 0);
	}
	  
	/**
	 * A value of 3 plays the effect sound and any other value plays the bonus music. For example,
	 * at round 0 a score of 28 plus 3 gives 31, which is at least 30 + 0, so the round advances
	 * and the bouquet thread starts.
	 */
	public final void addScore(short points) {
	    if (points == 3) {
	      effectMusic.startThread();
	    } else {
	      bonusMusic.startThread();
	    }
	    
	    score += points;
	    
	    updateScoreDigits();
	    if (score >= roundThresholds[round] + roundStartScore) {
	      nextRound();
	      new KissScene();
	    }
	    // True for 6 through 11 hits: one lost life comes back with the popup, and the hit count
	    // is reset either way.
	    if (Slider.getHits() / 6 == 1) {
	      if (LifeSprite.getLivesLost() != 0) {
	    	LifeSprite.regainLife();
	        heartPopup = true;
	        render();
	      }
	      player.setHits(0);
	      lifeBar.updateFrame();
	    }
	    // At 630 points four lost lives are set, so onMiss takes the game-over path.
	    if (score >= 630) {
	      LifeSprite.setLivesLost(4);
	      onMiss(0);
	    }
	}
	  
	/**
	 * Splits the score into decimal digits, so 1234 shows frames 1, 2, 3, 4 in slots 1 to 4. Slot
	 * 0 is never set and keeps frame 0.
	 */
	private void updateScoreDigits() {
	    int ones = score % 10;
	    int rest = score / 10;
	    int tens = rest % 10;
	    rest /= 10;
	    int hundreds = rest % 10;
	    rest /= 10;
	    int thousands = rest % 10;

	    scoreDigits[4].setFrame(ones);
	    scoreDigits[3].setFrame(tens);
	    scoreDigits[2].setFrame(hundreds);
	    scoreDigits[1].setFrame(thousands);
	}
	  
	private void resetRound() {
	    round = 0;
	    roundDigits[0].setFrame(0);
	    roundDigits[1].setFrame(0);
	    // Starting gap between spawns; nextRound takes 223 ms off it for each round.
	    heartDelay = 2000;
	    FallingItem.setDelay(FallingItem.getDefaultDelay());
	}
	  
	private void nextRound() {
	    round++;
	    // After round 7 the counters reset and the next cycle of thresholds is measured from the
	    // current score.
	    if (round == 8) {
	      resetRound();
	      roundStartScore = score;
	      playKissScene();
	      return;
	    }
	    int ones = round % 10;
	    // round is at most 7 here, so the tens digit is always 0.
	    int tens = (round / 10) % 10;

	    roundDigits[0].setFrame(tens);
	    roundDigits[1].setFrame(ones);
	    // At round 7 the delay is 2000 - 7 * 223 = 439 ms.
	    heartDelay -= 223;
	    FallingItem.setDelay(FallingItem.getDelay() - 98);
	}
	  
	public static void setBouquetShown(boolean shown) {
	    bouquetShown = shown;
	}
	  
	public static boolean isBouquetShown() {
	    return bouquetShown;
	}
  
	/**
	 * Clears the hearts and hides the player. It then steps the ladder through five frames, 500 ms
	 * each, and shows the kiss image with its music for 13 s before putting the player back. busy,
	 * which clearHearts raised, is lowered at the end.
	 */
	private void playKissScene() {
	    clearHearts();
	    bonusMusic.deallocate();
	    KissScene kissScene = new KissScene(false);
	    layers.remove(player);
	    render();
	    for (int i = 4; i >= 0; i--) {
	      kissScene.ladder.nextFrame();
	      kissScene.ladder.paint(graphics);
	      flushGraphics();
	      MyLove.delay(500);
	    }
	    MidiPlayer kissMusic = new MidiPlayer("/kiss.mid");
	    kissMusic.startThread();
	    KissScene.drawKiss(graphics);
	    flushGraphics();
	    MyLove.delay(13000);
	    kissMusic.deallocate();
	    kissMusic.close();
	    layers.append(player);
	    busy = false;
	}

	/**
	 * Keys do nothing while busy, and a press during a pause only resumes the game. The first
	 * press when no spawner exists frees the broken-heart music and starts a new thread before it
	 * handles movement, pause or mute.
	 */
	public final void keyPressed(int keyCode) {
	    super.keyPressed(keyCode);
	    int gameAction = getGameAction(keyCode);
	    System.out.println(keyCode);
	    
	    if (!busy) {
	      if (paused) {
	        paused = false;
	        return;
	      }
	      if(thread == null) {
	    	  if(brokenMusic != null){
	    		  brokenMusic.deallocate();
	    		  brokenMusic.close();
	    		  brokenMusic = null;
	    		  bonusMusic.realize();
	    	  }
	    	  thread = new Thread(this);
			  thread.start();
	      }
	      if(keyCode == KEY_NUM4 || gameAction == LEFT){
	    	  player.moveLeft();
	    	  render();
	    	  return;
	      }
	      
	      if(keyCode == KEY_NUM6 || gameAction == RIGHT){
	    	  player.moveRight();
	    	  render();
	    	  return;
	      }
	      
	      // Any of these codes toggles the pause.
	      if (keyCode == -21 || keyCode == 21 || keyCode == KEY_STAR || keyCode == -6) {
				paused = !paused;
				render();
				return;
			}
	      // Any of these codes toggles mute and switches the speaker icon between frames 0 and 1.
	      if (keyCode == -22 || keyCode == 22 || keyCode == KEY_POUND || keyCode == -7) {
				MidiPlayer.setMuted(!MidiPlayer.isMuted());
				if (speakerSprite.getFrame() == 0) {
					speakerSprite.setFrame(1);
				} else {
					speakerSprite.setFrame(0);
				}
				render();
				return;
			}
	    }
	}


	/**
	 * Rebuilds the hearts, then spawns one every heartDelay ms into a freshly picked lane until
	 * stopping is set. Each spawned heart is appended to the layers and started.
	 */
	public final void run() {
		finished = false;
		for(slot = 0; slot < heartCount; slot++){
			hearts[slot] = new FallingItem(heartImage, laneX[lane], lane);
		}
		slot = 0;
		MyLove.liberar();
		while(!stopping){
			if(paused){
				continue;
			}
			if(stopping){
				break;
			}
			pickLane();
			hearts[slot].reset(laneX[lane], lane);
			layers.append(hearts[slot]);
			hearts[slot].start();
			slot++;
				
			// slot wraps when it reaches heartCount - 1, so slots 0 through 8 are reused in turn.
			if(slot == heartCount-1){
				slot = 0;
			}
			if(!stopping){
				render();
			}
			MyLove.delay(heartDelay);
		}
		// Lets clearHearts, which is waiting on this flag, go on to remove the hearts.
		finished = true;
	}
	
}
