/*
 * Robolectric test that drives VpnNotificationHelper on a bare service: it creates the channel and
 * checks it, then posts three statuses in turn. After each post it reads the foreground
 * notification's custom view and checks the status text, icon and detail line. The first post also
 * checks the notification's channel, small icon, title, flags and tap target. createChannel runs
 * before the first showNotification, and every post must replace foreground notification id 1,
 * which shown() asserts. The formatDuration checks at the end need no service.
 */
package evdetec.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.bravavo.free.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowService;

@RunWith(RobolectricTestRunner.class)
public class VpnNotificationHelperTest {
    /**
     * A minimal unbound Service, so Robolectric can build and create one to host the helper's
     * foreground notification.
     */
    public static class TunnelService extends Service {
        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }
    }

    /**
     * Assigned at the start of the test, before the helper is built; shown() reads it through the
     * shadow, so it must be set first.
     */
    private Service service;

    // The foreground notification's custom view, applied as the system would show it.
    private View shown() {
        ShadowService shadow = shadowOf(service);
        // The helper is expected to post under id 1; any other id fails here, before the view is
        // inflated.
        assertEquals(1, shadow.getLastForegroundNotificationId());
        // Applying the RemoteViews into a throwaway FrameLayout inflates it, so its TextViews and
        // ImageView can be looked up by id.
        return shadow.getLastForegroundNotification().contentView.apply(service, new FrameLayout(service));
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static int icon(View view) {
        // Compares icons by the resource id that Robolectric's drawable shadow records, rather
        // than by pixels.
        return shadowOf(((ImageView) view.findViewById(R.id.vpn_status_icon)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void postsEachStatusAsTheForegroundNotification() {
        service = Robolectric.buildService(TunnelService.class).create().get();
        VpnNotificationHelper helper = new VpnNotificationHelper(service);
        helper.createChannel();
        // The literal id is the one the helper must use; an unknown id gives null here, and the
        // next line would then throw.
        NotificationChannel channel = service.getSystemService(NotificationManager.class).getNotificationChannel("evdetec_channel");
        assertEquals(NotificationManager.IMPORTANCE_LOW, channel.getImportance());
        assertEquals(service.getString(R.string.vpn_channel_name), channel.getName().toString());

        helper.showNotification("Connected", "Frankfurt 10.0.0.1", 3725, false, true);
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals("evdetec_channel", notification.getChannelId());
        assertEquals(R.drawable.ic_icon_notification, notification.getSmallIcon().getResId());
        // The expected title is the connected format string filled with " EvdeTec", leading space
        // included.
        assertEquals(service.getString(R.string.vpn_title_connected, " EvdeTec"), notification.extras.getString(Notification.EXTRA_TITLE));
        assertNotEquals(0, notification.flags & Notification.FLAG_ONGOING_EVENT);
        assertNotEquals(0, notification.flags & Notification.FLAG_ONLY_ALERT_ONCE);
        assertEquals(service.getPackageName() + ".ui.activities.SplashActivity",
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        View view = shown();
        // 3725 s is 1 h 2 min 5 s, so the clock reads 01:02:05, appended after two spaces.
        assertEquals("Connected  01:02:05", text(view, R.id.vpn_status_text));
        assertEquals(R.drawable.ic_status_connected, icon(view));
        assertEquals("Frankfurt 10.0.0.1", text(view, R.id.vpn_detail_text));
        assertEquals(View.VISIBLE, view.findViewById(R.id.vpn_detail_text).getVisibility());

        // With the fourth argument true and the fifth false, the title falls back to the default.
        // The status text becomes Disconnected whatever status was passed, and the detail line is
        // hidden, so "x" never shows.
        helper.showNotification("Connected", "x", 0, true, false);
        assertEquals(service.getString(R.string.vpn_title_default),
                shadowOf(service).getLastForegroundNotification().extras.getString(Notification.EXTRA_TITLE));
        view = shown();
        assertEquals("Disconnected", text(view, R.id.vpn_status_text));
        assertEquals(R.drawable.ic_status_disconnected, icon(view));
        assertEquals(View.GONE, view.findViewById(R.id.vpn_detail_text).getVisibility());

        // With both flags false, the passed status shows as given, but the icon stays the
        // disconnected one and the detail line stays hidden.
        helper.showNotification("Connecting", "x", 0, false, false);
        view = shown();
        assertEquals("Connecting", text(view, R.id.vpn_status_text));
        assertEquals(R.drawable.ic_status_disconnected, icon(view));
        assertEquals(View.GONE, view.findViewById(R.id.vpn_detail_text).getVisibility());

        // 3725 s gives 01:02:05; 90000 s is 25 h, which gives the day text instead of a clock; 0
        // gives 00:00:00.
        assertEquals("01:02:05", VpnNotificationHelper.formatDuration(3725));
        assertEquals("more than 1 days", VpnNotificationHelper.formatDuration(90000));
        assertEquals("00:00:00", VpnNotificationHelper.formatDuration(0));
    }
}
