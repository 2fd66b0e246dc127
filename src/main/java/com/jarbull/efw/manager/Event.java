package com.jarbull.efw.manager;

import unnamed.GameManager;
import unnamed.ResourceStore;

/**
 * A request from a screen: "SETCURRENTLEVEL" switches the mode and starts it, "OPENMENU" opens a
 * page of the ResourceStore.
 */
public final class Event {
    private final Object source;
    private final String type;
    private final String value;

    public Event(Object source, String type, String value) {
        this.source = source;
        this.type = type;
        this.value = value;
    }

    public final void fire() {
        if (type.equals("SETCURRENTLEVEL")) {
            // A value that is not a number throws NumberFormatException out of fire.
            int mode = Integer.parseInt(value);
            GameManager.getInstance().setMode(mode);
            // Setting the canvas screen also closes any page that was open.
            EMidlet.getInstance().getUserCanvas().setScreen(mode);
            GameManager.getInstance().getScreen(mode).startLevel(mode);
        } else if (type.equals("OPENMENU")) {
            // The page is shown over the level list; closing it resumes the game.
            GameManager.getInstance().setMode(0);
            // Screen updates stop while the page is painted in place of the screen.
            EMidlet.getInstance().pauseGame(true);
            ResourceStore.getInstance().switchTo(value);
            EMidlet.getInstance().getUserCanvas().setPage(ResourceStore.getInstance().get(value));
        }
    }
}
