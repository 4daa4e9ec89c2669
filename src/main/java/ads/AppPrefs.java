/*
 * Wraps the app's default SharedPreferences in static getters and setters, so every value the ad,
 * server and VPN code keeps across launches is stored under a fixed string key here. Each setter
 * writes through an editor with apply(), which updates memory at once and writes to disk in the
 * background. Each getter supplies its own default when the key is absent. The counters (launch
 * count, feedback, notification id) are unsynchronized read-modify-write steps, so two concurrent
 * callers can read the same old value. ServerSelector.saveAdConfig and applyToken are the main
 * writers.
 */
package ads;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.bravavo.free.NetApplication;

import java.util.HashSet;
import java.util.Set;

import remoteconfig.AdConfig;

public class AppPrefs {
    /**
     * Reads the stored count, which is 0 on a first run, adds one and writes it back, so the very
     * first call returns 1.
     */
    public static int incrementLaunchCount() {
        int launchCount = getLaunchCount();
        launchCount++;
        getPrefs().edit().putInt("launch", launchCount).apply();
        return launchCount;
    }

    /**
     * Each key gets its own editor and apply(), so the five values are not written as one batch. A
     * reader running between them can see a mix of old and new sources. nls must be non-null.
     */
    public static void setAdSources(AdConfig.NlsSettings nls) {
        getPrefs().edit().putString("bannerSource", nls.getBannerUrl()).apply();
        getPrefs().edit().putString("interstitialSource", nls.getInterstitialUrl()).apply();
        getPrefs().edit().putString("rewardSource", nls.getRewardUrl()).apply();
        getPrefs().edit().putBoolean("initAdAtLoadTime", nls.isInitAdAtLoadTime()).apply();
        getPrefs().edit().putBoolean("loadAsFastAsPossible", nls.isLoadAsFastAsPossible()).apply();
    }

    /**
     * Starts from getFeedback, whose default is 1, so the first increment stores 2.
     */
    public static void incrementFeedback() {
        getPrefs().edit()
                .putInt("feedback", getFeedback() + 1)
                .apply();
    }

    /**
     * Only the two listed types are stored; any other value, including null, leaves the previously
     * stored type in place.
     */
    public static void setOpenAppAdType(AdConfig.AdType adType) {
        if (adType == AdConfig.AdType.interstitialAd) {
            getPrefs().edit().putString("openAppAdType", "interstitial").apply();
            return;
        }
        if (adType == AdConfig.AdType.nativeAd) {
            getPrefs().edit().putString("openAppAdType", "native").apply();
        }
    }

    /**
     * A null Boolean throws NullPointerException when it is unboxed for putBoolean.
     */
    public static void setAutoRetry(Boolean val) {
        getPrefs().edit().putBoolean("autoRetry", val).apply();
    }

    /**
     * Any stored text other than interstitial maps to nativeAd, and an unset key gives
     * interstitialAd. The return type is ServerSelector.AdType, a different enum from the
     * AdConfig.AdType that the setter takes.
     */
    public static ServerSelector.AdType getOpenAppAdType() {
        String s = getPrefs().getString("openAppAdType", "interstitial");
        if (s.equals("interstitial"))
            return ServerSelector.AdType.interstitialAd;
        return ServerSelector.AdType.nativeAd;
    }

    /**
     * Returns the current id and stores id + 1, so ids start at 0 and rise by one per call. After
     * Integer.MAX_VALUE the stored value wraps to a negative number.
     */
    public static int nextNotificationId() {
        int id = getPrefs().getInt("notificationId", 0);
        getPrefs().edit().putInt("notificationId", id + 1).apply();
        return id;
    }

    public static void setSameCountry(Boolean val) {
        getPrefs().edit().putBoolean("sameCountry", val).apply();
    }

    public static boolean isAutoRetry() {
        return getPrefs().getBoolean("autoRetry", true);
    }

    public static boolean isSameCountry() {
        return getPrefs().getBoolean("sameCountry", false);
    }

    public static void putString(String key, String val) {
        getPrefs().edit().putString(key, val).apply();
    }

    /**
     * A missing key yields an empty string; the ad unit ids written by saveAdConfig are read back
     * through this method.
     */
    public static String getString(String key) {
        return getPrefs().getString(key, "");
    }

    public static void setAllowAll(boolean allowAll) {
        getPrefs().edit().putBoolean("allowAll", allowAll).apply();
    }

    public static boolean isAllowAll() {
        return getPrefs().getBoolean("allowAll", true);
    }

    public static void setConnectAtSplash(boolean connect) {
        getPrefs().edit().putBoolean("connectAtSplash", connect).apply();
    }

    public static boolean isConnectAtSplash() {
        return getPrefs().getBoolean("connectAtSplash", true);
    }

    public static void setOurServerId(int id) {
        getPrefs().edit().putInt("ourServerId", id).apply();
    }

    public static int getOurServerId() {
        // Defaults to 1 when no id was stored; applyServerSync passes this value to
        // ServerSelector.connect.
        return getPrefs().getInt("ourServerId", 1);
    }

    public static int getFeedback() {
        return getPrefs().getInt("feedback", 1);
    }

    public static void setFastReconnect(boolean val) {
        getPrefs().edit().putBoolean("fr", val).apply();
    }

    public static void setAdCounters(int loadInterstitial, int balance) {
        getPrefs().edit()
                .putInt("LoadInterstitial", loadInterstitial)
                .putInt("balance", balance)
                .apply();
    }

    public static void setLoadAtSplash(boolean loadAtSplash) {
        getPrefs().edit().putBoolean("loadAtSplash", loadAtSplash).apply();
    }

    public static void setOpenAppGap(int minutes) {
        getPrefs().edit().putInt("openAppGap", minutes).apply();
    }

    public static int getLaunchCount() {
        return getPrefs().getInt("launch", 0);
    }

    public static void setOpenAppSkip(int loads) {
        getPrefs().edit().putInt("openAppSkip", loads).apply();
    }

    /**
     * A null value throws on unboxing for putInt. applyToken relies on catching that
     * NullPointerException when its ovv claim is missing.
     */
    public static void setOpenVpnVersion(Integer val) {
        getPrefs().edit().putInt("ovv", val).apply();
    }

    public static void setReconnectForReal(boolean val) {
        getPrefs().edit().putBoolean("reconnectForReal", val).apply();
    }

    public static void setRestrictedApps(Set<String> set) {
        getPrefs().edit().putStringSet("restrictedApps", set).apply();
    }

    public static void setShowAfterConnect(boolean showAfterConnect) {
        getPrefs().edit().putBoolean("showAfterConnect", showAfterConnect).apply();
    }

    public static void setShowOpenAppWhenLoaded(boolean showOpenAppWhenLoaded) {
        getPrefs().edit().putBoolean("showOpenAppWhenLoaded", showOpenAppWhenLoaded).apply();
    }

    public static void setAdStartAndExit(boolean startAd, boolean exitAd) {
        getPrefs().edit()
                .putBoolean("startAd", startAd)
                .putBoolean("exitAd", exitAd)
                .apply();
    }

    public static void setStopWaitingForAd(int time) {
        getPrefs().edit().putInt("stopWaitingForAd", time).apply();
    }

    public static boolean isLoadAtSplash() {
        return getPrefs().getBoolean("loadAtSplash", true);
    }

    public static int getOpenAppGap() {
        return getPrefs().getInt("openAppGap", 1);
    }

    public static int getOpenAppSkip() {
        // Until a remote config is saved, the gap is 1 and the skip is 5.
        return getPrefs().getInt("openAppSkip", 5);
    }

    /**
     * The set returned by SharedPreferences must not be modified in place; build a new set and
     * pass it to setRestrictedApps.
     */
    public static Set<String> getRestrictedApps() {
        return getPrefs().getStringSet("restrictedApps", new HashSet<>());
    }

    public static boolean isShowOpenAppWhenLoaded() {
        return getPrefs().getBoolean("showOpenAppWhenLoaded", false);
    }

    public static boolean isStartAd() {
        return getPrefs().getBoolean("startAd", false);
    }

    public static void setTor(String tor) {
        getPrefs().edit().putString("tor", tor).apply();
    }

    public static void setTunnelAllApps(boolean allowAll) {
        getPrefs().edit().putBoolean("tunnelAllApps", allowAll).apply();
    }

    /**
     * All three strings share one editor, so they are applied together rather than one by one.
     */
    public static void setCredentials(String username, String password, String userId) {
        getPrefs().edit()
                .putString("username", username)
                .putString("password", password)
                .putString("userId", userId)
                .apply();

    }

    public static String getUserId() {
        return getPrefs().getString("userId", "");
    }

    public static String getPassword() {
        return getPrefs().getString("password", "");
    }

    public static String getUsername() {
        return getPrefs().getString("username", "");
    }

    /**
     * Each topic gets its own boolean key made by prefixing topic_ to the topic name.
     */
    public static void subscribeTopic(String topic) {
        getPrefs().edit().putBoolean("topic_" + topic, true).apply();
    }

    public static boolean isTopicSubscribed(String topic) {
        return getPrefs().getBoolean("topic_" + topic, false);
    }

    public static void setEssentialSubs(Boolean res) {
        getPrefs().edit().putBoolean("ess", res).apply();
    }

    public static void setSsaEnabled(boolean val) {
        getPrefs().edit().putBoolean("ssa", val).apply();
    }

    /**
     * Looked up on every call, so NetApplication.getInstance() must already return the application
     * before any method here runs.
     */
    private static SharedPreferences getPrefs() {
        return PreferenceManager.getDefaultSharedPreferences(NetApplication.getInstance());
    }
}
