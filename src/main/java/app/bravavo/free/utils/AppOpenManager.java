/*
 * Counts started activities through the lifecycle callbacks it registers when it is constructed.
 * It treats a start from zero as the app coming to the foreground and then asks AdManager for the
 * open-app ad with the show flag set. Only the start and stop callbacks do any work.
 */
package app.bravavo.free.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.bravavo.free.NetApplication;

/**
 * Follows the application's activities and asks AdManager for the open-app ad each time the app
 * comes to the foreground, that is when an activity starts while no other one is started.
 */
public class AppOpenManager implements Application.ActivityLifecycleCallbacks {
    /**
     * Moving between screens keeps this above zero, because Android starts the new activity before
     * it stops the old one.
     */
    private int startedActivities = 0;

    public AppOpenManager(Application application) {
        application.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The post-increment tests the old count: from 0 the ad is requested and the count becomes
        // 1, while a second screen starting sees 1 and requests nothing.
        if (startedActivities++ == 0)
            NetApplication.getAppComponent().loadOpenAd(activity, true);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Activities started before this manager was registered are not counted.
        if (startedActivities > 0) startedActivities--;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}
    @Override
    public void onActivityResumed(Activity activity) {}
    @Override
    public void onActivityPaused(Activity activity) {}
    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
    @Override
    public void onActivityDestroyed(Activity activity) {}
}
