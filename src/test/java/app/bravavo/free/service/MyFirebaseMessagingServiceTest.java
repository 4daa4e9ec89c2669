package app.bravavo.free.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.bravavo.free.R;
import app.bravavo.free.ui.activities.MainActivity;
import app.bravavo.free.ui.activities.SplashActivity;

import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.RemoteMessage;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {
    private MyFirebaseMessagingService service;
    private NotificationManager manager;

    @Before
    public void setUp() {
        FirebaseApp.clearInstancesForTest();
        service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    // Delivers a message built as FCM hands it over (keys and values alternate) and returns what
    // was posted.
    private List<Notification> receive(String... keysAndValues) {
        manager.cancelAll();
        Bundle bundle = new Bundle();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            bundle.putString(keysAndValues[i], keysAndValues[i + 1]);
        }
        service.onMessageReceived(new RemoteMessage(bundle));
        return shadowOf(manager).getAllNotifications();
    }

    // Checks the one posted notification and returns the intent it opens.
    private Intent single(List<Notification> posted, String title, int smallIcon) {
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        assertEquals(title, notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(smallIcon, notification.getSmallIcon().getResId());
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    // NetApplication's channels, which a push must not rename.
    private void assertAppChannelsKeepTheirNames() {
        assertEquals(service.getString(R.string.channel_name_background), manager.getNotificationChannel("openvpn_bg").getName());
        assertEquals(service.getString(R.string.channel_name_status), manager.getNotificationChannel("status").getName());
        assertEquals(service.getString(R.string.channel_name_userreq), manager.getNotificationChannel("openvpn_userreq").getName());
    }

    @Test
    public void dataMessagesPostTheirTypesNotification() {
        Intent intent = single(receive("type", "s", "title", "Special", "message", "m", "smallIcon", "vpn"),
                "Special", R.drawable.ic_icon_vpn);
        assertEquals(SplashActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("fromNotification", false));

        intent = single(receive("type", "o", "title", "Open", "message", "m"), "Open", R.drawable.ic_icon_notification);
        assertEquals(SplashActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("fromNotification", false));

        intent = single(receive("type", "u", "title", "Page", "uri", "https://example.com/a", "smallIcon", "nosuch"),
                "Page", R.drawable.ic_icon_notification);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://example.com/a", intent.getDataString());

        intent = single(receive("type", "u", "title", "Call", "uri", "tel:123", "smallIcon", "message"),
                "Call", R.drawable.ic_icon_message);
        assertEquals(Intent.ACTION_DIAL, intent.getAction());
        assertEquals("tel:123", intent.getDataString());

        assertEquals(0, receive("type", "u", "title", "No uri").size());
        assertEquals(0, receive("type", "x", "title", "Unknown").size());

        intent = single(receive("type", "m", "title", "Store", "packageName", "com.example.game", "smallIcon", "dollar"),
                "Store", R.drawable.ic_icon_dollar);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.game", intent.getDataString());
        assertAppChannelsKeepTheirNames();
    }

    @Test
    public void notificationPayloadOpensMainActivity() {
        Intent intent = single(receive("gcm.notification.e", "1", "gcm.notification.title", "News",
                "gcm.notification.body", "Body", "url", "https://example.com/news"), "News", R.mipmap.ic_launcher);
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("fromNotification", false));
        assertEquals("https://example.com/news", intent.getStringExtra("url"));

        intent = single(receive("gcm.notification.e", "1", "gcm.notification.title", "Plain"), "Plain", R.mipmap.ic_launcher);
        assertTrue(!intent.hasExtra("url"));
        assertAppChannelsKeepTheirNames();
    }
}
