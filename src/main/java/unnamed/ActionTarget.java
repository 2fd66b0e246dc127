package unnamed;

/**
 * An object an Action works on: its id names its image in the ImageCache.
 */
public interface ActionTarget {
    String getId();

    void setValues(int[] values);
}
