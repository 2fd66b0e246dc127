/*
 * Switches for activity, visibility and priority that an implementer exposes.
 */
package unnamed;

public interface Toggleable {
    void setActive(boolean active);
    boolean isActive();
    void setVisible(boolean visible);
    boolean isVisible();
    void setPriority(int priority);
}
