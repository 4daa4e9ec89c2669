/*
 * Keeps a single process-wide instance and registers its broadcast receiver for
 * application-restriction changes at most once. getInstance creates the instance on first use and
 * ignores the context on later calls. register sets the static flag before registering, so every
 * later call does nothing.
 */
package ads;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class RestrictionWatcher {
    private static RestrictionWatcher instance = null;

    private BroadcastReceiver restrictionReceiver;
    /**
     * Static, so it guards registration for the whole process rather than per context; this class
     * never resets it.
     */
    static boolean registered = false;

    private void registerReceiver(Context context) {
        IntentFilter restrictionFilter = new IntentFilter(Intent.ACTION_APPLICATION_RESTRICTIONS_CHANGED);
        context.registerReceiver(restrictionReceiver, restrictionFilter);
    }


    /**
     * Creates the instance lazily without locking, so concurrent first calls could each build one.
     */
    public static RestrictionWatcher getInstance(Context c){
        if (instance == null){
            instance = new RestrictionWatcher(c);
        }
        return instance;
    }

    public void register(Context context) {
        if (!registered) {
            registered = true;
            registerReceiver(context);
        }
    }

    private RestrictionWatcher(Context context) {
    }


}
