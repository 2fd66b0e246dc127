/*
 * Collects timers in one shared list so that cancelAll can cancel all of them and empty the list,
 * working back from the last entry so each removal leaves lower indexes in place.
 */
package unnamed;

import java.util.Timer;
import java.util.Vector;

public final class TimerRegistry {
    private static final TimerRegistry instance = new TimerRegistry();
    private Vector timers = new Vector();

    public static TimerRegistry getInstance() {
        return instance;
    }

    private TimerRegistry() {
    }

    public final void register(Timer timer) {
        timers.addElement(timer);
    }

    public final void cancelAll() {
        for (int i = timers.size() - 1; i >= 0; i--) {
            ((Timer) timers.elementAt(i)).cancel();
            timers.removeElementAt(i);
        }
    }
}
