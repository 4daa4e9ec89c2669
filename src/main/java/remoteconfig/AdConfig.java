/*
 * Holds the configuration that Gson reads from a JSON response. Each field is bound to a JSON key
 * by @SerializedName, often a short one such as "dt" or "to", and is read through a getter. The
 * nested Message and NlsSettings objects map the "message" and "nls" keys, and getAdType turns the
 * openAppAdType string into the AdType enum. Absent keys leave fields at their Java defaults or
 * initializers, so boxed getters can return null while primitive ones return false or 0.
 */
package remoteconfig;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson uses the implicit no-argument constructor, so initializers such as skus and openAppAdType
 * run before JSON values are applied.
 */
public class AdConfig {

    public String getUsername() {
        return username;
    }

    public String getAppOpenAd() {
        return appOpenAd;
    }

    public boolean isConnectAtSplash() {
        return connectAtSplash;
    }

    public boolean isExitAd() {
        return exitAd;
    }

    public boolean isLoadAtSplash() {
        return loadAtSplash;
    }

    public boolean isReconnectForReal() {
        return reconnectForReal;
    }

    public boolean isShowAfterConnect() {
        return showAfterConnect;
    }

    public boolean isShowOpenAppWhenLoaded() {
        return showOpenAppWhenLoaded;
    }

    public boolean isStartAd() {
        return startAd;
    }

    public boolean isTunnelAllApps() {
        return tunnelAllApps;
    }

    /**
     * Boxed Integer getters like this one return null when the key is missing from the JSON, so
     * unboxing the result into an int without a check throws a NullPointerException.
     */
    public Integer getBalance() {
        return balance;
    }

    public String getBannerAd() {
        return bannerAd;
    }

    public Integer getDisplayTimeout() {
        return displayTimeout;
    }

    public String getInterstitialAd() {
        return interstitialAd;
    }

    public String getInterstitialOpenAppAd() {
        return interstitialOpenAppAd;
    }

    public Integer getLoad() {
        return load;
    }

    public Message getMessage() {
        return message;
    }

    public String getNativeHomeAd() {
        return nativeHomeAd;
    }

    public String getNativeOpenAppAd() {
        return nativeOpenAppAd;
    }

    public NlsSettings getNls() {
        return nls;
    }

    public AdType getAdType() {
        // Compares case-sensitively with "interstitial": that exact value yields interstitialAd,
        // while "Interstitial", "native" or the empty-string default all yield nativeAd.
        return (openAppAdType.equals("interstitial")) ? AdType.interstitialAd : AdType.nativeAd;
    }

    public Integer getOpenAppGap() {
        return openAppGap;
    }

    public Integer getOpenAppSkip() {
        return openAppSkip;
    }

    /**
     * The Boolean field random has no starting value; while it is null this reads false.
     */
    public boolean isRandom() {
        return Boolean.TRUE.equals(random);
    }

    public String getReason() {
        return reason;
    }

    public Integer getSecondaryDisplayTimeout() {
        return secondaryDisplayTimeout;
    }

    /**
     * Primitive int, so a missing "ss" key reads 0 rather than null; getStopWaitingForAd and
     * getTimeout behave the same way.
     */
    public int getSyncSkip() {
        return syncSkip;
    }

    public Integer getServerId() {
        return serverId;
    }

    /**
     * Returns the list held in the field itself, not a copy, so changes a caller makes are seen by
     * every later caller.
     */
    public List<Object> getSkus() {
        return skus;
    }

    public String getSmServerRegion() {
        return smServerRegion;
    }

    public int getStopWaitingForAd() {
        return stopWaitingForAd;
    }

    /**
     * Unlike isRandom, this returns the boxed value, so callers see three states: true, false, or
     * null when "successful" was absent.
     */
    public Boolean getSuccessful() {
        return successful;
    }

    public int getTimeout() {
        return timeout;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    @SerializedName("startAd")
    @Expose
    private boolean startAd;
    @SerializedName("exitAd")
    @Expose
    private boolean exitAd;
    @SerializedName("preferred")
    @Expose
    private Integer preferred;
    @SerializedName("message")
    @Expose
    private Message message;
    /**
     * The JSON key "dt" fills the field that getDisplayTimeout returns; "sdt" below does the same
     * for getSecondaryDisplayTimeout.
     */
    @SerializedName("dt")
    @Expose
    private Integer displayTimeout;
    @SerializedName("sdt")
    @Expose
    private Integer secondaryDisplayTimeout;
    @SerializedName("nativeOA")
    @Expose
    private String nativeOpenAppAd;
    @SerializedName("banner")
    @Expose
    private String bannerAd;
    @SerializedName("appOpen")
    @Expose
    private String appOpenAd;
    @SerializedName("nativeHome")
    @Expose
    private String nativeHomeAd;
    @SerializedName("interstitial")
    @Expose
    private String interstitialAd;
    @SerializedName("interstitialOA")
    @Expose
    private String interstitialOpenAppAd;
    @SerializedName("openAppGap")
    @Expose
    private Integer openAppGap;
    @SerializedName("openAppSkip")
    @Expose
    private Integer openAppSkip;
    @SerializedName("showAfterConnect")
    @Expose
    private boolean showAfterConnect;
    @SerializedName("loadAtSplash")
    @Expose
    private boolean loadAtSplash;
    @SerializedName("connectAtSplash")
    @Expose
    private boolean connectAtSplash;
    @SerializedName("tunnelAllApps")
    @Expose
    private boolean tunnelAllApps;
    @SerializedName("stopWaitingForAd")
    @Expose
    private int stopWaitingForAd;
    @SerializedName("reconnectForReal")
    @Expose
    private boolean reconnectForReal;
    @SerializedName("showOpenAppWhenLoaded")
    @Expose
    private boolean showOpenAppWhenLoaded;
    /**
     * Null when "nls" is absent, so callers of getNls must check before calling its getters.
     */
    @SerializedName("nls")
    @Expose
    private NlsSettings nls;
    @SerializedName("successful")
    @Expose
    private Boolean successful;
    @SerializedName("reason")
    @Expose
    private String reason;
    @SerializedName("username")
    @Expose
    private String username;
    @SerializedName("userId")
    @Expose
    private String userId;
    @SerializedName("sr")
    @Expose
    private String serverRegion;
    @SerializedName("tpsr")
    @Expose
    private String tpServerRegion;
    @SerializedName("vlsr")
    @Expose
    private String vlServerRegion;
    @SerializedName("vmsr")
    @Expose
    private String vmServerRegion;
    @SerializedName("sssr")
    @Expose
    private String sssServerRegion;
    @SerializedName("ssr")
    @Expose
    private String sServerRegion;
    @SerializedName("smsr")
    @Expose
    private String smServerRegion;
    @SerializedName("rnd")
    @Expose
    private Boolean random;
    @SerializedName("sc")
    @Expose
    private int syncCount;
    @SerializedName("ss")
    @Expose
    private int syncSkip;
    @SerializedName("to")
    @Expose
    private int timeout;
    @SerializedName("selectedProtocol")
    @Expose
    private int selectedProtocol;
    @SerializedName("activeProtocols")
    @Expose
    private List<Integer> activeProtocols;
    @SerializedName("token")
    @Expose
    private String token;
    @SerializedName("notExist")
    @Expose
    private Boolean notExist;
    @SerializedName("serverId")
    @Expose
    private Integer serverId;
    @SerializedName("load")
    @Expose
    private Integer load;
    @SerializedName("balance")
    @Expose
    private Integer balance;
    /**
     * Starts as an empty ArrayList, so getSkus returns an empty list rather than null when the
     * "sku" key is absent.
     */
    @SerializedName("sku")
    @Expose
    private final List<Object> skus = new ArrayList<>();
    /**
     * key, iv and pw are set to null explicitly, which matches the default for String fields; Gson
     * replaces them only when the JSON carries those keys.
     */
    @SerializedName("key")
    @Expose
    private String key = null;
    @SerializedName("iv")
    @Expose
    private String initVector = null;
    @SerializedName("pw")
    @Expose
    private String password = null;
    /**
     * Starts as an empty string so getAdType can call equals without a null check when the key is
     * missing, which gives nativeAd.
     */
    @SerializedName("openAppAdType")
    @Expose
    private String openAppAdType = "";

    /**
     * Maps the "message" object; its boolean fields show, force and oneTime read false when
     * absent, and the String getters return null.
     */
    public static class Message {
        public String getAction() {
            return action;
        }

        public String getBody() {
            return body;
        }

        public String getButton() {
            return button;
        }

        public String getMode() {
            return mode;
        }

        public String getTarget() {
            return target;
        }

        public String getTitle() {
            return title;
        }

        public String getUniqueId() {
            return uniqueId;
        }

        public boolean isForce() {
            return force;
        }

        public boolean isOneTime() {
            return oneTime;
        }

        public boolean isShow() {
            return show;
        }

        @SerializedName("show")
        @Expose
        private boolean show;
        @SerializedName("title")
        @Expose
        private String title;
        @SerializedName("body")
        @Expose
        private String body;
        @SerializedName("target")
        @Expose
        private String target;
        @SerializedName("button")
        @Expose
        private String button;
        @SerializedName("action")
        @Expose
        private String action;
        @SerializedName("force")
        @Expose
        private boolean force;
        @SerializedName("image")
        @Expose
        private String image;
        @SerializedName("icon")
        @Expose
        private String icon;
        @SerializedName("uniqueId")
        @Expose
        private String uniqueId;
        @SerializedName("oneTime")
        @Expose
        private boolean oneTime;
        @SerializedName("mode")
        @Expose
        private String mode;
    }

    /**
     * initAdAtLoadTime and loadAsFastAsPossible read false when not set, and the URL getters
     * return null.
     */
    public static class NlsSettings {
        public String getBannerUrl() {
            return bannerUrl;
        }

        public String getInterstitialUrl() {
            return interstitialUrl;
        }

        public String getRewardUrl() {
            return rewardUrl;
        }

        public boolean isInitAdAtLoadTime() {
            return initAdAtLoadTime;
        }

        public boolean isLoadAsFastAsPossible() {
            return loadAsFastAsPossible;
        }

        @SerializedName("b")
        @Expose
        private String bannerUrl;
        @SerializedName("i")
        @Expose
        private String interstitialUrl;
        @SerializedName("r")
        @Expose
        private String rewardUrl;
        @SerializedName("iaalt")
        @Expose
        private boolean initAdAtLoadTime;
        @SerializedName("lafap")
        @Expose
        private boolean loadAsFastAsPossible;
    }

    /**
     * The constant names are lower-case; getAdType is the only code in this class that picks
     * between them.
     */
    public enum AdType{
        interstitialAd,
        nativeAd
    }
}
