package unnamed;

/**
 * Ends its VideoView when the video has played to its end.
 */
public final class DefaultVideoListener implements VideoListener {
    private final VideoView view;

    public DefaultVideoListener(VideoView view) {
        this.view = view;
    }

    public final void onVideoEnd() {
        view.dismiss(0);
    }
}
