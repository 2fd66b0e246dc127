/*
 * Starts a new thread running one SmsSendTask per send call; the task reads the listener to report
 * the outcome.
 */
package unnamed;

public final class SmsSender {

    SmsListener listener;

    public final void send(String message, String to, int attempts) {
        // The task takes the recipient before the body, the reverse of this method's parameter
        // order.
        Thread thread = new Thread(new SmsSendTask(this, to, message, attempts));
        thread.start();
    }

    public final void setListener(SmsListener listener) {
        this.listener = listener;
    }
}
