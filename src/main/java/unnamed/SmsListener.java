/*
 * Two callbacks: one for a message that was sent, one for a send that failed.
 */
package unnamed;

public interface SmsListener {
    void onSent();

    void onFailed();
}
