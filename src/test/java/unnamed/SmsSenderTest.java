/*
 * Sends an SMS in the headless emulator, where the test expects no send to succeed. It checks that
 * each send reports exactly one failure after its retries, with a retry count of 3 or 1. The
 * failure is reported on a thread other than the caller's.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SmsSenderTest {
    private int failed;
    private int sent;
    private Thread reporter;

    @Test
    public void sendRetriesOnItsOwnThreadThenFails() throws Exception {
        Phone.start(null);
        SmsSender sender = new SmsSender();
        sender.setListener(new SmsListener() {
            public void onSent() {
                sent++;
            }

            public void onFailed() {
                failed++;
                reporter = Thread.currentThread();
            }
        });
        sender.send("hello", "5550000", 3);
        assertTrue(Phone.waitFor(() -> failed == 1));
        assertTrue(reporter != Thread.currentThread());
        sender.send("hello", "5550000", 1);
        assertTrue(Phone.waitFor(() -> failed == 2));
        // The sleep gives a late retry time to report a third failure or a send.
        Thread.sleep(300);
        assertEquals(2, failed);
        assertEquals(0, sent);
    }
}
