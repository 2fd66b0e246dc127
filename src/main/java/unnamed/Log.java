/*
 * Debug logger that prints "EFW > message @(thread)" to standard output. The private enabled flag
 * is never changed in this class.
 */
package unnamed;

public final class Log {

    private static boolean enabled = true;

    private Log() {
    }

    // Debug message printout
    public static void log(String message) {
        if (!enabled) {
            return;
        }
        System.out.println(new StringBuffer("EFW > ").append(message)
                .append(" @(").append(Thread.currentThread()).append(")")
                .toString());
    }
}
