/*
 * Writes message followed by the throwable's string form as an error-level log entry with bin as
 * the tag.
 */
package logging;

public final class ErrorLogger {

    public static void logError(String message, Throwable throwable, String bin) {
        android.util.Log.e(bin, message + throwable);
    }

}
