/*
 * Keeps named resources in two tables: a temporary one whose entries can be removed and a
 * persistent one whose entries cannot. It also tracks which key is current. switchTo moves between
 * entries: it cancels the timer and hides the action of the entry being left, shows the action of
 * the new one, and schedules an ExpiryTask when the new entry is timed with a positive duration.
 * One instance is shared through getInstance, and keys enumerates both tables through
 * ConcatEnumeration.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Timer;

public final class ResourceStore {
    private static final ResourceStore instance = new ResourceStore();

    private Hashtable tempItems = new Hashtable();
    private Hashtable persistentItems = new Hashtable();

    private String currentKey;

    public static ResourceStore getInstance() {
        return instance;
    }

    private ResourceStore() {
    }

    public final String getCurrentKey() {
        return currentKey;
    }

    public final void switchTo(String key) {
        // stop the timer and action of the resource being left, unless it was removed
        if (currentKey != null && get(currentKey) != null) {
            try {
                // An entry that is not a TimedResource raises ClassCastException here, which is
                // ignored, so plain resources switch without any timer handling.
                TimedResource curResource = (TimedResource) get(currentKey);

                if (curResource.timer != null) {
                    curResource.timer.cancel();
                }
                curResource.timer = null;

                if (curResource.action != null) {
                    curResource.action.hide();
                }
            } catch (ClassCastException e) {
            }
        }

        currentKey = key;
        TimedResource resource;

        try {
            // key must name a stored entry: for a missing key, get returns null and reading action
            // throws NullPointerException.
            if ((resource = (TimedResource) get(currentKey)).action != null) {
                resource.action.show();
            }
        } catch (ClassCastException e) {
        }

        Resource newResource = get(key);

        // For example, a duration of 3000 schedules one ExpiryTask run after 3000 ms; a duration
        // of 0 or less starts no timer.
        if (newResource instanceof TimedResource && (resource = (TimedResource) newResource).duration > 0) {
            resource.timer = new Timer();
            resource.timer.schedule(new ExpiryTask(resource), resource.duration);
        }
    }

    public final Enumeration keys() {
        return new ConcatEnumeration(this);
    }

    /**
     * Temp entries win over persistent entries with the same title. This returns null when neither
     * holds the key.
     */
    public final synchronized Resource get(String key) {
        if (tempItems.containsKey(key)) {
            return (Resource) tempItems.get(key);
        } else if (persistentItems.containsKey(key)) {
            return (Resource) persistentItems.get(key);
        }
        return null;
    }

    /**
     * isTemp == true stores into tempItems, and false stores into persistentItems.
     */
    public final synchronized void put(Resource resource, boolean isTemp) {
        if (isTemp) {
            tempItems.put(resource.getTitle(), resource);
        } else {
            persistentItems.put(resource.getTitle(), resource);
        }
    }

    /**
     * Entries in persistentItems cannot be removed; asking throws IllegalArgumentException.
     */
    public final void remove(String key) {
        if (persistentItems.containsKey(key)) {
            throw new IllegalArgumentException();
        } else {
            if (tempItems.containsKey(key)) {
                tempItems.remove(key);
            }
        }
    }

    /**
     * These accessors expose the raw tables to other classes in the package.
     */
    static Hashtable getTempItems(ResourceStore manager) {
        return manager.tempItems;
    }

    static Hashtable getPersistentItems(ResourceStore manager) {
        return manager.persistentItems;
    }
}
