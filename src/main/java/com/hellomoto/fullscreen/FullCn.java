package com.hellomoto.fullscreen;

import javax.microedition.lcdui.game.GameCanvas;

/**
 * A canvas that covers the whole screen.
 */
public class FullCn extends GameCanvas {

    public FullCn() {
        // Passing false lets key events through to keyPressed and keyReleased.
        super(false);
        setFullScreenMode(true);
    }
}
