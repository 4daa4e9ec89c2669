/*
 * Tracks whether the device has an active network that is both available and connected, and
 * reports on each check whether that differs from the previous check. The constructor runs one
 * check, so the stored state reflects the real network rather than the Connected default before
 * any caller asks.
 */
package ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkMonitor {

    private ConnectivityManager connectivityManager;
    private ConnectionState state = ConnectionState.Connected;

    public NetworkMonitor(Context ctx) {
        this.connectivityManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        checkConnection();
    }

    /**
     * changed is true only on a transition. For example, a stored Connected state followed by no
     * network gives (false, true), and a second check with no network gives (false, false).
     * Returns null if the lookup throws, so callers must check for null.
     */
    public NetworkState checkConnection() {
        try {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if ((networkInfo == null) || !networkInfo.isAvailable() || !networkInfo.isConnected()) {
                if (state == ConnectionState.Connected) {
                    state = ConnectionState.NotConnected;
                    return new NetworkState(false, true);
                } else {
                    return new NetworkState(false, false);
                }
            } else {
                if (state == ConnectionState.Connected) {
                    return new NetworkState(true, false);
                } else {
                    state = ConnectionState.Connected;
                    return new NetworkState(true, true);
                }
            }
        } catch (Exception e) {
            return null;
        }
    }

    public static class NetworkState {

        private boolean connected;
        private boolean changed;

        NetworkState(boolean connected, boolean changed) {
            this.connected = connected;
            this.changed = changed;
        }

        public boolean isConnected() {
            return connected;
        }

        public boolean isChanged() {
            return changed;
        }
    }

    enum ConnectionState {
        Connected, NotConnected
    }


}
