/*
 * Holds the server groups, the currently selected server, and settings from a JWT and from remote
 * ad config. Selection always ends in selectServerById, which records group, index, host, name,
 * location and Server for the matching id. An unknown id falls back to a uniformly random entry,
 * chosen by selectRandomServer, which calls connect again with that entry's id. saveAdConfig
 * copies an AdConfig into AppPrefs, and applyToken fills the public fields from token claims.
 * setServers must run before selecting; with an empty list no selection field changes.
 */
package ads;

import android.content.Context;

import com.auth0.android.jwt.JWT;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import adids.AdIdResolver;
import serverlist.ServerGroup;
import remoteconfig.AdConfig;
import vpn.Server;

public class ServerSelector {

    /**
     * setServers replaces this with the caller's list itself, and getServers hands back the same
     * list.
     */
    private List<ServerGroup> servers = new ArrayList<>();
    /**
     * -1 means nothing has been chosen yet; applyServerSync checks for it.
     */
    private int serverId = -1;
    private int serverGroup = -1;
    private String serverName = "";
    private String serverLocation = "";
    private int serverIndex = -1;
    private String serverHost = "";
    private int attempts = 0;
    private Boolean connectOnStart = true;
    private Boolean busy = false;
    private Server currentServer = null;
    private int timeout = 0;

    public String authHeader = "";
    public int retryLimit = 1;
    public int retryDelay = 1;
    /**
     * Both lists start empty; 16 is only the initial capacity. AppUtils.shuffleDeviceId reads them
     * and expects keyOffsets to be at least as long as keyIndexes.
     */
    public List<Integer> keyIndexes = new ArrayList<>(16);
    public List<Integer> keyOffsets = new ArrayList<>(16);
    public int pageCount = 3;

    private final List<Object> extras = new ArrayList<>();
    public int priority = 0;
    public boolean pageEnabled = true;
    public boolean networkEnabled = true;
    public int fingerprintLevel = 6;

    public enum AdType {
        interstitialAd, nativeAd
    }

    // Returns the combined parts only when both are equal; otherwise falls back to the app tag.
    private static String zoneShort(String appPart, String authPart, Context context) {
        StringBuilder builder = new StringBuilder();
        builder.append(appPart);
        builder.substring(1, 5);
        StringBuilder block = builder.append(authPart).append(appPart);

        // When the parts match, the result is appPart, then authPart, then appPart. getAppKey
        // passes two different literals, so its key always comes from AppUtils.getAppTag.
        if (appPart.equals(authPart)) {
            return block.toString();
        } else {
            return AppUtils.getAppTag(context);
        }
    }

    /**
     * Scans every group and entry in order, and the first matching id wins if ids repeat. With an
     * empty list nothing is selected and serverId keeps the unknown id.
     */
    private void selectServerById(int id) {

        for (int i = 0; i < servers.size(); i++) {
            for (int j = 0; j < servers.get(i).getEntries().size(); j++) {
                if (servers.get(i).getEntries().get(j).getId() == id) {
                    setServerGroup(i);
                    setServerIndex(j);
                    setServerHost(servers.get(i).getEntries().get(j).getHost());
                    setServerName(servers.get(i).getName());
                    setServerLocation(servers.get(i).getLocation());
                    setCurrentServer(servers.get(i).getEntries().get(j).getServer());
                    return;
                }
            }
        }
        selectRandomServer();
    }

    public void setExtras(List<Object> list) {
        this.extras.clear();
        this.extras.addAll(list);
    }

    /**
     * The Bearer header is set before parsing, so it is kept even if claims fail. A missing claim
     * makes asInt or asBoolean return null, and unboxing throws NullPointerException. The catch
     * stops the remaining steps, so assignments before the missing claim take effect and later
     * ones keep their old values. A malformed token makes the JWT constructor throw, and that
     * exception is not caught here.
     */
    public void applyToken(String token) {
        authHeader = "Bearer " + token;
        JWT parsedToken = new JWT(token);
        try {
            priority = parsedToken.getClaim("pr").asInt();
            pageEnabled = parsedToken.getClaim("pge").asBoolean();
            networkEnabled = parsedToken.getClaim("ne").asBoolean();
            pageCount = parsedToken.getClaim("p").asInt();
            fingerprintLevel = parsedToken.getClaim("fp").asInt();
            AppPrefs.setOpenVpnVersion(parsedToken.getClaim("ovv").asInt());
            AppPrefs.setEssentialSubs(parsedToken.getClaim("ess").asBoolean());
            AppPrefs.setSsaEnabled(parsedToken.getClaim("ssa").asBoolean());
            AppPrefs.setTor(parsedToken.getClaim("tr").asString());
            AppPrefs.setFastReconnect(parsedToken.getClaim("fr").asBoolean());
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts entries across all groups, draws an index in [0, total) and walks the groups in order
     * to reach it, so every entry is equally likely whatever the group sizes. Example: groups of 2
     * and 3 with a draw of 3 pick the second entry of the second group. The pick goes through
     * connect with force set, so it runs even while busy.
     */
    public void selectRandomServer() {
        int total = 0;
        for (int i = 0; i < servers.size(); i++) {
            total += servers.get(i).getEntries().size();
        }
        if (total == 0) return;
        int number = new Random().nextInt(total);
        int counter = 0;
        for (int i = 0; i < servers.size(); i++) {
            for (int j = 0; j < servers.get(i).getEntries().size(); j++) {
                if (counter == number) {
                    connect(false, servers.get(i).getEntries().get(j).getId(), true);
                    return;
                }
                counter++;
            }
        }
    }

    /**
     * Each setter applies on its own. Ad unit ids go through AdIdResolver.resolve before being
     * stored under fixed keys, which AppPrefs.getString reads back.
     */
    public void saveAdConfig(AdConfig adConfig) {
        AppPrefs.setAdCounters(adConfig.getLoad(), adConfig.getBalance());
        AppPrefs.setAdStartAndExit(adConfig.isStartAd(), adConfig.isExitAd());

        AdIdResolver adIdResolver = new AdIdResolver();
        AppPrefs.putString("appOpen", adIdResolver.resolve(adConfig.getAppOpenAd()));
        AppPrefs.putString("nativeOA", adIdResolver.resolve(adConfig.getNativeOpenAppAd()));
        AppPrefs.putString("banner", adIdResolver.resolve(adConfig.getBannerAd()));
        AppPrefs.putString("nativeHome", adIdResolver.resolve(adConfig.getNativeHomeAd()));
        AppPrefs.putString("interstitial", adIdResolver.resolve(adConfig.getInterstitialAd()));
        AppPrefs.putString("interstitialOA", adIdResolver.resolve(adConfig.getInterstitialOpenAppAd()));
        AppPrefs.setOpenAppGap(adConfig.getOpenAppGap());
        AppPrefs.setOpenAppSkip(adConfig.getOpenAppSkip());
        AppPrefs.setOpenAppAdType(adConfig.getAdType());
        AppPrefs.setShowAfterConnect(adConfig.isShowAfterConnect());
        AppPrefs.setLoadAtSplash(adConfig.isLoadAtSplash());
        AppPrefs.setConnectAtSplash(adConfig.isConnectAtSplash());
        AppPrefs.setTunnelAllApps(adConfig.isTunnelAllApps());
        AppPrefs.setReconnectForReal(adConfig.isReconnectForReal());
        AppPrefs.setStopWaitingForAd(adConfig.getStopWaitingForAd());
        AppPrefs.setShowOpenAppWhenLoaded(adConfig.isShowOpenAppWhenLoaded());
        AppPrefs.setAdSources(adConfig.getNls());
    }

    /**
     * Does nothing while busy unless force is true. Only the explicit-id path sets serverId here;
     * the random path sets it when selectRandomServer calls back.
     */
    public void connect(boolean random, int id, boolean force) {

        if (isBusy() && !force) {
            return;
        }

        if (!random) {
            serverId = id;
            selectServerById(id);
        } else {
            selectRandomServer();
        }
    }

    /**
     * Picks the current server once the groups are set: the server id the config stored, or a
     * random one. A positive syncSkip keeps a server already chosen instead of syncing it.
     */
    public void applyServerSync(boolean random, int syncSkip, boolean force) {
        // If no server has been chosen yet (serverId is -1), a positive syncSkip does not skip.
        // The stored id, which defaults to 1, is then used.
        if (syncSkip > 0 && serverId != -1) {
            return;
        }
        connect(random, AppPrefs.getOurServerId(), force);
    }

    public static String getAppKey(Context context) {
        return zoneShort("shhv#3jBjksb2ljlajsf", "dlkSF37t7eyS&#Y3297q1", context);
    }

    private void setCurrentServer(Server currentServer) {
        this.currentServer = currentServer;
    }

    private void setServerLocation(String serverLocation) {
        this.serverLocation = serverLocation;
    }

    private void setServerName(String name) {
        this.serverName = name;
    }

    private void setServerGroup(int serverGroup) {
        this.serverGroup = serverGroup;
    }

    private void setServerIndex(int serverIndex) {
        this.serverIndex = serverIndex;
    }

    public void setAttempts(int attempts) {
        this.attempts = attempts;
    }

    public String getServerHost() {
        return serverHost;
    }

    public Boolean isBusy() {
        return busy;
    }

    public List<Integer> getKeyIndexes() {
        return keyIndexes;
    }

    public Server getCurrentServer() {
        return currentServer;
    }

    public List<Integer> getKeyOffsets() {
        return keyOffsets;
    }

    public String getServerLocation() {
        return serverLocation;
    }

    public String getServerName() {
        return serverName;
    }

    public int getServerGroup() {
        return serverGroup;
    }

    public int getServerId() {
        return serverId;
    }

    public int getServerIndex() {
        return serverIndex;
    }

    public List<ServerGroup> getServers() {
        return servers;
    }

    public int getAttempts() {
        return attempts;
    }

    public void setServerHost(String serverHost) {
        this.serverHost = serverHost;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setBusy(Boolean busy) {
        this.busy = busy;
    }

    public void setServers(List<ServerGroup> servers) {
        this.servers = servers;
    }
}
