/*
 * Measures this app's UID byte counters from TrafficStats and broadcasts them with the
 * traffic_action action. resetBaseline should run before sampling. Otherwise the counters start at
 * 0, and the first sample reports the full lifetime totals as both the delta and the session
 * figures.
 */
package ads;

import android.content.Context;
import android.content.Intent;
import android.net.TrafficStats;

public class TrafficMonitor {
    private final Context appContext;
    long txBaseline = 0L;
    long rxBaseline = 0L;
    long txLast = 0L;
    long rxLast = 0L;

    public TrafficMonitor(Context appContext) {
        this.appContext = appContext;
    }

    /**
     * Returns {received, sent} in that order; TrafficStats gives UNSUPPORTED (-1) where per-UID
     * stats are unavailable.
     */
    private long[] readUidBytes() {
        int uid = android.os.Process.myUid();
        long up = TrafficStats.getUidTxBytes(uid);
        long down = TrafficStats.getUidRxBytes(uid);
        return new long[]{down, up};
    }

    /**
     * Only the session totals are sent, both as binary-unit value and unit strings and as raw byte
     * counts.
     */
    private void broadcastTraffic(long[] data) {
        if (appContext != null) {
            Intent intent = new Intent();
            intent.setAction("traffic_action");
            String[] dlPair = AppUtils.formatBytes(data[2], false);
            String[] ulPair = AppUtils.formatBytes(data[3], false);
            intent.putExtra("download_session", dlPair[0]);
            intent.putExtra("download_unit", dlPair[1]);
            intent.putExtra("upload_session", ulPair[0]);
            intent.putExtra("upload_unit", ulPair[1]);
            intent.putExtra("download_all", data[2]);
            intent.putExtra("upload_all", data[3]);
            appContext.sendBroadcast(intent);
        }
    }

    /**
     * Result layout is {download delta, upload delta, download since baseline, upload since
     * baseline}, and broadcastTraffic reads indexes 2 and 3. Example: baseline 1000, last 1500 and
     * now 1800 give a delta of 300 and a session total of 800.
     */
    public long[] sampleTraffic() {
        long[] traffic = readUidBytes();

        long dl = traffic[0] - rxLast;
        long dla = traffic[0] - rxBaseline;
        rxLast = traffic[0];

        long ul = traffic[1] - txLast;
        long ula = traffic[1] - txBaseline;
        txLast = traffic[1];

        final long[] result = {dl, ul, dla, ula};
        broadcastTraffic(result);
        return result;
    }

    public void resetBaseline() {
        long[] traffic = readUidBytes();
        rxLast = traffic[0];
        rxBaseline = rxLast;
        txLast = traffic[1];
        txBaseline = txLast;
    }
}
