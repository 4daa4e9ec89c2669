package remoteconfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings held in private fields. Unless a value is set, object fields stay null and primitives
 * stay false or 0, so the Integer, Boolean and String getters can return null. Only skus, key,
 * initVector, password and openAppAdType have explicit starting values.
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
     * The Integer getters may return null, and unboxing the result into int without a check throws
     * NullPointerException.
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

    /**
     * This is an exact, case-sensitive match. Only "interstitial" gives interstitialAd, and any
     * other value, including the empty default, gives nativeAd. openAppAdType must not be null, or
     * equals throws NullPointerException.
     */
    public AdType getAdType() {
        return (openAppAdType.equals("interstitial")) ? AdType.interstitialAd : AdType.nativeAd;
    }

    public Integer getOpenAppGap() {
        return openAppGap;
    }

    public Integer getOpenAppSkip() {
        return openAppSkip;
    }

    /**
     * Unboxes the Boolean field random, which has no starting value, so this throws
     * NullPointerException while it is null.
     */
    public boolean isRandom() {
        return random;
    }

    public String getReason() {
        return reason;
    }

    public Integer getSecondaryDisplayTimeout() {
        return secondaryDisplayTimeout;
    }

    /**
     * syncSkip, stopWaitingForAd and timeout are primitives, so they read 0 when never set, not
     * null.
     */
    public int getSyncSkip() {
        return syncSkip;
    }

    public Integer getServerId() {
        return serverId;
    }

    /**
     * Returns the field itself, not a copy, so changes made by callers alter this config. It
     * starts as an empty list.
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
     * Has three states: true, false, or null when no value was set. Compare with Boolean.TRUE
     * rather than unboxing.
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

    @d7.c_2("startAd")
    @d7.a_2
    private boolean startAd;
    @d7.c_2("exitAd")
    @d7.a_2
    private boolean exitAd;
    @d7.c_2("preferred")
    @d7.a_2
    private Integer preferred;
    @d7.c_2("message")
    @d7.a_2
    private Message message;
    @d7.c_2("dt")
    @d7.a_2
    private Integer displayTimeout;
    @d7.c_2("sdt")
    @d7.a_2
    private Integer secondaryDisplayTimeout;
    @d7.c_2("nativeOA")
    @d7.a_2
    private String nativeOpenAppAd;
    @d7.c_2("banner")
    @d7.a_2
    private String bannerAd;
    @d7.c_2("appOpen")
    @d7.a_2
    private String appOpenAd;
    @d7.c_2("nativeHome")
    @d7.a_2
    private String nativeHomeAd;
    @d7.c_2("interstitial")
    @d7.a_2
    private String interstitialAd;
    @d7.c_2("interstitialOA")
    @d7.a_2
    private String interstitialOpenAppAd;
    @d7.c_2("openAppGap")
    @d7.a_2
    private Integer openAppGap;
    @d7.c_2("openAppSkip")
    @d7.a_2
    private Integer openAppSkip;
    @d7.c_2("showAfterConnect")
    @d7.a_2
    private boolean showAfterConnect;
    @d7.c_2("loadAtSplash")
    @d7.a_2
    private boolean loadAtSplash;
    @d7.c_2("connectAtSplash")
    @d7.a_2
    private boolean connectAtSplash;
    @d7.c_2("tunnelAllApps")
    @d7.a_2
    private boolean tunnelAllApps;
    @d7.c_2("stopWaitingForAd")
    @d7.a_2
    private int stopWaitingForAd;
    @d7.c_2("reconnectForReal")
    @d7.a_2
    private boolean reconnectForReal;
    @d7.c_2("showOpenAppWhenLoaded")
    @d7.a_2
    private boolean showOpenAppWhenLoaded;
    @d7.c_2("nls")
    @d7.a_2
    private NlsSettings nls;
    @d7.c_2("successful")
    @d7.a_2
    private Boolean successful;
    @d7.c_2("reason")
    @d7.a_2
    private String reason;
    @d7.c_2("username")
    @d7.a_2
    private String username;
    @d7.c_2("userId")
    @d7.a_2
    private String userId;
    @d7.c_2("sr")
    @d7.a_2
    private String serverRegion;
    @d7.c_2("tpsr")
    @d7.a_2
    private String tpServerRegion;
    @d7.c_2("vlsr")
    @d7.a_2
    private String vlServerRegion;
    @d7.c_2("vmsr")
    @d7.a_2
    private String vmServerRegion;
    @d7.c_2("sssr")
    @d7.a_2
    private String sssServerRegion;
    @d7.c_2("ssr")
    @d7.a_2
    private String sServerRegion;
    @d7.c_2("smsr")
    @d7.a_2
    private String smServerRegion;
    @d7.c_2("rnd")
    @d7.a_2
    private Boolean random;
    @d7.c_2("sc")
    @d7.a_2
    private int syncCount;
    @d7.c_2("ss")
    @d7.a_2
    private int syncSkip;
    @d7.c_2("to")
    @d7.a_2
    private int timeout;
    @d7.c_2("selectedProtocol")
    @d7.a_2
    private int selectedProtocol;
    @d7.c_2("activeProtocols")
    @d7.a_2
    private List<Integer> activeProtocols;
    @d7.c_2("token")
    @d7.a_2
    private String token;
    @d7.c_2("notExist")
    @d7.a_2
    private Boolean notExist;
    @d7.c_2("serverId")
    @d7.a_2
    private Integer serverId;
    @d7.c_2("load")
    @d7.a_2
    private Integer load;
    @d7.c_2("balance")
    @d7.a_2
    private Integer balance;
    @d7.c_2("sku")
    @d7.a_2
    private final List<Object> skus = new ArrayList<>();
    @d7.c_2("key")
    @d7.a_2
    private String key = null;
    @d7.c_2("iv")
    @d7.a_2
    private String initVector = null;
    @d7.c_2("pw")
    @d7.a_2
    private String password = null;
    @d7.c_2("openAppAdType")
    @d7.a_2
    private String openAppAdType = "";

    /**
     * Message settings. Boolean flags read false and strings read null when not set.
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

        @d7.c_2("show")
        @d7.a_2
        private boolean show;
        @d7.c_2("title")
        @d7.a_2
        private String title;
        @d7.c_2("body")
        @d7.a_2
        private String body;
        @d7.c_2("target")
        @d7.a_2
        private String target;
        @d7.c_2("button")
        @d7.a_2
        private String button;
        @d7.c_2("action")
        @d7.a_2
        private String action;
        @d7.c_2("force")
        @d7.a_2
        private boolean force;
        @d7.c_2("image")
        @d7.a_2
        private String image;
        @d7.c_2("icon")
        @d7.a_2
        private String icon;
        @d7.c_2("uniqueId")
        @d7.a_2
        private String uniqueId;
        @d7.c_2("oneTime")
        @d7.a_2
        private boolean oneTime;
        @d7.c_2("mode")
        @d7.a_2
        private String mode;
    }

    /**
     * iaAlt and lafAp read false when not set, and the URL getters return null.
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

        public boolean isIaAlt() {
            return iaAlt;
        }

        public boolean isLafAp() {
            return lafAp;
        }

        @d7.c_2("b")
        @d7.a_2
        private String bannerUrl;
        @d7.c_2("i")
        @d7.a_2
        private String interstitialUrl;
        @d7.c_2("r")
        @d7.a_2
        private String rewardUrl;
        @d7.c_2("iaalt")
        @d7.a_2
        private boolean iaAlt;
        @d7.c_2("lafap")
        @d7.a_2
        private boolean lafAp;
    }

    /**
     * getAdType maps openAppAdType onto these two constants. There is no third value for an
     * unrecognised type.
     */
    public enum AdType{
        interstitialAd,
        nativeAd
    }
}
