/*
 * Runs a tap-to-shoot game on a MIDP canvas: ten thieves appear at fixed spots over a background,
 * and the player taps them to score or taps a reload box, while a status bar shows bullets, lives
 * and score. A java.util.Timer thread drives each thief through its states after random delays,
 * and each tick schedules the next one while playing is true. When a thief reaches the shooting
 * state the player loses a life and sees a hit flash. Touch handling in pointerPressed and thief
 * ticks in thiefAction share the notifier lock and the shooting and enableGameInput flags. Only
 * startGame schedules thief ticks, and gameOver or endGame end a round by clearing playing.
 */
package com.cyrelor.games.cf;

import com.cyrelor.midlet.region.BorderRegion;
import com.cyrelor.midlet.region.ImageRegion;
import com.cyrelor.midlet.region.StringRegion;
import com.cyrelor.midlet.util.ContainerCanvas;
import com.cyrelor.midlet.util.MIDletContext;
import com.cyrelor.midlet.util.MIDletUtils;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class CrisisCanvas extends ContainerCanvas implements CommandListener{
	
	/**
	 * Both commands are handled directly in commandAction. End returns to the MIDlet's open
	 * screen, and New resets the round.
	 */
	private static final Command CMD_END = new Command("End",Command.STOP,101);
	private static final Command CMD_NEW_GAME = new Command("New",Command.OK,5);
	private static boolean classImagesLoaded = false;
	private static final int THIEF_NO = 10;
	private Timer thiefTimer = new Timer();
	private Timer timer = new Timer();
	private GameModel model = new GameModel();
	/**
	 * Arrival delay range in ms for each thief, indexed like thiefs. A thief that is NOT_HERE
	 * waits a random part of this value plus thiefArrRateMin[i]. These four arrays and the four
	 * position arrays each need THIEF_NO entries, because the constructor and resetGame read
	 * indexes 0 to 9.
	 */
	private int [] thiefArrRateVar 	= { 2000, 10000, 10000, 20000, 10000 ,
							            3000,  5000, 10000, 10000, 10000};  
	
	private int [] thiefArrRateMin 	= { 10000, 3000, 6000, 9000, 2000,
		                                3000, 7000, 9000, 4000, 9500};  
	
		/**
		 * Same pair for a thief already present: its next state change comes after a random part
		 * of thiefShootRateVar[i] plus thiefShootRateMin[i].
		 */
		private int [] thiefShootRateVar 	= { 20000, 20000, 20000,  20000,20000,
				                                30000, 10000, 30000,  15000,20000};  
	
		private int [] thiefShootRateMin 	= { 3000, 3000, 3000,  4000,5000,
			                                    3000, 3000, 3000,  3000,3000};  

		
	
	/**
	 * Thief rectangles in canvas pixels. For example, thief 0 starts at x 20, y 9 and is 30 by 30.
	 * The lowest bottom edge is 101 + 30 = 131, below STATUS_Y, so taps on any thief pass the
	 * firing test in pointerPressed.
	 */
	private int [] thiefs_X = new int []  {20,20,90,170,163,52,52,122,202,195};
	private int [] thiefs_Y = new int []  {9,95,56,101,3,4,100,51,96,8};
	private int [] thiefs_W = new int []  {30,30,30,30,30,30,30,30,30,30};
	private int [] thiefs_H = new int []  {30,35,30,30,35,35,30,35,35,30};

	private GunRegion gunRegion;
	
	private BorderRegion statusBorderRegion = new BorderRegion(BorderRegion.DARKER_RAISED);	
	private ImageRegion scoreTextRegion = new ImageRegion(null);
	private ImageRegion lifeTextRegion = new ImageRegion(null);
	private ImageRegion bulletTextRegion= new ImageRegion(null);
	private BorderRegion reloadBorderRegion =  new BorderRegion(BorderRegion.DARKER_RAISED);
	private ImageRegion reloadRegion = new ImageRegion(null);
	
	private LifeRegion lifeRegion;
	
	private StringRegion scoreRegion = new StringRegion();

	private ImageRegion endRegion = new ImageRegion(null);
	private ImageRegion beingHitRegion = new ImageRegion(null);

	
	private PeopleRegion [] thiefs= new PeopleRegion[THIEF_NO];
	private ImageRegion background = new ImageRegion(null);
	private static final int STATUS_X = 3;
	private static final int STATUS_Y = 180;
	private static final int STATUS_W = 234;
	private static final int STATUS_H = 55;
	
	
	/**
	 * Reload box 50 by 46 at x 80, y 185. It holds both the reload image and a raised border, and
	 * pointerPressed tests it before the firing area.
	 */
	private static final int RELOAD_X = 80;
	private static final int RELOAD_Y = 185;
	private static final int RELOAD_W = 50;
	private static final int RELOAD_H = 46;
	
	private static final int BULLET_TEXT_X = 5;
	private static final int BULLET_TEXT_Y = 185;
	private static final int BULLET_TEXT_W = 65;
	private static final int BULLET_TEXT_H = 15;
	
	private static final int GUN_X = 5;
	private static final int GUN_Y = 200;
	private static final int GUN_W = 65;
	private static final int GUN_H = 30;
	
	
	
	private static final int SCORE_TEXT_X 	= 140;
	private static final int SCORE_TEXT_Y 	= 185;
	private static final int SCORE_TEXT_W 	= 40;
	private static final int SCORE_TEXT_H 	= 20;
	private static final int SCORE_X 		= 185;
	private static final int SCORE_Y 		= 185;
	private static final int SCORE_W 		= 50;
	private static final int SCORE_H 		= 20;
	
	private static final int LIFE_TEXT_X 	= 140;
	private static final int LIFE_TEXT_Y 	= 210;
	private static final int LIFE_TEXT_W 	= 40;
	private static final int LIFE_TEXT_H 	= 20;
	
	private static final int LIFE_X 	= 185;
	private static final int LIFE_Y 	= 210;
	private static final int LIFE_W 	= 50;
	private static final int LIFE_H 	= 20;
	
	
	
	
	

	/**
	 * Gates pointerPressed. It is cleared while a shot is resolved, during the hit flash, and when
	 * a round ends.
	 */
	private boolean enableGameInput = false;
	/**
	 * Lock shared by pointerPressed and thiefAction. Waiters in thiefAction are woken through
	 * notifyAll on it.
	 */
	private final Object notifier = new Object();	
	boolean playing = false;
	

	
	/**
	 * The same three-image array is passed to every PeopleRegion.
	 */
	Image [] thiefImg = new Image[3];
	Image lifeImg = null;
	Image bulletImg = null;
	Image emptyImg = null;


	
	/**
	 * Off-screen buffer, created on the first paint at the canvas size.
	 */
	Image offImage;
	/**
	 * Receives every command that commandAction does not handle itself.
	 */
	CommandListener listener = null;
	public CrisisCanvas() throws IOException{
		loadClassImages();

		model.setCrisisListener(this);
		// The overridden setCommandListener only stores a listener, so this call keeps the display
		// delivering every command to this canvas.
		super.setCommandListener(this);
				
		background.setVisible(true);
		background.setImageLocator("/cf/cf-bg.png");
		
		statusBorderRegion.setVisible(true);
		
		endRegion.setImageLocator("/cf/end.png");
		endRegion.setVerticalCentered(true);
		endRegion.setHorizontalCentered(true);
		endRegion.setVisible(false);
		reloadRegion.setVisible(true);
		reloadRegion.setVerticalCentered(true);
		reloadRegion.setHorizontalCentered(true);
		reloadRegion.setImageLocator("/cf/reload.png");
		
		
		scoreTextRegion.setVisible(true);
		scoreTextRegion.setVerticalCentered(true);
		scoreTextRegion.setHorizontalCentered(true);
		scoreTextRegion.setImageLocator("/cf/score.png");
		
		bulletTextRegion.setVisible(true);
		bulletTextRegion.setVerticalCentered(true);
		bulletTextRegion.setHorizontalCentered(true);
		bulletTextRegion.setImageLocator("/cf/bullettext.png");
		
		lifeTextRegion.setVisible(true);
		lifeTextRegion.setVerticalCentered(true);
		lifeTextRegion.setHorizontalCentered(true);
		lifeTextRegion.setImageLocator("/cf/lifetext.png");		
		
		beingHitRegion.setVisible(false);
		beingHitRegion.setImageLocator("/cf/beingHit.png");
		
		background.prefetchImage();
		beingHitRegion.prefetchImage();
		
		//load image
		
		thiefImg[0] = Image.createImage("/cf/arrive.png");
		// Image.createImage throws IOException when a resource is missing, and the constructor
		// passes it on to its caller.
		thiefImg[1] = Image.createImage("/cf/ready.png");
		thiefImg[2] = Image.createImage("/cf/shoot.png");
		lifeImg = Image.createImage("/cf/life.png");
		bulletImg = Image.createImage("/cf/bullet.png");
		emptyImg = Image.createImage("/cf/empty.png");
		
		lifeRegion = new LifeRegion(lifeImg, model);
		gunRegion = new GunRegion(emptyImg,bulletImg, model);		
		

		
		
		scoreRegion.setFont(CrisisMIDlet.SMALL_FONT);
		scoreRegion.setVisible(true);
		this.addRegion(background, 0, 0, 240, STATUS_Y);
		this.addRegion(statusBorderRegion,1,178,238,59);
		this.addRegion(gunRegion, GUN_X,GUN_Y,GUN_W,GUN_H);
		
		this.addRegion(reloadRegion,RELOAD_X,RELOAD_Y,RELOAD_W,RELOAD_H);
		this.addRegion(reloadBorderRegion,RELOAD_X,RELOAD_Y,RELOAD_W,RELOAD_H);		
		this.addRegion(lifeTextRegion,LIFE_TEXT_X ,LIFE_TEXT_Y,LIFE_TEXT_W,LIFE_TEXT_H);
		this.addRegion(scoreTextRegion,SCORE_TEXT_X ,SCORE_TEXT_Y,SCORE_TEXT_W,SCORE_TEXT_H);
		this.addRegion(bulletTextRegion,BULLET_TEXT_X ,BULLET_TEXT_Y,BULLET_TEXT_W,BULLET_TEXT_H);
		

		this.addRegion(lifeRegion,LIFE_X ,LIFE_Y,LIFE_W,LIFE_H);
		this.addRegion(scoreRegion,SCORE_X ,SCORE_Y,SCORE_W,SCORE_H);
		

		// Each thief gets its own index's timing values and rectangle.
		for (int i = 0;i<THIEF_NO;i++){
			thiefs[i] = new PeopleRegion(thiefImg, thiefArrRateVar[i], thiefArrRateMin[i],  thiefShootRateVar[i],  thiefShootRateMin[i]);
			this.addRegion(thiefs[i], thiefs_X[i], thiefs_Y[i],thiefs_W[i],thiefs_H[i]);
		}
		this.addRegion(endRegion, 80,60,80,30);
		this.addRegion(beingHitRegion, 80,40,80,80);
		
	}
	
	/**
	 * Shows the hit overlay for half a second with an error sound. It returns at once after a
	 * round has ended.
	 */
	void animateHitting(){
		if (playing==false) return;
		enableGameInput = false;
		beingHitRegion.setVisible(true);
		beingHitRegion.repaintRegion();
		// Needs the MIDlet context, so init must have run first.
		AlertType.ERROR.playSound(Display.getDisplay(getMIDletContext().getMIDlet()));
		// Forces the overlay to be drawn before the sleep; otherwise it could be hidden again
		// before it ever appears.
		serviceRepaints();
		try{
			Thread.sleep(500);			
		}catch(Exception e){
		}
		beingHitRegion.setVisible(false);
		beingHitRegion.repaintRegion();
		serviceRepaints();
		
	}

	/**
	 * Handles End and New itself. Any other command goes to the stored listener, or is dropped
	 * when none is set.
	 */
	public synchronized void commandAction(Command c, Displayable d) {	

			if (c==CMD_END){
				quitGame();	
			}else if (c==CMD_NEW_GAME){
				serviceRepaints();
				resetGame();
			}else if (listener != null){
				listener.commandAction(c,d);
			}		
	}

	/**
	 * Cancelling both timers stops any pending thief ticks.
	 */
	public  void destroy() {		
		super.destroy();
		timer.cancel();
		thiefTimer.cancel();
	}

	/**
	 * Only clears the flags; pending thief ticks see that playing is false and stop rescheduling.
	 */
	private void endGame(){
		playing = false;
		enableGameInput = false ;

		removeCommand(CMD_END);
		removeCommand(CMD_NEW_GAME);

		repaint();
		CrisisMIDlet mid = (CrisisMIDlet)getMIDletContext().getMIDlet();
		// The MIDlet must be a CrisisMIDlet, or this cast fails.
		Display.getDisplay(mid).setCurrent(mid.openScreen);
	}

	/**
	 * The playing check makes this run once per round, even if several thief ticks find the model
	 * finished.
	 */
	public void gameOver() {		
		if (playing == false) return;
		playing = false;
		enableGameInput = false;
		endRegion.setVisible(true);
		endRegion.repaintRegion();
		addCommand(CrisisMIDlet.CMD_PLAY);
		repaint();
	}

	
	/**
	 * Must run before anything that calls getMIDletContext, such as animateHitting and endGame.
	 */
	public void init(MIDletContext context){
		setMIDletContext(context);

	}
	
	private boolean insideReload(int x,int y){
		return MIDletUtils.rectangleContains(RELOAD_X,RELOAD_Y,RELOAD_W,RELOAD_H,x,y);
		
	}
	
	/**
	 * Both queries return model.isFinished(); thiefAction uses isGameOver.
	 */
	private boolean isGameFinished(){
		return model.isFinished();
	}

	private boolean isGameOver(){
		return model.isFinished();
	}

	private static synchronized void loadClassImages()
	throws IOException
	{
		if(classImagesLoaded) return ;		
		
		classImagesLoaded = true;
	}

/**
 * Draws the regions into offImage and then copies the whole buffer to the screen in one call.
 */
public void paint(Graphics g){
	if (offImage==null)
		offImage = Image.createImage(this.getWidth(),this.getHeight());	
	
	Graphics og = offImage.getGraphics();
	
	// Copying the clip limits super.paint to the area being repainted, while the rest of the
	// buffer keeps its last content.
	og.setClip(g.getClipX(),g.getClipY(), g.getClipWidth(),g.getClipHeight());
	super.paint(og);
	g.drawImage(offImage, 0, 0, Graphics.TOP|Graphics.LEFT);
	
}
	

	
	
	/**
	 * True while a tap is being resolved; thiefAction waits on notifier until it is false.
	 */
	boolean shooting = false;
	/**
	 * The checks before the lock return without blocking. They are repeated inside the lock
	 * because a thief tick may have changed the flags in the meantime.
	 */
	protected void pointerPressed(int x, int y) {
		if (enableGameInput ==false) return;
		if (shooting) return;
		synchronized(notifier){
			if (enableGameInput==false) {
				shooting = false;
				notifier.notifyAll();
				return;
				
			}
			if (shooting) {
				notifier.notifyAll();
				return;
			}
			
			shooting = true;	
			enableGameInput = false;
			// A tap in the reload box only reloads, even though the box lies in the status bar.
			if (insideReload(x,y)){
				model.reloadBullet();
				
			}else if (y<STATUS_Y && model.getRemainBulletNo() > 0){
				model.fireBullet();
				// Only the first thief hit in index order counts, so where rectangles overlap the
				// lower index takes the shot. Each hit adds 10 points.
				for (int i = 0;i<THIEF_NO;i++){
					if (thiefs[i].getState()==PeopleRegion.NOT_HERE) continue;
					if (thiefs[i].isHit(x,y)){
						thiefs[i].setState(PeopleRegion.NOT_HERE);
						thiefs[i].setSkipState();
						model.addScore(10);
						thiefs[i].repaintRegion();
						scoreRegion.setValue(""+model.getScore());
						scoreRegion.repaintRegion();
						break;
					}					
					
				}
				
			}	
			gunRegion.repaintRegion();
			serviceRepaints();
			// Input is re-enabled and waiting thief ticks are woken only after the repaint has
			// been serviced.
			enableGameInput = true;
			shooting = false;
			notifier.notifyAll();		
		}
		
		
		
	}

	public void quitGame(){

		endGame();
	}

	/**
	 * Later unhandled commands are dropped.
	 */
	public void removeCommandListener() {
		this.listener = null;		
	}
	
	/**
	 * Puts every thief back to NOT_HERE with its starting timing values, but schedules no thief
	 * ticks; only startGame does that.
	 */
	private void resetGame(){
		playing = true;
		enableGameInput = true;
		model.reset();
		endRegion.setVisible(false);
		endRegion.repaintRegion();
		scoreRegion.setValue(""+model.getScore());
		scoreRegion.repaintRegion();
		for(int i = 0;i < THIEF_NO;i++){
			thiefs[i].setState(PeopleRegion.NOT_HERE);
			thiefs[i].setArrMinRate( thiefArrRateMin[i]);
			thiefs[i].setArrVarRate(thiefArrRateVar[i]);
			thiefs[i].setShootMinRate(thiefShootRateMin[i]);
			thiefs[i].setShootVarRate(thiefShootRateVar[i]);
			thiefs[i].repaintRegion();
		}
		removeCommand(CMD_NEW_GAME);
		removeCommand(CMD_END);
		addCommand(CrisisMIDlet.CMD_PLAY);		
		addCommand(CrisisMIDlet.CMD_RETURN);
		repaint();

	}
	/**
	 * The delay depends on whether the thief is present. For example, thief 0 while NOT_HERE uses
	 * getRandomInt(2000) + 10000, so a random value of 500 gives a tick after 10500 ms.
	 */
	private void scheduleThiefAction(final int thief_id){
			int rate = 0 ;			
			if (thiefs[thief_id].getState() ==PeopleRegion.NOT_HERE ){
				rate = MIDletUtils.getRandomInt(thiefs[thief_id].getArrVarRate())+ thiefs[thief_id].getArrMinRate();					
			}else {
				rate = MIDletUtils.getRandomInt(thiefs[thief_id].getShootVarRate())+ thiefs[thief_id].getShootMinRate();					
			}			
			thiefTimer.schedule(new TimerTask(){					
				public void run() {
					thiefAction(thief_id);
				}				
			},rate);		
		
		
	}

	/**
	 * Stores the listener instead of registering it with the display.
	 */
	public void setCommandListener(CommandListener l){
		this.listener = l;
	}

	public void startGame(){
		resetGame();		
		addCommand(CMD_END);
		removeCommand(CMD_NEW_GAME);
		// Undoes the PLAY and RETURN commands that resetGame added, leaving only End during play.
		removeCommand(CrisisMIDlet.CMD_PLAY);
		removeCommand(CrisisMIDlet.CMD_RETURN);
		statusBorderRegion.setVisible(true);
		repaint();
		serviceRepaints();
		
		// Tasks still pending from an earlier round are dropped with the old timer.
		thiefTimer.cancel();
		thiefTimer = new Timer();
		for (int i = 0;i<THIEF_NO;i++){
			scheduleThiefAction(i);
		}		
	}
	


	/**
	 * Runs on the thiefTimer thread, once per thief and tick. It holds notifier so a state change
	 * never interleaves with a shot being resolved in pointerPressed. It waits while shooting is
	 * true, and pointerPressed clears that flag and calls notifyAll.
	 */
	void thiefAction(int thief_id){
		synchronized(notifier){			
			if (playing){
				// The loop re-checks the flag after each wake-up, including after an interrupt.
				while (shooting) {
					try {
						notifier.wait();
					} catch (InterruptedException e) {
						// nothing
					}
				}			
					thiefs[thief_id].changeState();
					thiefs[thief_id].repaintRegion();
					serviceRepaints();
					
					// A thief that reaches SHOOT costs one life; it then goes back to NOT_HERE,
					// and setSkipState is called on all ten thieves.
					if (thiefs[thief_id].getState()  >=PeopleRegion.SHOOT){
						enableGameInput = false;
						model.reduceLife();
						lifeRegion.repaintRegion();
						animateHitting();
						for (int i = 0;i < THIEF_NO;i++){
							thiefs[i].setSkipState();																					
						}
						thiefs[thief_id].setState(PeopleRegion.NOT_HERE);
						thiefs[thief_id].repaintRegion();
	
						enableGameInput = true;
	
					}
					serviceRepaints();
			}
			// This check also runs when playing is already false; gameOver then returns at once.
			if (isGameOver()){						
				gameOver();
			}	
			// Wakes any other thief tick that is waiting on the lock.
			notifier.notifyAll();		
		}
		// The thief is rescheduled outside the lock, so each thief keeps exactly one pending task
		// while the round is played. After game over or End its chain stops.
		if (playing) scheduleThiefAction(thief_id);
	}
	
}
