/*
 * Walks a ResourceStore's temporary items and then its persistent items as one Enumeration. Both
 * underlying enumerations are taken once, at construction.
 */
package unnamed;

import java.util.Enumeration;

/**
 * Yields all temporary items first, then all persistent ones.
 */
final class ConcatEnumeration implements Enumeration {

    private final ResourceStore source;
    private Enumeration first;
    private Enumeration second;

    ConcatEnumeration(ResourceStore store) {
        this.source = store;
        this.first = ResourceStore.getTempItems(this.source).elements();
        this.second = ResourceStore.getPersistentItems(this.source).elements();
    }

    public final boolean hasMoreElements() {
        return this.first.hasMoreElements() || this.second.hasMoreElements();
    }

    /**
     * The second enumeration is used only once the first is drained. If both are empty, the call
     * ends however the second's nextElement ends.
     */
    public final Object nextElement() {
        if (this.first.hasMoreElements()) {
            return this.first.nextElement();
        }
        return this.second.nextElement();
    }
}
