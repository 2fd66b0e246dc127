/*
 * Shows a video as a resource. The first paint blanks the screen; then, if the media VideoControl
 * class is present, it prepares the clip once, centres it and starts it through the shared
 * VideoPlayer, and without that class it reports completion straight away. A pointer release or a
 * dismiss call stops and closes the player and then runs the completion callback, if one is set.
 */
package unnamed;

import com.hellomoto.fullscreen.FullCn;

import javax.microedition.lcdui.Graphics;

public final class VideoView implements Resource {
    private String title;
    private String mediaUrl;
    private FullCn fullScreen;
    private int frameCount;
    private boolean mediaStarted;
    private VideoListener listener;
    private Callback completion;
    private boolean looping;

    public VideoView(String title, String mediaUrl, FullCn fullScreen) {
        this.title = title;
        this.mediaUrl = mediaUrl;
        this.fullScreen = fullScreen;

        frameCount = 0;
        mediaStarted = false;

        listener = new DefaultVideoListener(this);

        VideoPlayer.getInstance().addListener(listener);
    }

    public final Callback getCompletion() {
        return completion;
    }

    public final void setCompletion(Callback completion) {
        this.completion = completion;
    }

    public final void setLooping(boolean looping) {
        this.looping = looping;
    }

    public final String getTitle() {
        return title;
    }

    public final void paint(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, fullScreen.getWidth(), fullScreen.getHeight());

        boolean videoActive = false;

        // Whether VideoControl can be loaded decides between playing the clip and skipping
        // straight to completion.
        try {
            Class.forName("javax.microedition.media.control.VideoControl");
            videoActive = true;
        } catch (ClassNotFoundException e) {
        }

        if (videoActive) {
            if (!mediaStarted) {
                VideoPlayer videoPlayer = VideoPlayer.getInstance();
                // Set before playback starts, so later repaints do not prepare the clip again.
                mediaStarted = true;

                videoPlayer.setCanvas(fullScreen);
                videoPlayer.prepare(mediaUrl);
                // Centring example: a 240x320 screen and a 176x144 clip put the clip at (32, 88).
                videoPlayer.setPosition(((fullScreen.getWidth() - videoPlayer.getVideoWidth(mediaUrl)) / 2), ((fullScreen.getHeight() - videoPlayer.getVideoHeight(mediaUrl)) / 2));
                videoPlayer.start(looping);
            }
        } else {
            // Without video support, every paint calls onComplete again for as long as this view
            // is painted.
            if (completion != null) {
                completion.onComplete();
            }
        }
    }

    public final void onKeyReleased(int keyCode) {
    }

    public final void dismiss(int animate) {
        VideoPlayer.getInstance().stop(mediaUrl);
        VideoPlayer.getInstance().close();

        if (completion != null) {
            completion.onComplete();
        }
    }

    public final void onPointerPressed(int x, int y) {
    }

    public final void onPointerDragged(int x, int y) {
    }

    public final void onPointerReleased(int x, int y) {
        dismiss(0);
    }
}
