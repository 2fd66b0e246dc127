package com.hellomoto.fullscreen.game;

import javax.microedition.lcdui.Graphics;

import com.hellomoto.fullscreen.FullCn;
import com.jarbull.efw.manager.GameScreen;

import unnamed.GameManager;
import unnamed.KeyMapper;
import unnamed.Resource;

/**
 * The game canvas: about 20 times a second it updates and paints the current screen, or paints
 * the open page instead. Keys go through KeyMapper to the screen, or to the page.
 */
public final class GAMECANVAS extends FullCn implements Runnable {
    private GameScreen screen;
    private Resource page;
    private boolean paused;
    private boolean pageKeyDown;
    private Thread loop;

    /**
     * Setting a screen also closes any open page.
     */
    public final synchronized void setScreen(int mode) {
        page = null;
        screen = GameManager.getInstance().getScreen(mode);
    }

    public final synchronized void setPage(Resource page) {
        this.page = page;
    }

    public final void setPaused(boolean paused) {
        this.paused = paused;
    }

    public final synchronized void start() {
        // Only the first call makes a thread; later calls leave the running loop as it is.
        if (loop == null) {
            loop = new Thread(this);
            loop.start();
        }
    }

    public final void run() {
        while (true) {
            long frameStart = System.currentTimeMillis();
            // a resized screen gets a new buffer, so the graphics are taken every frame
            Graphics g = getGraphics();
            // Updating and painting hold the canvas lock, so changes to the screen, page or keys
            // wait until the frame is drawn.
            synchronized (this) {
                if (page != null) {
                    page.paint(g);
                } else if (screen != null) {
                    // While paused the screen is still painted, so it shows its last state.
                    if (!paused) {
                        screen.update();
                    }
                    screen.paint(g);
                }
            }
            flushGraphics();
            try {
                // Aims at 50 ms a frame. A frame that took 20 ms sleeps 30; one that took 60 ms or
                // more still sleeps 5.
                Thread.sleep(Math.max(5, 50 - (System.currentTimeMillis() - frameStart)));
            } catch (InterruptedException e) {
                // An interrupt ends the loop. The thread field stays set, so start makes no new
                // loop afterwards.
                return;
            }
        }
    }

    protected final synchronized void keyPressed(int keyCode) {
        // Remembers whether a page was open when this key went down.
        pageKeyDown = page != null;
        if (page == null && screen != null) {
            screen.keyPressed(KeyMapper.getInstance().translateKeyCode(keyCode));
        }
    }

    /**
     * The page hears the release of a key pressed while it was open, not of the key that opened it.
     */
    protected final synchronized void keyReleased(int keyCode) {
        if (page != null && pageKeyDown) {
            page.onKeyReleased(KeyMapper.getInstance().translateKeyCode(keyCode));
        }
        pageKeyDown = false;
    }

    protected final synchronized void pointerPressed(int x, int y) {
        if (page != null) {
            page.onPointerPressed(x, y);
        }
    }

    protected final synchronized void pointerDragged(int x, int y) {
        if (page != null) {
            page.onPointerDragged(x, y);
        }
    }

    protected final synchronized void pointerReleased(int x, int y) {
        if (page != null) {
            page.onPointerReleased(x, y);
        }
    }
}
