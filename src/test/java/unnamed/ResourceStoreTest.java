/*
 * Drives the resource store through put, get, remove and switchTo. A temporary entry shadows a
 * persistent one under the same key, while both still count among the keys. Only temporary entries
 * may be removed. Switching to a timed page shows its label and runs its callback once, and
 * leaving the page early cancels that timer.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Enumeration;

import org.junit.Test;

public class ResourceStoreTest {
    /**
     * Counts runs of the splash callback; Phone.waitFor polls it.
     */
    private int completed;

    @Test
    public void tempWinsPersistentStaysAndATimedPageExpires() throws Exception {
        ResourceStore store = ResourceStore.getInstance();
        TimedResource temp = new TimedResource("menu", null, 0, null);
        TimedResource kept = new TimedResource("menu", null, 0, null);
        TimedResource other = new TimedResource("help", null, 0, null);
        store.put(temp, true);
        store.put(kept, false);
        store.put(other, false);
        store.put(new TimedResource("about", null, 0, null), true);
        assertSame(temp, store.get("menu"));
        int count = 0;
        for (Enumeration e = store.keys(); e.hasMoreElements(); e.nextElement()) {
            count++;
        }
        // "menu" is listed once for each put, so four keys come from three names.
        assertEquals(4, count);
        try {
            // "help" was put as persistent (false), so remove rejects it.
            store.remove("help");
            fail();
        } catch (IllegalArgumentException expected) {
        }
        store.remove("about");
        assertNull(store.get("about"));

        TextLabel label = new TextLabel("splash");
        // Hidden first, so the visibility check below passes only if switchTo showed it.
        label.hide();
        TimedResource splash = new TimedResource("splash", label, 100, new Callback() {
            public void onComplete() {
                completed++;
            }
        });
        store.put(splash, true);
        store.switchTo("splash");
        assertTrue(label.visible);
        assertTrue(Phone.waitFor(() -> completed == 1));

        // leaving a page before its time cancels the timer and hides the action
        store.switchTo("help");
        // Coming back starts the page's timer again, and leaving at once cancels it before it
        // fires, so completed stays at 1 through the sleep.
        store.switchTo("splash");
        store.switchTo("help");
        assertFalse(label.visible);
        assertNull(splash.timer);
        Thread.sleep(300);
        assertEquals(1, completed);
        assertEquals("help", store.getCurrentKey());

        // a removed current page is simply left
        store.switchTo("splash");
        // Removing the page that is showing leaves the store able to switch elsewhere.
        store.remove("splash");
        store.switchTo("help");
        assertEquals("help", store.getCurrentKey());
    }
}
