/*
 * Runs a level-select list and the in-level play loop of a tile-map game drawn on a MIDP canvas.
 * startLevel loads a LevelData, and buildLevel turns its arrays into a tiled map, the hero,
 * mowers, hearts, stars and lane spawners, spread over several Boards drawn in a fixed order.
 * update moves the hero from the key states, steps the traffic, and handles deaths and pickups.
 * When the level is complete, update stores the best score and advances currentLevel, and paint
 * then shows the end, game-over or win screen. A key press after a finished level saves progress
 * and rebuilds for the next level. The static flags pause and playing and the static lastLevel are
 * shared by every instance.
 */
package Basic;

import com.jarbull.efw.manager.ActivationManager;
import com.jarbull.efw.manager.EMidlet;
import com.jarbull.efw.manager.GameScreen;
import com.jarbull.efw.manager.Settings;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.TiledLayer;
import javax.microedition.midlet.MIDlet;

import unnamed.DisplayInfo;
import unnamed.LevelData;
import unnamed.ImageCache;
import unnamed.ProgressBar;
import unnamed.Camera;
import unnamed.Animation;
import unnamed.GameManager;
import unnamed.GameSprite;
import unnamed.FontManager;
import unnamed.Projectile;
import unnamed.Mower;
import unnamed.Board;
import unnamed.TrafficSpawner;
import unnamed.DigitUtils;
import unnamed.RecordEntry;
import unnamed.LedDisplay;
import unnamed.LedClock;
import unnamed.LifeCounter;
import unnamed.Hero;
import unnamed.TimerRegistry;
import unnamed.KeyMapper;

/**
 * The mode reported by GameManager picks the behaviour: mode 0 is the level list, and any other
 * mode is play.
 */
public final class LawnGame extends GameScreen {
	private int score,levelChoice;
	private boolean respawnEnabled;		// set once a level has been started
	/**
	 * Highest level number reached. It is saved under "lastlevel" and clamped to 12 when copied
	 * into openLevels.
	 */
	private static int lastLevel 	   = 0;
	/**
	 * While true, both paint and update return at once, so the frame is neither redrawn nor
	 * advanced.
	 */
	public  static boolean  pause  = false;
	private static boolean playing;		// if the hero is not dead and the level is not finished;
	private MIDlet    			midlet;
	private TiledLayer   		layerBack;	
	private LedDisplay 			backgroundSprite;
	private GameSprite			levelNumber;
	private Mower 	  			mower;
	private Camera    			camera;
	private Hero   	  			player;
	private TrafficSpawner   	carSpawner;
	private TrafficSpawner   	tramSpawner;
	private TrafficSpawner   	raftSpawner;
	private Animation 			star;
	private Animation			heart;
	private LifeCounter			lives;
	private LedClock 			timer;
	private ProgressBar 		progressBar;
	private LevelData 			level;
	private Board 				mobs;
	private LayerManager 		manager2D;
	private Image 				tileSheet;
	private Board 				textGb;
	private Board 				carsG;
	private Board 				carsGb;
	private Board 				bonuses; 
	/**
	 * The vectors hold what must be stepped or tested each update. Cars and trams hold
	 * TrafficSpawners, mowers holds Mower objects, and bonus and heartLives hold Animations that
	 * are removed when picked up.
	 */
	private Vector 				mowers, rafts, cars, trams, bonus, heartLives;
	private int 				screenWidth, screenHeight, mapWidth, mapHeight, wHero, sx, sy, camX, camY, levelEndIX, levelEndIY, currentLevel, heroLives;
	private boolean 			heroAlive, inputEnabled; 	
	/**
	 * Tile and frame index tables handed to the Hero, the LifeCounter and the collision checks.
	 * cadreStar has four entries to match a strip cut into quarters, and cadreHeart has three to
	 * match a strip cut into thirds.
	 */
	private int[] 				cadreRoueH 		= 	{39,40,41},
						  		wall 			=	{67,68,69,70,71,72,
														 295,296,297,298,299,300,301,302,303,304,305,306,307},
								cadreFaceD 		= 	{6,7,8},
								cadreFaceC 		= 	{9,10,11},
								cadreFaceG 		= 	{3,4,5},
								cadreFaceB 		= 	{0,1,2},
								cadreStar  		= 	{0,1,2,3},
								cadreHeart		= 	{0,1,2},
								wallSolide 		= 	{1,2,3,42,43,44,45,46,47,54,55,56,57,58,59,60,61,62,73,74,75,76,154,156,155,157,158,168,169,170,171}, 
								cadreCar  		= 	{12,13,14},
								espCadrage 		= 	{2,2,2,2,2,2,2,2,2,2,2,2,
														 3,3,3,3,3,3,3,3,3,3,3,3, 
														 2,2,2,2,2,
														 3,3,3,3,3,2,2,2},
								sortie		   	= 	{49};
	private int[][] 		  	carSpeeds, raftSpeeds, tramSpeeds, tramFrames, tabMapEl, backmap, carLanes, raftLanes, mowersT, tramLanes, stars, hearts;																	  
	/**
	 * tableBoul0 is not animated. It lists the tiles that kill the hero when he stands on them
	 * without riding a raft.
	 */
	private int[]	tableBoul0  	= 	{178,179,268,269},
					tableBoul   	= 	{178,178,178,178,178,179,179,179,179,179},
					tableBoul5  	= 	{268,268,268,268,268,268,268,268,268,
								 	 269,269,269,269,269,269,269,269,269},
								 		
					tableNapalm 	= 	{258,258,258,258,258,258,258,258,258,258,
																 259,259,259,259,259,259,259,259,259,259},
					tableBomb 		= 	{260,260,260,260,260,260,260,260,260,260,
																 261,261,261,261,261,261,261,261,261,261},
					tableMine 		= 	{262,262,262,262,262,262,262,262,
																 263,263,263,263,263,263,263,263},
					tableNpalmAss 	= 	{264,264,264,264,264,264,264,264,264,
																 265,265,265,265,265,265,265,265,265},
					tableBombAss 	= 	{266,266,266,266,266,266,266,266,266,266,
											 		      267,267,267,267,267,267,267,267,267,267},
					tableForet 		= 	{271,271,271,271,271,271,271,271,271,271,
																 283,283,283,283,283,283,283,283,283,283},
					tableForet1 	= 	{272,272,272,272,272,272,272,272,272,272,
							 					 		 284,284,284,284,284,284,284,284,284,284},
					tableForet2 	= 	{273,273,273,273,273,273,273,273,273,273,
																	285,285,285,285,285,285,285,285,285,285},
					tableForet3 	= 	{274,274,274,274,274,274,274,274,274,274,
																	286,286,286,286,286,286,286,286,286,286},
					tableForet4 	= 	{275,275,275,275,275,275,275,275,275,275,
																	287,287,287,287,287,287,287,287,287,287},
					tableForet5 	= 	{276,276,276,276,276,276,276,276,276,276,
																	288,288,288,288,288,288,288,288,288,288},
					tableForet6 	= 	{277,277,277,277,277,277,277,277,277,277,
																	289,289,289,289,289,289,289,289,289,289},
					tableForet7 	= 	{278,278,278,278,278,278,278,278,278,278,
																	290,290,290,290,290,290,290,290,290,290},
					tableForet8 	= 	{279,279,279,279,279,279,279,279,279,279,
																	291,291,291,291,291,291,291,291,291,291},
					tableForet9 	= 	{280,280,280,280,280,280,280,280,280,280,
																	292,292,292,292,292,292,292,292,292,292},
					tableForet10 	= 	{281,281,281,281,281,281,281,281,281,281,
							 		 				 			293,293,293,293,293,293,293,293,293,293},
					tableForet11 	= 	{282,282,282,282,282,282,282,282,282,282,
																294,294,294,294,294,294,294,294,294,294};
	/**
	 * Animated tile tables. tabTableTot, animTiles and tabIndex are parallel arrays: entry i gives
	 * the frame list, the TiledLayer animated tile index and the current position in that list.
	 * Repeating a value stretches its frame; tableBoul shows 178 for five updates, then 179 for
	 * five.
	 */
	private int[][] 			tabTableTot = {tableBoul, tableBoul5, tableNpalmAss, tableNapalm, tableMine, tableBombAss, tableBomb,
												tableForet, tableForet1, tableForet2, tableForet3, tableForet4, tableForet5,
												tableForet6, tableForet7, tableForet8, tableForet9, tableForet10, tableForet11};
	private int[]  				animTiles = new int[tabTableTot.length];
	private int[]  				tabIndex = new int[tabTableTot.length];
	private int scrollOffset = 0;	
	
	
	/**
	 *  create a new LawnGame object
	 * @param midlet
	 */
	public LawnGame(final MIDlet midlet) {
		// The midlet must be a Main, since the next statement and the key handling cast to it.
		this.midlet = midlet;				
		// levels opened in an earlier run stay open
		lastLevel = ((Main) midlet).openLevels;
	}	
	
	/**
	 * starts the selected level
	 */
	public final void startLevel(final int level) {
		// Every call re-reads the display size, so paint and the camera follow the current screen.
		screenWidth				=	DisplayInfo.getInstance().getWidth();
		screenHeight			=	DisplayInfo.getInstance().getHeight();		
		pause 					= 	false;	
		// Only level 1 starts a game. Any other argument returns with nothing changed.
		if (level == 1) {
			respawnEnabled = true;
			score = 0;
			// a game started from the list carries no lives over from an earlier game
			heroLives = 0;
			// The list selection is zero-based and level numbers start at 1, so choice 0 loads
			// level 1.
			currentLevel = levelChoice + 1;
			levelEndIX = 165;
			levelEndIY = 260;
			this.level = new  LevelData();
			this.level.setLevel(currentLevel);
			// Clears the shared spawner registry so that objects from an earlier game are not left
			// in it.
			TrafficSpawner.objects.removeAllElements();
			try {
				tileSheet = Image.createImage("/image/background.png");
				buildLevel();				
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else return;
	}
	
	/**
	 * Rebuilds the whole scene from this.level, which must already be set to currentLevel. Both
	 * startLevel and the key press after a finished level depend on this.
	 */
	private void buildLevel() {
		this.tabMapEl = this.level.getTabMapEl();
		this.backmap = this.level.getBackmap();
		this.carLanes = this.level.getCarLanes();
		this.carSpeeds = this.level.getCarSpeeds();
		this.mowersT = this.level.getMowersT();
		this.raftLanes = this.level.getRaftLanes();
		this.raftSpeeds = this.level.getRaftSpeeds();
		this.tramLanes = this.level.getTramLanes();
		this.tramSpeeds = this.level.getTramSpeeds();
		this.tramFrames = this.level.getTramFrames();
		this.stars = this.level.getStars();	
		this.hearts = this.level.getHearts();
		this.sx = this.level.getSx();
		this.sy = this.level.getSy();				
		heroAlive = true;
		this.wHero = 3;
		// New Boards and a new LayerManager drop every sprite from the previous level. levelNumber
		// is cleared so the next end screen builds its digit sprite again.
		this.mobs = new Board();
		this.manager2D = new LayerManager();
		this.textGb = new Board();
		this.carsG = new Board();
		this.carsGb = new Board();
		this.bonuses = new Board();
		this.levelNumber = null;
		// The hero strip is cut into sixteen frames of equal width, each the full image height.
		player = new Hero("/image/man.png", ImageCache.getInstance().getImage("/image/man.png").getWidth() >> 4, ImageCache.getInstance().getImage("/image/man.png").getHeight(), this.wHero);		
		player.loadLevelData(tabMapEl, backmap, stars, wallSolide, cadreRoueH, 15, 15, cadreFaceD, cadreFaceC, cadreFaceG, cadreFaceB, cadreCar,wall);
		player.spawnAt(sx, sy);					
		// Level 1 keeps the Hero's own starting lives, and later levels carry over the count saved
		// when the previous level ended.
		if (this.currentLevel > 1) player.setLives(this.heroLives);	
		// The rectangle 5, 15, 14, 10 matches the box that update tests against walls while riding
		// a raft.
		player.defineCollisionRectangle(5, 15, 14, 10);
		this.carsG.add(this.player);
		TrafficSpawner.register(this.player);
		mowers = new Vector();
		createMowers();
		heartLives = new Vector();
		createHearts();
		bonus = new Vector();
		createStars();
		// createMapLayer must come before setArea and the spawners, because it sets mapWidth and
		// mapHeight. It must also come before the Camera, which takes layerBack.
		createMapLayer();		
		this.player.setArea(mapWidth, mapHeight);		
		this.cars = new Vector();
		createCars();
		rafts = new Vector();
		createRafts();
		this.trams = new Vector();
		createTrams();
		this.camera = new Camera(this.player, this.layerBack, this.screenWidth, this.screenHeight);		
		this.camera.update();
		createBackgroundLayer();					
		// Each HUD item is removed from textGb before it is replaced. After the first level this
		// is needed because textGb is new, and the old display must not be drawn.
		if (lives != null) this.textGb.remove(lives.getDisplay());				
		lives = new LifeCounter(5, 1, 15, 15, this.heroLives, 1,this.espCadrage, this.screenWidth);
		this.textGb.add(lives.getDisplay());
		if (timer != null) this.textGb.remove(timer.getDisplay());			
		timer = new LedClock(4, 1, 15, 15, 0);
		// The new clock stays paused until the next play-mode key press calls timer.start.
		timer.setPaused(true);
		this.textGb.add(timer.getTimeImage());
		this.textGb.add(timer.getDisplay());				
		if (progressBar != null ) this.textGb.remove(progressBar.getSprite());
		progressBar = new ProgressBar(7, 1, 15, 15, this.screenHeight);
		this.textGb.add(progressBar.getSprite());
		// The bar starts at the hero's step count out of the number of stars in the level.
		progressBar.setProgress(this.player.getStepCount(), this.stars.length);
		playing = true;
	}
	
	/**
	 * When the level has no hearts, nothing is created.
	 */
	private void createHearts() {
		if (hearts != null)	{	
			for (int i = 0; i < hearts.length; i++) {
					// The heart strip is cut into three frames, matching cadreHeart.
					this.heart = new Animation("/image/heart.png", ImageCache.getInstance().getImage("/image/heart.png").getWidth() / 3, ImageCache.getInstance().getImage("/image/heart.png").getHeight());
					this.heart.setPosition(hearts[i][0], hearts[i][1]);
					this.heart.setFrameSequence(cadreHeart);
					heartLives.addElement(heart);
				}
				
				for (int i = 0; i < this.heartLives.size(); i++) {								
					this.mobs.add(this.heartLives.elementAt(i));				
				}
			}
	}
			
	private void createMapLayer() {
		// The TiledLayer has one column per entry of the first map row and one row per map line,
		// with 15 by 15 pixel cells. A ragged map would throw when setCell reaches a missing
		// entry.
		layerBack = new TiledLayer(tabMapEl[0].length, tabMapEl.length, tileSheet, 15, 15);
		for (int line = 0; line < tabMapEl.length; line++) {
			for (int row = 0; row < tabMapEl[line].length; row++) {
				layerBack.setCell(row, line, tabMapEl[line][row]);
			}
		}
		// createAnimatedTile is given each table's first frame as its starting tile, and returns a
		// negative index that setCell accepts.
		for (int i = 0; i < animTiles.length; i++) {
			animTiles[i] = layerBack.createAnimatedTile(tabTableTot[i][0]);			
		}
		setAnim(animTiles);
		// Width and height in pixels are column or row counts times 15. For example, 20 columns
		// give a mapWidth of 300.
		mapWidth = layerBack.getWidth();
		mapHeight = layerBack.getHeight();
		manager2D.append(layerBack);
	}	
	
	// replaces every cell showing the first frame of an animation with its animated tile
	private void setAnim(int[] tiles)	{
		// k stays 0, so each cell is compared with frame 0 of every table. The row bound uses the
		// width of the first line, which assumes the map is rectangular.
		int k = 0;
		for (int i = 0; i < tiles.length; i++) {
			for (int line = 0; line < tabMapEl.length; line++) {
				for(int row = 0; row < tabMapEl[k].length; row++) {
					if (tabMapEl[line][row] == tabTableTot[i][k]) {
						layerBack.setCell(row, line, tiles[i]);
					}
				}
			}
		}	
	}
	
	/**
	 * This map is optional. When present, it is drawn as an LedDisplay in the bonuses Board, above
	 * the tiled layer, and is also checked for walls while riding a raft.
	 */
	private void createBackgroundLayer() {
		if (backmap != null) {			
			backgroundSprite = new LedDisplay(backmap[0].length, backmap.length, "/image/background.png", 15, 15);
			for (int line = 0; line < backmap.length; line++) {
				for (int row = 0; row < backmap[line].length; row++) {
					backgroundSprite.setCell(row, line, backmap[line][row]);					
				}
			}
			this.bonuses.add(backgroundSprite);
		}
	}
	
	private void createStars() {
		// The bonuses strip is cut into four frames, matching cadreStar. Unlike hearts, stars is
		// read without a null check.
		for (int i = 0; i < stars.length; i++) {
			star = new Animation("/image/bonuses.png", ImageCache.getInstance().getImage("/image/bonuses.png").getWidth() >> 2, ImageCache.getInstance().getImage("/image/bonuses.png").getHeight());								
			star.setPosition(stars[i][0], stars[i][1]);
			star.setFrameSequence(cadreStar);
			bonus.addElement(star);
		}
		
		for (int i = 0; i < bonus.size(); i++) {								
			this.mobs.add(this.bonus.elementAt(i));
			this.mobs.insert(this.bonus.elementAt(i), 0);			
		}						
	}
	
	/**
	 * Lane i gets a spawner only when row 0 of the lane table is positive at column i. Rows 3 and
	 * 4 of that column are passed through to it. Trams go into carsG with kind 2 and their own
	 * frame table.
	 */
	private void createTrams() {
		if (tramLanes != null)	{	
			for (int i = 0; i < tramLanes[0].length; i++) {
				if (tramLanes[0][i] > 0) {
					tramSpawner = new TrafficSpawner(this.carsG, i, tramLanes, tramSpeeds, tramFrames, tramLanes[3][i], tramLanes[4][i], mapWidth, mapHeight);
					tramSpawner.setKind(2);
					trams.addElement(tramSpawner);
				}
			}								
		}
	}
	
	/**
	 * Stops every spawner, empties its vehicle list and resets it. The spawners stay in the vector
	 * for later use.
	 */
	private void clearTrams() {
		for (int i = trams.size() - 1; i >= 0; i--) {		
			TrafficSpawner spawner = (TrafficSpawner) trams.elementAt(i);		
			spawner.stop();					
			spawner.getVehicles().removeAllElements();
			spawner.reset();						
		}
	}
	
	/**
	 * Rafts go into carsGb, a separate Board painted beneath the hero. raftSpeeds is passed in
	 * both the speed and the frame position.
	 */
	private void createRafts() {
		if (raftLanes != null)	{	
			for (int i = 0; i < raftLanes[0].length; i++) {
				if (raftLanes[0][i] > 0) {
					raftSpawner = new TrafficSpawner(this.carsGb, i, raftLanes, raftSpeeds, raftSpeeds, raftLanes[3][i], raftLanes[4][i], mapWidth, mapHeight);
					raftSpawner.setKind(1);
					rafts.addElement(raftSpawner);
				}
			}								
		}
	}
	
	private void clearRafts() {
		for (int i = rafts.size() - 1; i >= 0; i--) {		
			TrafficSpawner spawner = (TrafficSpawner) rafts.elementAt(i);
			spawner.stop();
			spawner.getVehicles().removeAllElements();		
			spawner.reset();						
		}
	}
	
	/**
	 * Cars share carsG with the hero, use kind 0, and pass carSpeeds for both speed and frames.
	 */
	private void createCars() {
		if (carLanes != null)	{	
			for (int i = 0; i < carLanes[0].length; i++) {
				if (carLanes[0][i] > 0) {
					carSpawner = new TrafficSpawner(this.carsG, i, carLanes, carSpeeds, carSpeeds, carLanes[3][i], carLanes[4][i], mapWidth, mapHeight);
					carSpawner.setKind(0);
					cars.addElement(carSpawner);
				}
			}								
		}
	}
	
	/**
	 * The same teardown as the other spawner lists, but reset runs before the vehicle list is
	 * emptied.
	 */
	private void clearCars() {
		for (int i = cars.size() - 1; i >= 0; i--) {		
			TrafficSpawner spawner = (TrafficSpawner) cars.elementAt(i);
			spawner.stop();
			spawner.reset();						
			spawner.getVehicles().removeAllElements();			
		}
	}

	/**
	 * One mower is made for each column of mowersT. The lawnmower strip is cut into six frames.
	 * Each mower joins carsG and the shared spawner registry.
	 */
	private void createMowers() {
		if (mowersT != null)	{	
			for (int i = 0; i < mowersT[0].length; i++) {
				mower = new Mower("/image/lawnmower.png", ImageCache.getInstance().getImage("/image/lawnmower.png").getWidth() / 6, ImageCache.getInstance().getImage("/image/lawnmower.png").getHeight());					
				mower.setLayout(mowersT, i);					
				mowers.addElement(mower);
				this.carsG.add(mower);					
				TrafficSpawner.register(mower);
			}								
		}
	}	
	
	/**
	 * 
	 * @param keyCode
	 */
	public final void keyPressed(final int keyCode) {		
		// Mode 0 is handled as list navigation only. The other modes treat any key as a request to
		// start or continue play.
		super.keyPressed(keyCode);
		if (GameManager.getInstance().getMode() == 0) {
			switch(keyCode) {
				// These codes confirm the choice. Beyond the third entry, an unactivated copy
				// opens the activation screen and does not start a level.
				case -203:									
				case 205:
				case 225:			
					if (levelChoice > 2 && ActivationManager.getInstance().getState() == 0) { 
						com.jarbull.efw.manager.Event event = new com.jarbull.efw.manager.Event(this, "OPENMENU","activationscreen");
						event.fire();						
						return;
					}
					// The value is always "1", which makes startLevel run a new game. levelChoice
					// then decides which level is loaded.
					final String	value	=	Integer.toString(1);
					final com.jarbull.efw.manager.Event event = new com.jarbull.efw.manager.Event(this, "SETCURRENTLEVEL",value);
					event.fire();
				break;		
				case 202:
				case 221:
				// Moving before the first entry wraps to the last open level. For example, with 4
				// open levels, stepping back from 0 lands on 3.
				if (--levelChoice < 0) {					
					levelChoice = ((Main)Main.getInstance()).openLevels - 1;
				}
				break;				
				case 208:
				case 222:
				// Moving past the last open level wraps back to the first.
				if (++levelChoice > ((Main)Main.getInstance()).openLevels - 1) {
					levelChoice = 0;
				}
				break;
			}
			return;
		} else if (GameManager.getInstance().getMode() != 0) {
			inputEnabled = true;
			timer.start();
			// Not playing but still alive means the level was just completed. By then update has
			// already advanced currentLevel and loaded its data, so buildLevel builds the next
			// level.
			if (!playing && heroAlive) {
				TimerRegistry.getInstance().cancelAll();
				// Frees the end-screen images. paint reloads them when the next end screen needs
				// them.
				ImageCache.getInstance().release("/image/endscreen.png");
				ImageCache.getInstance().release("/image/LEVEL_Numbers.png");
				EMidlet.getInstance().getSettings().put(new RecordEntry("lastlevel",Integer.toString(lastLevel)));
				((Main)Main.getInstance()).openLevels = Math.min(lastLevel, 12);
				// Past level 3, an unactivated copy is sent to the activation screen before any
				// rebuild.
				if (currentLevel > 3 && ActivationManager.getInstance().getState() == 0) {
					com.jarbull.efw.manager.Event event = new com.jarbull.efw.manager.Event(this, "OPENMENU","activationscreen");
					event.fire();	
					return;
				}
				buildLevel();
			}
			return;
		}
	}
	
	/**
	 * Starts the hero's death animation and pauses him. The collision checks skip a paused hero,
	 * so one hit is counted only once. checkPlayerBounds finishes the death after the animation
	 * ends.
	 */
	private void resetPlayer() {
        player.startAnimation();
        player.pause(true);
    }
	
	/**
	 * Acts only once the hero's animation has finished while he is paused, which is the state
	 * resetPlayer leads to. It respawns the hero, recentres the camera and copies the remaining
	 * lives to the HUD. When no life is left, heroAlive becomes false, and update then stops play.
	 */
	private void checkPlayerBounds() {
        if (player.isFinished() && player.isPaused()) {
        	player.respawn();	       	
			camera.update();
			if (player.isAlive()) {
				heroLives = player.getLives();													
				lives.setRemaining(heroLives);
			}
			heroAlive = player.isAlive();
        }
    }	
	
	/**
	 * Stops every spawner and the hero before leaving for the game-over or win screen.
	 */
	private void clearAll() {
		clearCars();
		clearRafts();	
		clearTrams();
		player.stop();			
	}	
		
	private void vibrate() {
		// Vibrates for 400 milliseconds on each fatal hit.
		Display.getDisplay(midlet).vibrate(400);
	}
	
	public static void pauseGame() {		
		pause = true;	
	}
	
	public static void resumeGame() {		
		pause = false;		
	}
	
	/**
	 * paints a Graphics object
	 * @param g a Graphics object
	 */
	public final void paint(final Graphics g) {
		if (pause) {
			return;
		}	
		if (GameManager.getInstance().getMode() == 0) {			
			g.setColor(0x000000);
			g.fillRect(0, 0, screenWidth, screenHeight);
			int iFont = 0;
			int char_height = ImageCache.getInstance().getImage("/image/level0/buttonClousedLvl.png").getHeight();
			// The subtraction binds before the shift, so this centres the button. For example, a
			// 240 pixel screen and a 200 pixel button give x = 20.
			int startX = screenWidth - ImageCache.getInstance().getImage("/image/level0/buttonClousedLvl.png").getWidth() >> 1;
			// this frame is drawn at the offset from before the scroll step
			final int offset = this.scrollOffset;
			// The list scrolls 7 pixels per frame, and only when all 12 rows overflow the screen.
			// For example, with 30 pixel rows, a 320 pixel screen and choice 8, the offset falls
			// from 0 until 240 + offset is no more than 167, which stops it at -77.
			if (offset + this.levelChoice * char_height > (screenHeight >> 1) + 7 && offset + char_height * 12 > screenHeight) {
				this.scrollOffset -= 7;
			} else if (offset < 0 && offset + this.levelChoice * char_height < (screenHeight >> 1) - 7) {
				this.scrollOffset += 7;
			}
			g.drawImage(ImageCache.getInstance().getImage("/res/framework/images/page.png"), 0, 0, Graphics.TOP|Graphics.LEFT);
			for (int i = 0; i < 12; i++) {
				final StringBuffer sb = new StringBuffer(Integer.toString(i + 1)).append("   Level ");
				// Beyond the third row, an unactivated copy shows a purchase label instead of the
				// stored best score.
				if (ActivationManager.getInstance().getState() == 0 && i > 2) {
					sb.append(" - ").append("BUY");
				} else {									
					sb.append(" - ").append(getLevelScore(i+1));									
				}
				Image image;
				// Rows at or past openLevels use the locked button and font, whatever the
				// selection.
				if (i >=((Main)Main.getInstance()).openLevels) {
					image = ImageCache.getInstance().getImage("/image/level0/buttonClousedLvl.png");
					FontManager.getInstance().setFont(FontManager.getInstance().getFont("locked_font"));
				} else {
					if (this.levelChoice == i) {
						image = ImageCache.getInstance().getImage("/image/level0/buttonSelectedLvl.png");
						FontManager.getInstance().setFont(FontManager.getInstance().getFont("select_font"));
					} else {
						image = ImageCache.getInstance().getImage("/image/level0/buttonOpenLvl.png");
						FontManager.getInstance().setFont(FontManager.getInstance().getFont("passed_font"));			
					}
				}
				g.drawImage(image, startX, offset + iFont, 0);
				FontManager.getInstance().drawText(g, sb.toString(), startX + image.getWidth() / 10, offset + iFont + image.getHeight() / 4);
				iFont += image.getHeight();
			}
			g.setColor(0xFFFFFF);
		} else {
				// Layers are drawn from back to front: tiled map, optional background map, rafts,
				// stars and hearts, then hero, mowers and traffic, with the HUD last. Each Board
				// is first given the camera's view window.
				if (playing) {
					camX = this.camera.getViewX();
					camY = this.camera.getViewY();					
					this.manager2D.setViewWindow(camX, camY, screenWidth, screenHeight);
					this.manager2D.paint(g, 0, 0);					
					this.mobs.setViewport(camX, camY, screenWidth, screenHeight);
					this.carsG.setViewport(camX, camY, screenWidth, screenHeight);
					this.bonuses.setViewport(camX, camY, screenWidth, screenHeight);
					this.carsGb.setViewport(camX, camY, screenWidth, screenHeight);
					this.bonuses.paint(g, 0, 0);	
					this.carsGb.paint(g, 0, 0);
					this.mobs.paint(g, 0, 0);					
					this.carsG.paint(g, 0, 0);
					this.textGb.paint(g, 0, 0);					
				} else {		
					FontManager.getInstance().setFont(FontManager.getInstance().getFont("lao"));
					// Game over sends the summed best scores of all levels to the screen of the
					// current mode, then opens the game-over menu.
					if (!heroAlive) {
						clearAll();
						final int mode = GameManager.getInstance().getMode();
						GameManager.getInstance().getScreen(mode).setScore(getTotalScore());
						GameManager.getInstance().getScreen(mode).show();
						com.jarbull.efw.manager.Event event = new com.jarbull.efw.manager.Event(this, "OPENMENU","gameoverscreen");
						event.fire();
					}
					if (player.checkLevelComplete()) {

						// update has already added one to currentLevel, so 13 means level 12 was
						// finished and the win screen is shown. Any lower value shows the
						// level-complete screen.
						if (currentLevel != 13) {
							if (ImageCache.getInstance().getImage("/image/endscreen.png") == null) {
								ImageCache.getInstance().load("/image/endscreen.png");
								ImageCache.getInstance().load("/image/LEVEL_Numbers.png");
							}
							// Anchor 17 is HCENTER combined with TOP, so the image is centred on
							// the middle of the screen.
							g.drawImage(ImageCache.getInstance().getImage("/image/endscreen.png"), screenWidth >> 1, 0, 17);
							if (levelNumber == null) {
								levelNumber = new GameSprite("/image/LEVEL_Numbers.png", ImageCache.getInstance().getImage("/image/LEVEL_Numbers.png").getWidth() / 15, ImageCache.getInstance().getImage("/image/LEVEL_Numbers.png").getHeight());
								// currentLevel already names the next level, so currentLevel - 2
								// is the zero-based frame of the level just finished. For example,
								// finishing level 3 gives frame 2.
								levelNumber.setFrame(currentLevel - 2);
								levelNumber.setPosition(ImageCache.getInstance().getImage("/image/endscreen.png").getWidth() - levelEndIX, ImageCache.getInstance().getImage("/image/endscreen.png").getHeight() - levelEndIY);
								}
							levelNumber.paint(g);
							// As with the list buttons, the subtraction happens before the shift,
							// which centres the text by the end-screen width.
							FontManager.getInstance().drawText(g, "press any key", screenWidth - ImageCache.getInstance().getImage("/image/endscreen.png").getWidth() >> 1, screenHeight - 30);
						} else if (currentLevel == 13) {
							clearAll();
							final int mode = GameManager.getInstance().getMode();
							GameManager.getInstance().getScreen(mode).setScore(getTotalScore());
							GameManager.getInstance().getScreen(mode).show();
							com.jarbull.efw.manager.Event event = new com.jarbull.efw.manager.Event(this, "OPENMENU","youwinscreen");
							event.fire();							
						}
					}
				}
			}		
	}
	

	/**
	 * updates the game state
	 */
	public final void update() {
		if (pause) {
			return;
		}
		// Nothing runs until startLevel has set respawnEnabled, or once a finished or failed level
		// has cleared playing.
		if (GameManager.getInstance().getMode() != 0 && respawnEnabled ) {
			if (playing) {
				// Walking backwards lets elements be removed inside the loop without skipping the
				// next one. Each star taken advances the hero and refreshes the progress bar.
				for (int i = this.bonus.size() - 1; i >= 0; i--) {
					final Animation star = (Animation) this.bonus.elementAt(i);
					if (this.player.collidesWith(star,true)) {
						player.advanceStep();						
						progressBar.setProgress(this.player.getStepCount(),this.stars.length);
						star.stop();
						this.bonus.removeElement(star);
						this.mobs.remove(star);
					}
				}
				for (int i = this.heartLives.size() - 1; i >= 0; i--) {
					final Animation heart = (Animation) this.heartLives.elementAt(i);
					if (this.player.collidesWith(heart,true)) {
						// A life is added only below 5, but the heart is used up even when the
						// hero already has 5.
						if (this.player.getLives() < 5) {
							this.player.addLife();
							this.heroLives = this.player.getLives();								
							lives.setRemaining(this.heroLives);	
						}
						heart.stop();
						this.heartLives.removeElement(heart);
						this.mobs.remove(heart);					
					}
				}
				
				int i;
				
				// Input is ignored while the hero is colliding or paused. No key state at all
				// stops the walking flag.
				if (!player.isCollided() && !pause ) {
					
					if (inputEnabled) {
						if ((i =  KeyMapper.getInstance().getCanvas().getKeyStates()) == 0) {
							this.player.moving = false;
						}								
						// Only one direction is handled per update, in the order up, down, left,
						// right.
						if ((i & GameCanvas.UP_PRESSED) != 0) {
							this.player.moveUp(GameCanvas.UP_PRESSED);	
							this.camera.update();
						}
						else if ((i & GameCanvas.DOWN_PRESSED) != 0) {
							this.player.moveDown(GameCanvas.DOWN_PRESSED);
							this.camera.update();
						}
						else if ((i & GameCanvas.LEFT_PRESSED) != 0) {
							// Left or right moves the hero only when that key is the only one
							// held. With a combination such as left plus fire, the camera updates
							// but the hero does not move.
							if (i == GameCanvas.LEFT_PRESSED) {
								this.player.moveLeft(GameCanvas.LEFT_PRESSED);								
							}
							this.camera.update();
						}
						else if ((i & GameCanvas.RIGHT_PRESSED) != 0) {
							if (i == GameCanvas.RIGHT_PRESSED) {
								this.player.moveRight(GameCanvas.RIGHT_PRESSED);
							}
							this.camera.update();
						}					
						}
				}
				if (player.isBlocked()) {
					player.resolveMovement();
					camera.update();
				}
				// checkPlayerBounds runs after each hazard group, so a death caused by one group
				// leads to a respawn before the next group is checked.
				TrafficSpawner.drawSorted(carsG);
				checkPlayerBounds();	
				// Raft vehicles are stepped and dropped from carsGb once expired. Touching them is
				// not fatal; the riding is handled further down.
				for (i = rafts.size() - 1; i>= 0; i--) {
					TrafficSpawner sp = (TrafficSpawner) rafts.elementAt(i);
					sp.update();
					Vector elements = sp.getVehicles();
					for (int j = elements.size() - 1; j >= 0; j--) {
						Projectile el = (Projectile) elements.elementAt(j);
						el.step();
						if (el.expired) {
							elements.removeElement(el);
							carsGb.remove(el);							
						}
					}					
				}
				checkPlayerBounds();	
				for (i = mowers.size() - 1; i >= 0; i--) {
					Mower mw = (Mower) mowers.elementAt(i);
					// Mowers, cars and trams kill on contact, but only when the hero is not
					// already paused in a death.
					if (player.collidesWith(mw, true) && !player.isPaused()) {		
						vibrate();						
						resetPlayer();
					}
					mw.updateState();
				}
				checkPlayerBounds();
				for (i = cars.size() - 1; i >= 0; i--) {
					TrafficSpawner tr = (TrafficSpawner) cars.elementAt(i);
					tr.update();
					Vector elements = tr.getVehicles();	
					for (int j = elements.size() - 1; j >= 0; j--) {
						Projectile el = (Projectile) elements.elementAt(j);
						if (player.collidesWith(el, true) && !player.isPaused()){			
							vibrate();
							resetPlayer();												
						}
						el.step();
						// Expired cars are also removed from the spawner registry, not only from
						// carsG.
						if (el.expired) {
							elements.removeElement(el);
							carsG.remove(el);
							TrafficSpawner.unregister(el);
						}
					}										
				}						
				checkPlayerBounds();
				for (i = trams.size() - 1; i >= 0; i--) {
					TrafficSpawner tr = (TrafficSpawner) trams.elementAt(i);
					tr.update();
					Vector elements = tr.getVehicles();			
					for (int j = elements.size() - 1; j >= 0; j--) {
						Projectile el = (Projectile) elements.elementAt(j);
						if (player.collidesWith(el, true) && !player.isPaused()) {
							vibrate();							
							resetPlayer();
						}
						el.step();
						if (el.expired) {
							tr.getVehicles().removeElement(el);
							carsG.remove(el);
							TrafficSpawner.unregister(el);							
						}
					}				
					
				}			
				
				// The probe is a 1 by 1 point 12 pixels right of and 16 pixels below the hero's
				// origin, moved by his current delta. It is tested against the sortie tiles of the
				// main map.
				if (DigitUtils.collides(player.getX() + 12, player.getY() + 16, 1, 1, player.getDeltaX(), player.getDeltaY(), 15,15, sortie, tabMapEl)) {
				  if (!player.isPaused()) {
					  vibrate();
					  resetPlayer();
				  }
					checkPlayerBounds();					
				}
								
				// carDetect				
				int onCar = 0;
				int px = player.getX();
				for (i = rafts.size() - 1; i>= 0; i--) {
					TrafficSpawner sp = (TrafficSpawner) rafts.elementAt(i);
					Vector elements = sp.getVehicles();
					for (int j = elements.size() - 1; j >= 0; j--) {
							Projectile el = (Projectile) elements.elementAt(j);
							int speedElement = el.getSpeed();
							int y=0;
							if (player.collidesWith(el, true)) {							
									onCar = 1;																		
									boolean collide2 = false;
									if ((backmap != null))
									collide2 = DigitUtils.collides(px + 5, player.getY() + 15, 14, 10, speedElement, y, 15,15, wallSolide, backmap);
									if (!DigitUtils.collides(px + 5, player.getY() + 15, 14, 10, speedElement, y, 15,15, wallSolide, tabMapEl) && !collide2) {                                                                                                       	
									        // The ride is also cancelled at the map edges. For
									        // example, with mapWidth 300, wHero 3 and a 24 pixel
									        // hero, he cannot be carried past x + 24 + speed =
									        // 294.
									        if ( (px + speedElement) < 0 || (px + player.getWidth() + speedElement > mapWidth - (wHero+3)) ) {
									        	speedElement = 0;

									        }
									} else {
										speedElement = 0;
										y = 0;
									}																		
									// y is always 0 here, so a raft only ever carries the hero
									// sideways.
									player.move(speedElement,y);
									this.camera.update();
								}								
						}					
				}						
				
				if (onCar == 0) {
					// Without a raft, the tile under the middle of the hero's feet, 5 pixels above
					// his bottom edge, kills him if it is in tableBoul0.
					if (DigitUtils.collides(player.getX() + (player.getWidth() >> 1), player.getY() + player.getHeight() - 5, 1, 1, player.getDeltaX(), player.getDeltaY(), 15,15, tableBoul0, tabMapEl)) {
						if (!player.isPaused()) {
							vibrate();
							resetPlayer();
						}
						checkPlayerBounds();					
					}
				}
				
				this.lives.advance();
				for (i = 0; i < tabTableTot.length; i++) {
					// Each animation advances one entry per update and wraps to 0 after its last.
					// A 20-entry table therefore changes tile every 10 updates.
					tabIndex[i]=tabIndex[i]+1;
					if (tabIndex[i]>tabTableTot[i].length-1) tabIndex[i]= 0;
					layerBack.setAnimatedTile(animTiles[i], tabTableTot[i][tabIndex[i]]);
				}				
				if (player.checkLevelComplete()) {										
					if (currentLevel != 13) {
						// Score falls by 10 per second from the level's base of 1000 times its
						// number, with 0 as the floor. For example, level 3 in 45 seconds gives
						// 3000 - 450 = 2550.
						int scoreC = currentLevel * 1000 - this.timer.getSeconds() * 10;
						score = scoreC<0?0:scoreC;						
						// keep the best score of the level
						final Settings settings = EMidlet.getInstance().getSettings();
						final String key = "scorelevel" + currentLevel;
						int best = 0;
						try {
							// A missing or unparsable stored score counts as 0, so the first
							// finish of a level is always saved.
							best = Integer.parseInt(settings.get(key));
						}
						catch (Exception ex) {}
						if (score > best) {
							settings.put(new RecordEntry(key, Integer.toString(score)));
						}
						// Lives are carried into the next buildLevel. The traffic is then stopped,
						// the hero is taken out of the registry, and carsG is emptied, so that
						// nothing stays on the end screen.
						heroLives = player.getLives();		
						clearCars();
						clearRafts();	
						clearTrams();					
						player.stop();
						timer.stop();
						TrafficSpawner.unregister(player);
						carsG.clear();
						currentLevel = currentLevel + 1;
						if (lastLevel < currentLevel){
				    		lastLevel = currentLevel;
				    	}
						// Loads the next level's data now. The rebuild waits for the key press
						// that leaves the end screen.
						this.level.setLevel(currentLevel);
					}
				}				
				// Once playing is false, update does nothing more and paint switches to the end,
				// game-over or win screen.
				if (!heroAlive || player.checkLevelComplete()) playing = false;
			}		
			return;			
		}
	}
	
	/**
	 * Sums the stored best scores of levels 1 to 12. Missing or unparsable entries add nothing.
	 */
	private static int getTotalScore() {
		final Settings settings = EMidlet.getInstance().getSettings();
		int score = 0;
		for (int i = 1; i <= 12; ++i) {
			try {
				score += Integer.parseInt(settings.get("scorelevel" + i));
			}
			catch (Exception ex) {}
		}
		return score;
	}
	/**
	 * Returns the stored best score of the given level, or 0 when it has none or it cannot be
	 * parsed.
	 */
	private static int getLevelScore(final int level) {
		int score = 0;
		try {
			score = Integer.parseInt(EMidlet.getInstance().getSettings().get("scorelevel" + level));
		}
		catch (Exception ex) {}
		return score;
	}
}
