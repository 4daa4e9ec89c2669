/*
 * Sets up process-wide services once in onCreate and hands them out through static getters.
 * onCreate registers this object for activity lifecycle callbacks, starts Mobile Ads with initAds
 * as its completion listener, builds the ServerSelector and AdManager, initializes Firebase and
 * analytics, creates notification channels on API 26 and later, and registers the
 * RestrictionWatcher. Only after that does it store itself in instance and load the typeface and
 * MMKV. Every static getter returns null until onCreate has assigned its field. The last resumed
 * activity is kept per instance, while the visibility flag is static and changes only through
 * activityResumed and activityPaused.
 */
package app.bravavo.free;

import android.annotation.TargetApi;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import app.bravavo.free.utils.AppOpenManager;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.tencent.mmkv.MMKV;

import ads.AdManager;
import ads.RestrictionWatcher;
import ads.ServerSelector;

/**
 * Process-wide holder for ad objects, analytics, the shared typeface and the flag that tells
 * whether one of the app's screens is in front. It also records the most recently resumed
 * activity.
 */
public class NetApplication extends MultiDexApplication implements Application.ActivityLifecycleCallbacks {
    /**
     * Returned by getAppComponent and assigned once in onCreate.
     */
    private static AdManager appComponent;
    /**
     * Returned by getAdManager and assigned once in onCreate.
     */
    private static ServerSelector adManager;
    /**
     * Assigned only after the ads, Firebase, channel and watcher setup in onCreate, so getInstance
     * returns null to code that runs during those steps.
     */
    private static NetApplication instance;
    public static FirebaseAnalytics analytics;
    public static Typeface typeface;
    /**
     * Starts false and changes only through activityResumed and activityPaused; nothing in this
     * class calls them.
     */
    private static boolean activityVisible = false;
    public static boolean isFirstRun;

    /**
     * Written only by onActivityResumed, and the other callbacks leave it untouched, so it can
     * still point at an activity that has since been paused or destroyed.
     */
    private android.app.Activity currentActivity;
    @Override
    public void onActivityCreated(android.app.Activity activity, Bundle savedInstanceState) {}
    @Override
    public void onActivityStarted(android.app.Activity activity) {}
    @Override
    public void onActivityResumed(android.app.Activity activity) {
        currentActivity = activity;
    }
    @Override
    public void onActivityPaused(android.app.Activity activity) {}
    @Override
    public void onActivityStopped(android.app.Activity activity) {}
    @Override
    public void onActivitySaveInstanceState(android.app.Activity activity, Bundle outState) {}
    @Override
    public void onActivityDestroyed(android.app.Activity activity) {}
    public android.app.Activity getCurrentActivity() { return currentActivity; }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install runs here, before onCreate, so classes outside the primary dex file can
        // be loaded once application code starts.
        MultiDex.install(this);
    }
    /**
     * Completion listener for MobileAds.initialize. It ignores the status, mutes ad audio, then
     * builds an AppOpenManager around the object from getInstance, which is null if this runs
     * before onCreate reaches instance = this.
     */
    private static void initAds(InitializationStatus initializationStatus) {
        MobileAds.setAppMuted(true);
        new AppOpenManager(getInstance());
    }
    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(this);
        MobileAds.initialize(this, NetApplication::initAds);
        adManager= new ServerSelector();
        appComponent = new AdManager();
        FirebaseApp.initializeApp(this);
        analytics = FirebaseAnalytics.getInstance(this);

        // Create the NotificationChannel on API 26 and above
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            createNotificationChannels();
        }
        RestrictionWatcher.getInstance(this).register(this);


        instance = this;

        typeface = Typeface.createFromAsset(getAssets(), "font/rounded_elegance.ttf");
        MMKV.initialize(this);
    }

    public static AdManager getAppComponent() {  return appComponent; }
    public static ServerSelector getAdManager() { return adManager; }
    public static NetApplication getInstance() { return instance; }

    public static boolean isActivityVisible() { return activityVisible; }
    public static void activityResumed() { activityVisible = true; }
    public static void activityPaused() { activityVisible = false; }

    /**
     * Creates three channels: "openvpn_bg" at minimum importance with lights off, "status" at low
     * importance with lights on, and "openvpn_userreq" at high importance with vibration. Creating
     * a channel whose id already exists only updates its name and description, so importance
     * changes here do not reach existing installs.
     */
    @TargetApi(Build.VERSION_CODES.O)
    private void createNotificationChannels() {
        // Create channels (bigger importance is more user visible)
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        String name= getString(R.string.channel_name_background);
        NotificationChannel mChannel = new NotificationChannel("openvpn_bg",
                name, NotificationManager.IMPORTANCE_MIN);
        mChannel.setDescription(getString(R.string.channel_description_background));
        mChannel.enableLights(false);
        mChannel.setLightColor(Color.DKGRAY);
        notificationManager.createNotificationChannel(mChannel);
        String name2= getString(R.string.channel_name_status);
        NotificationChannel mChannel2 = new NotificationChannel("status",
                name2, NotificationManager.IMPORTANCE_LOW);
        mChannel2.setDescription(getString(R.string.channel_description_status));
        mChannel2.enableLights(true);

        mChannel2.setLightColor(Color.BLUE);
        notificationManager.createNotificationChannel(mChannel2);
        String name3= getString(R.string.channel_name_userreq);
        NotificationChannel mChannel3 = new NotificationChannel("openvpn_userreq",
                name3, NotificationManager.IMPORTANCE_HIGH);
        mChannel3.setDescription(getString(R.string.channel_description_userreq));
        mChannel3.enableVibration(true);

        mChannel3.setLightColor(Color.CYAN);
        notificationManager.createNotificationChannel(mChannel3);
    }
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

}
