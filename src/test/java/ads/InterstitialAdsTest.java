/*
 * Robolectric tests of AdManager's home and open-app interstitials, driven by ad unit ids put in
 * AppPrefs. An empty id makes a load fail, and a non-empty one loads an ad that shows as a dialog.
 * The tests check that an ad shows only on a resumed screen, that a shown ad is released and a new
 * one loaded after dismissal, and that AppOpenManager asks for an open ad on each return to the
 * foreground. They also check that failed loads stop after the fourth try.
 */
package ads;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Looper;

import app.bravavo.free.NetApplication;
import app.bravavo.free.ui.activities.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The home and open-app interstitials; the stand-in shows an ad as a dialog over the activity. */
@RunWith(RobolectricTestRunner.class)
public class InterstitialAdsTest {
    /**
     * The activity under test, kept so each test can pause, stop, restart and resume it.
     */
    private ActivityController<MainActivity> controller;
    private AdManager ads;

    @Before
    public void setUp() {
        // Runs the MobileAds initialization callback, which starts AppOpenManager.
        ShadowLooper.idleMainLooper();
        // The one AdManager the application provides, which MainActivity and AppOpenManager also
        // use.
        ads = NetApplication.getAppComponent();
    }

    private MainActivity open(String openAdId) {
        // Set before the activity starts, because its first start makes AppOpenManager load an
        // open ad with this id; an empty id keeps any open ad off the screen.
        AppPrefs.putString("interstitialOA", openAdId);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Lets queued load results run so the screen is settled before the test goes on.
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    /** Runs the next count load results; each retry reads the ad unit id when it is made. */
    private static void runTasks(int count) {
        // runOneTask runs exactly one queued main-looper task, so later retries stay queued until
        // the next idle.
        for (int i = 0; i < count; i++) Shadows.shadowOf(Looper.getMainLooper()).runOneTask();
    }

    private static Dialog shownAd() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a dialog still showing counts; a dismissed latest dialog gives null.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    @Test
    public void homeAdShowsOnResumedHomeScreenIsClearedWhenShownAndReloadedWhenDismissed() {
        // The home id is set before the load below reads it.
        AppPrefs.putString("interstitial", "home-ad");
        MainActivity activity = open("");
        ads.loadHomeAd(activity);
        ShadowLooper.idleMainLooper();

        // While paused, showHomeAd refuses even though an ad is loaded, and nothing shows.
        controller.pause();
        assertFalse(ads.showHomeAd());
        assertNull(shownAd());
        controller.resume();
        // After the resume, the loaded ad shows and the call returns true.
        assertTrue(ads.showHomeAd());
        Dialog first = shownAd();
        ShadowLooper.idleMainLooper();

        // Dismissing starts a new load, so after idling a different dialog shows.
        first.dismiss();
        ShadowLooper.idleMainLooper();
        assertTrue(ads.showHomeAd());
        assertNotSame(first, shownAd());
        ShadowLooper.idleMainLooper();
        // The ad shown is no longer held, so this call only starts a load.
        assertFalse(ads.showHomeAd());
    }

    @Test
    public void failedHomeLoadIsRetriedUpToTheFourthTry() {
        MainActivity activity = open("");
        // Trace: the first try fails on the empty id. runTasks(2) runs two failure results, and
        // each one makes the next try with the empty id, so tries two and three go out and fail.
        // The id is then set, and idling runs the third failure, whose retry, the fourth try,
        // reads the valid id and loads.
        AppPrefs.putString("interstitial", "");
        ads.loadHomeAd(activity);
        runTasks(2);
        AppPrefs.putString("interstitial", "home-ad");
        ShadowLooper.idleMainLooper();
        assertTrue(ads.showHomeAd());
    }

    @Test
    public void failedHomeLoadStopsAfterFourFailures() {
        MainActivity activity = open("");
        AppPrefs.putString("interstitial", "");
        ads.loadHomeAd(activity);
        // runTasks(3) lets three failures each make another try with the empty id, so the fourth
        // try is already out with it. Its failure ends the retries, and the id set afterwards is
        // never read.
        runTasks(3);
        AppPrefs.putString("interstitial", "home-ad");
        ShadowLooper.idleMainLooper();
        assertFalse(ads.showHomeAd());
    }

    @Test
    public void appOpenManagerShowsOpenAdEachTimeTheAppComesToTheForeground() {
        // Opening with an open-ad id makes AppOpenManager's first start load and show it.
        open("open-ad");
        Dialog first = shownAd();
        assertTrue(first != null);
        first.dismiss();
        // Pause and stop bring the started count to zero, so the next start counts as a return to
        // the foreground.
        controller.pause().stop();
        ShadowLooper.idleMainLooper();
        assertNull(shownAd());

        // restart starts the activity from a count of zero, so a new open ad loads and shows once
        // the screen is resumed.
        controller.restart().resume();
        ShadowLooper.idleMainLooper();
        Dialog second = shownAd();
        assertTrue(second != null);
        assertNotSame(first, second);
    }

    @Test
    public void openAdArrivingBeforeAScreenIsResumedIsNotShown() {
        AppPrefs.putString("interstitialOA", "open-ad");
        // With no screen marked in front, the open ad that loads between start and resume is not
        // shown, even after the resume.
        NetApplication.activityPaused();
        controller = Robolectric.buildActivity(MainActivity.class).create().start();
        ShadowLooper.idleMainLooper();
        controller.resume();
        ShadowLooper.idleMainLooper();
        assertNull(shownAd());
    }

    @Test
    public void openAdLoadedWithoutTheShowFlagIsNotShown() {
        MainActivity activity = open("");
        AppPrefs.putString("interstitialOA", "open-ad");
        // With the show flag false, the open ad loads but does not appear.
        ads.loadOpenAd(activity, false);
        ShadowLooper.idleMainLooper();
        assertNull(shownAd());
    }

    @Test
    public void failedOpenLoadIsRetriedThreeTimesThenStops() {
        MainActivity activity = open("open-ad");
        Dialog first = shownAd();
        first.dismiss();
        ShadowLooper.idleMainLooper();

        // Same trace as the home retry: two failure results run with the empty id, then the fourth
        // try reads the valid id and shows a new dialog.
        AppPrefs.putString("interstitialOA", "");
        ads.loadOpenAd(activity, true);
        runTasks(2);
        AppPrefs.putString("interstitialOA", "open-ad");
        ShadowLooper.idleMainLooper();
        Dialog retried = shownAd();
        assertTrue(retried != null && retried != first);
        retried.dismiss();
        ShadowLooper.idleMainLooper();

        // This time runTasks(3) sends out all four tries with the empty id, so no retry is left to
        // read the valid id: the latest dialog stays the dismissed one and nothing shows.
        AppPrefs.putString("interstitialOA", "");
        ads.loadOpenAd(activity, true);
        runTasks(3);
        AppPrefs.putString("interstitialOA", "open-ad");
        ShadowLooper.idleMainLooper();
        assertSame(retried, ShadowDialog.getLatestDialog());
        assertNull(shownAd());
    }
}
