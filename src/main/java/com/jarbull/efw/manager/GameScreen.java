package com.jarbull.efw.manager;

import javax.microedition.lcdui.Graphics;

import unnamed.GameManager;

/**
 * A screen that the game canvas updates and paints.
 */
public abstract class GameScreen {
    /**
     * 0 until setScore is called.
     */
    private int score;

    /**
     * Receives the key code translated by KeyMapper.
     */
    public void keyPressed(int keyCode) {
    }

    public abstract void paint(Graphics g);

    public abstract void update();

    public abstract void startLevel(int level);

    /**
     * The score that the end pages show.
     */
    public final void setScore(int score) {
        this.score = score;
    }

    public final int getScore() {
        return score;
    }

    /**
     * Makes the screen of the current mode the one the canvas draws.
     */
    public final void show() {
        // Setting the canvas screen also closes any page the canvas shows.
        EMidlet.getInstance().getUserCanvas().setScreen(GameManager.getInstance().getMode());
    }
}
