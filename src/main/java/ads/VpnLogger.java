/*
 * Sends log lines to Android's Log under a vLog- tag prefix, but only while the static enabled
 * flag is true.
 */
package ads;

import android.util.Log;

public class VpnLogger {
    static boolean enabled = false;

    public enum LogLevel {
        error, info, debug
    }

    public static void log(LogLevel level, String tag, String message) {
        if (enabled) {
            // debug has no case, so debug messages are dropped even when logging is enabled.
            switch (level) {
                case info:
                    Log.i("vLog-" + tag, message);
                    break;
                case error:
                    Log.e("vLog-" + tag, message);
                    break;
            }
        }
    }
}
