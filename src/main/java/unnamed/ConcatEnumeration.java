package unnamed;

import java.util.Enumeration;

/**
 * Yields all persistent items first, then all temporary ones.
 */
final class ConcatEnumeration implements Enumeration {

    private final ResourceStore source;
    private Enumeration first;
    private Enumeration second;

    ConcatEnumeration(ResourceStore store) {
        this.source = store;
        // The enumerations are taken when this is built, so items added later are not covered.
        this.first = ResourceStore.getPersistentItems(this.source).elements();
        this.second = ResourceStore.getTempItems(this.source).elements();
    }

    public final boolean hasMoreElements() {
        return true == this.first.hasMoreElements() || this.second.hasMoreElements();
    }

    public final Object nextElement() {
        if (this.first.hasMoreElements()) {
            return this.first.nextElement();
        }
        return this.second.nextElement();
    }
}
