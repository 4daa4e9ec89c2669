/*
 * Builds one line such as "Android 13 (33); Maker Model; en-US" from the Build fields and the
 * default locale's language tag.
 */
package api;

import android.os.Build;

import java.util.Locale;

/**
 * Describes the client to the API: the Android release and level, the device and the locale.
 */
public class ClientInfo {
    public static String getClientInfo() {
        return "Android " + Build.VERSION.RELEASE + " (" + Build.VERSION.SDK_INT + "); "
                + Build.MANUFACTURER + " " + Build.MODEL + "; " + Locale.getDefault().toLanguageTag();
    }
}
