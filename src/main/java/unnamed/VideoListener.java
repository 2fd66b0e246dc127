package unnamed;

/**
 * Hears that a video has played to its end.
 */
public interface VideoListener {
    /**
     * VideoPlayer calls this only for a video that does not loop, starting with the listener added
     * last.
     */
    void onVideoEnd();
}
