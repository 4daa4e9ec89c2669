package app.bravavo.free;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.List;

import app.bravavo.free.utils.AppOpenManager;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class NetApplicationTest {

    @Test
    public void onCreateSetsUpFirebaseChannelsTypefaceAndOpenAdsOnceAdsAreReady() throws Exception {
        NetApplication app = (NetApplication) RuntimeEnvironment.getApplication();
        assertSame(app, NetApplication.getInstance());
        assertNotNull(NetApplication.typeface);
        assertNotNull(NetApplication.getAppComponent());
        assertNotNull(NetApplication.getAdManager());

        FirebaseOptions options = FirebaseApp.getInstance().getOptions();
        assertEquals("1:000000000000:android:0000000000000000", options.getApplicationId());
        assertEquals("000000000000", options.getGcmSenderId());
        assertEquals("AIzaSy000000000000000000000000000000000", options.getApiKey());
        assertEquals("bravavo-free-none", options.getProjectId());

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(NotificationManager.IMPORTANCE_MIN, manager.getNotificationChannel("openvpn_bg").getImportance());
        assertEquals(NotificationManager.IMPORTANCE_LOW, manager.getNotificationChannel("status").getImportance());
        assertEquals(NotificationManager.IMPORTANCE_HIGH, manager.getNotificationChannel("openvpn_userreq").getImportance());

        // AppOpenManager is made by the ads SDK's completion callback, which comes later on the main looper.
        assertEquals(0, countOpenManagers(app));
        ShadowLooper.idleMainLooper();
        assertEquals(1, countOpenManagers(app));
    }

    private static long countOpenManagers(Application app) throws Exception {
        Field field = Application.class.getDeclaredField("mActivityLifecycleCallbacks");
        field.setAccessible(true);
        return ((List<?>) field.get(app)).stream().filter(c -> c instanceof AppOpenManager).count();
    }
}
