package com.jarbull.efw.manager;

/**
 * Purchase state of the full game; 0 means not activated. Nothing in the game activates it.
 */
public final class ActivationManager {
    private static final ActivationManager instance = new ActivationManager();

    private int state;

    private ActivationManager() {
    }

    public static ActivationManager getInstance() {
        return instance;
    }

    /**
     * Always 0, since nothing in this class assigns state.
     */
    public final int getState() {
        return state;
    }
}
