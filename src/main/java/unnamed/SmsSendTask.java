/*
 * Sends one text message on its own thread using the Wireless Messaging API and reports the
 * outcome to the SmsSender's listener. When any exception occurs, it asks the sender to start a
 * new attempt with the count reduced by one. Once the count reaches 1, it reports onFailed
 * instead. A count of 3 therefore allows up to three attempts.
 */
package unnamed;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

final class SmsSendTask implements Runnable {

    private final String number;
    private final String message;
    private final int retries;
    private final SmsSender sender;

    SmsSendTask(SmsSender sender, String destination, String body, int retryCount) {
        this.sender = sender;
        this.number = destination;
        this.message = body;
        this.retries = retryCount;
    }

    public final void run() {
        String address = new StringBuffer().append("sms://")
                .append(this.number).toString();
        try {
            MessageConnection connection =
                    (MessageConnection) Connector.open(address);
            TextMessage sms =
                    (TextMessage) connection.newMessage(
                    MessageConnection.TEXT_MESSAGE);

            sms.setAddress(address);
            sms.setPayloadText(this.message);
            connection.send(sms);
            connection.close();

            if (this.sender.listener != null) {
                this.sender.listener.onSent();
            }
        } catch (Exception ex) {
            if (this.retries == 1) {
                if (this.sender.listener != null) {
                    this.sender.listener.onFailed();
                }
            } else {
                this.sender.send(this.message, this.number,
                        this.retries - 1);
            }
        }
    }
}
