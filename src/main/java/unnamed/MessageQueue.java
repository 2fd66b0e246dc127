package unnamed;

import java.util.Vector;

/**
 * Singleton holding a list of items that can be cleared.
 */
public final class MessageQueue {

    private static final MessageQueue INSTANCE = new MessageQueue();
    private Vector items = new Vector();

    public static MessageQueue getInstance() {
        return INSTANCE;
    }

    private MessageQueue() {
    }

    /**
     * Resets the queue content.
     */
    public final void clear() {
        // Removes the items but keeps the shared instance.
        items.removeAllElements();
    }
}
