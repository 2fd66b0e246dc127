/*
 * Callback that resumes play on completion. It optionally starts the midlet, switches the user
 * canvas to the stored screen, runs the chained callback if there is one, and finally unpauses the
 * game.
 */
package unnamed;

import com.jarbull.efw.manager.EMidlet;

final class ResumeCallback implements Callback {
    private final boolean startGame;
    private final int screenIndex;
    private final Callback next;

    ResumeCallback(GameManager manager, boolean startGame, int screenIndex, Callback next) {
        this.startGame = startGame;
        this.screenIndex = screenIndex;
        this.next = next;
    }

    @Override
    public final void onComplete() {
        if (this.startGame) {
            EMidlet.getInstance().start();
        }
        EMidlet.getInstance().getUserCanvas().setScreen(this.screenIndex);
        if (this.next != null) {
            this.next.onComplete();
        }
        // Unpausing is the last step, so the chained callback runs before the game resumes.
        EMidlet.getInstance().pauseGame(false);
    }
}
