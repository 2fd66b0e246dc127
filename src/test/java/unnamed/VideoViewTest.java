/*
 * Checks that a video view tries to load its video only on its first paint, so a second paint adds
 * no second load error. Both dismiss and a pointer release run the completion callback, once each
 * time.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Image;

import org.junit.Test;

import com.hellomoto.fullscreen.FullCn;

public class VideoViewTest {
    private int completed;

    @Test
    public void firstPaintPreparesOnceDismissCompletes() throws Exception {
        Phone.start(null);
        VideoView view = new VideoView("intro", "/intro.mpg", new FullCn());
        view.setCompletion(new Callback() {
            public void onComplete() {
                completed++;
            }
        });
        Image screen = Image.createImage(240, 320);
        view.paint(screen.getGraphics());
        // The second paint must not try the load again.
        view.paint(screen.getGraphics());
        // the package holds no /intro.mpg: the one load fails
        assertEquals(1, VideoPlayer.getInstance().errors);
        assertEquals(0, completed);
        view.dismiss(0);
        assertEquals(1, completed);
        view.onPointerReleased(10, 10);
        assertEquals(2, completed);
    }
}
