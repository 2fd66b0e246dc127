package Basic;

import javax.microedition.lcdui.Graphics;

import com.jarbull.efw.manager.EMidlet;
import com.jarbull.efw.manager.Event;

import unnamed.Dimensions;
import unnamed.GameManager;
import unnamed.ImageCache;
import unnamed.ResourceStore;
import unnamed.TextLabel;
import unnamed.TimedResource;

/**
 * The MIDlet: starts on the level list.
 */
public final class Main extends EMidlet {
	/**
	 * Levels open in the list, from the stored last level, 1 to 12.
	 */
	public int openLevels;
	private LawnGame game;
	
	protected void startApp() {
		// startApp runs again on every resume, so a game that already exists is only resumed, not
		// built a second time.
		if (game != null) {
			LawnGame.resumeGame();
			return;
		}
		// A missing key or an unreadable value throws in parseInt and leaves this 1.
		int last = 1;
		try {
			last = Integer.parseInt(getSettings().get("lastlevel"));
		}
		catch (Exception ex) {}
		// Kept within 1 to 12: a stored 0 gives 1 and a stored 20 gives 12.
		openLevels = Math.max(1, Math.min(last, 12));
		game = new LawnGame(this);
		GameManager.getInstance().setScreen(game);
		// images that the game reads from the cache without loading them
		final String[] images = {"/image/man.png", "/image/heart.png", "/image/bonuses.png", "/image/lawnmower.png",
				"/image/car.png", "/image/raft.png", "/image/tram.png", "/image/LED_digit.png", "/image/LED_life.png",
				"/image/background.png", "/image/level0/buttonClousedLvl.png", "/image/level0/buttonSelectedLvl.png",
				"/image/level0/buttonOpenLvl.png", "/res/framework/images/page.png"};
		for (int i = 0; i < images.length; i++) {
			ImageCache.getInstance().load(images[i]);
		}
		addPage("gameoverscreen", "Game over", true);
		addPage("youwinscreen", "You win!", true);
		addPage("activationscreen", "Levels 4 to 12 need the full game.", false);
		start();
		// Until this event gives the canvas its screen, the loop that start began paints nothing.
		new Event(this, "SETCURRENTLEVEL", "0").fire();
	}
	
	/**
	 * A page that a key closes, back to the level list; end pages show the total score.
	 */
	private void addPage(final String title, final String message, final boolean withScore) {
		final TextLabel label = new TextLabel(title);
		label.setText(message + " Press a key.");
		label.setSize(new Dimensions(getUserCanvas().getWidth(), getUserCanvas().getHeight()));
		// A duration of 0 leaves the page open until a key or tap runs the resume callback.
		ResourceStore.getInstance().put(new TimedResource(title, label, 0, GameManager.getInstance().getResumeCallback()) {
			public void paint(final Graphics g) {
				if (withScore) {
					// The score is read on every paint, so the page shows the score it has at that
					// moment.
					label.setText(message + " Score: " + GameManager.getInstance().getScreen(0).getScore() + ". Press a key.");
				}
				super.paint(g);
			}
		}, true);
	}
	
	protected void pauseApp() {
		LawnGame.pauseGame();
	}
	
	protected void destroyApp(final boolean unconditional) {
	}
}
