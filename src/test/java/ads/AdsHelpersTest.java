/*
 * Robolectric tests of three ad-package helpers: AppUtils' byte, duration and random-string
 * output, NetworkMonitor's change detection against the shadowed ConnectivityManager, and
 * TrafficMonitor's broadcast of session totals. Each test uses the shared test Application and
 * checks only what the helpers return or broadcast.
 */
package ads;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdsHelpersTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void appUtilsFormatsBytesAndDurationsAndMakesRandomStrings() {
        // Below 1024 the count stays whole and the unit is padded with a space; 1536 / 1024 = 1.5
        // gives "1.5" KB. Bits mode multiplies by 8, so 100 bytes give 800 bit, and 1000 bytes
        // give 8000 bits, expected as 8.0 kbit, so bit units step by 1000.
        assertArrayEquals(new String[]{"512", " B"}, AppUtils.formatBytes(512, false));
        assertArrayEquals(new String[]{"1.5", "KB"}, AppUtils.formatBytes(1536, false));
        assertArrayEquals(new String[]{"2.0", "MB"}, AppUtils.formatBytes(2 * 1024 * 1024, false));
        assertArrayEquals(new String[]{"800", " bit"}, AppUtils.formatBytes(100, true));
        assertArrayEquals(new String[]{"8.0", "kbit"}, AppUtils.formatBytes(1000, true));
        // 3725 s is 1 h, 2 min and 5 s; 90000 s is more than a day of 86400 s, which is expected
        // as text instead of a clock.
        assertEquals("01:02:05", AppUtils.formatDuration(3725));
        assertEquals("00:00:00", AppUtils.formatDuration(0));
        assertEquals("more than 1 days", AppUtils.formatDuration(90000));
        // The content is random, so only the length of ten and membership of each character in
        // symbolAlphabet are checked.
        String random = AppUtils.randomString();
        assertEquals(10, random.length());
        for (char c : random.toCharArray()) {
            assertTrue(AppUtils.symbolAlphabet.indexOf(c) >= 0);
        }
    }

    @Test
    public void networkMonitorReportsEachChangeOnce() {
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        // The shadow starts with an active network; it is kept so it can be restored later.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        NetworkMonitor monitor = new NetworkMonitor(app);
        // The first check after construction reports no change, so the monitor starts from the
        // current state.
        NetworkMonitor.NetworkState state = monitor.checkConnection();
        assertTrue(state.isConnected());
        assertFalse(state.isChanged());

        shadowOf(connectivity).setActiveNetworkInfo(null);
        state = monitor.checkConnection();
        assertFalse(state.isConnected());
        assertTrue(state.isChanged());
        // A repeated check with nothing changed in between reports no change, so each change is
        // seen exactly once.
        assertFalse(monitor.checkConnection().isChanged());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        state = monitor.checkConnection();
        assertTrue(state.isConnected());
        assertTrue(state.isChanged());
        assertFalse(monitor.checkConnection().isChanged());
    }

    @Test
    public void trafficMonitorBroadcastsTheSessionTotals() {
        TrafficMonitor monitor = new TrafficMonitor(app);
        // The baseline is reset so the sample counts from now; sample[2] and sample[3] are the
        // download and upload totals the broadcast carries.
        monitor.resetBaseline();
        long[] sample = monitor.sampleTraffic();

        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // The last broadcast is taken, because sampleTraffic sends one per call.
        Intent intent = sent.get(sent.size() - 1);
        assertEquals("traffic_action", intent.getAction());
        String[] down = AppUtils.formatBytes(sample[2], false);
        String[] up = AppUtils.formatBytes(sample[3], false);
        // Session extras hold formatBytes' number and unit in bytes mode, while the _all extras
        // hold raw byte counts; the default of -1 makes a missing extra fail.
        assertEquals(down[0], intent.getStringExtra("download_session"));
        assertEquals(down[1], intent.getStringExtra("download_unit"));
        assertEquals(up[0], intent.getStringExtra("upload_session"));
        assertEquals(up[1], intent.getStringExtra("upload_unit"));
        assertEquals(sample[2], intent.getLongExtra("download_all", -1));
        assertEquals(sample[3], intent.getLongExtra("upload_all", -1));
    }
}
