/*
 * Run once when something finishes; TimedResource calls it when its page is dismissed.
 */
package unnamed;

public interface Callback {
    void onComplete();
}
