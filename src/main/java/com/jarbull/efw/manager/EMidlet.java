package com.jarbull.efw.manager;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import com.hellomoto.fullscreen.game.GAMECANVAS;

import unnamed.KeyMapper;

/**
 * Base MIDlet of the framework: opens the settings store and makes the game canvas.
 */
public abstract class EMidlet extends MIDlet {
    private static EMidlet instance;

    private final Settings settings;
    private final GAMECANVAS canvas;

    protected EMidlet() {
        // Set first, so getInstance returns this MIDlet for the rest of construction.
        instance = this;
        settings = new Settings();
        canvas = new GAMECANVAS();
        KeyMapper.getInstance().setCanvas(canvas);
    }

    public static EMidlet getInstance() {
        return instance;
    }

    public final Settings getSettings() {
        return settings;
    }

    public final GAMECANVAS getUserCanvas() {
        return canvas;
    }

    /**
     * Puts the canvas on the display and runs its loop.
     */
    public final void start() {
        // The canvas is made current before its loop starts.
        Display.getDisplay(this).setCurrent(canvas);
        canvas.start();
    }

    /**
     * While paused the canvas keeps painting but no longer updates the screen.
     */
    public final void pauseGame(boolean paused) {
        // The canvas still paints every frame; only screen updates stop.
        canvas.setPaused(paused);
    }
}
