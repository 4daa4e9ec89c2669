/*
 * Robolectric tests of the native home ad that MainActivity asks for. Each test builds the native
 * ad unit id from parts separated by "|": headline, body, button text and icon colour. The tests
 * check how those parts fill the container and how the skip view counts down AppPrefs' open-app
 * skip seconds before it can close the container.
 */
package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.bravavo.free.R;
import app.bravavo.free.ui.activities.MainActivity;
import app.bravavo.free.ui.views.smooth.NetCloseView;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class NativeAdTest {

    @Before
    public void setUp() {
        // Runs the start-up work queued on the main looper before each test.
        ShadowLooper.idleMainLooper();
    }

    /** Opens MainActivity with the given native ad unit id (the stand-in reads its assets from it). */
    private ViewGroup openMain(String nativeId) {
        // Set before the activity is built, because its onCreate starts the native load.
        AppPrefs.putString("nativeHome", nativeId);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return activity.findViewById(R.id.ad_container);
    }

    @Test
    public void nativeAdFillsContainerAndSkipCountsDownToClose() {
        // With three seconds of skip delay, the skip view starts disabled and showing 3.
        AppPrefs.setOpenAppSkip(3);
        ViewGroup container = openMain("Fast VPN|Private browsing|Install|#1E88E5");

        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(1, container.getChildCount());
        assertEquals("Fast VPN", ((TextView) container.findViewById(R.id.ad_headline)).getText().toString());
        TextView body = container.findViewById(R.id.ad_body);
        assertEquals(View.VISIBLE, body.getVisibility());
        assertEquals("Private browsing", body.getText().toString());
        TextView action = container.findViewById(R.id.ad_call_to_action);
        assertEquals(View.VISIBLE, action.getVisibility());
        assertEquals("Install", action.getText().toString());
        ImageView icon = container.findViewById(R.id.ad_app_icon);
        assertEquals(View.VISIBLE, icon.getVisibility());
        // "#1E88E5" comes back as the ARGB int 0xFF1E88E5, with full alpha added.
        assertEquals(0xFF1E88E5, ((ColorDrawable) icon.getDrawable()).getColor());

        NetCloseView skip = container.findViewById(R.id.skip);
        // Each idled second lowers the shown number by one, 3, 2, 1; after the third the view is
        // enabled and its text is empty.
        for (int left = 3; left > 0; left--) {
            assertFalse(skip.isEnabled());
            assertEquals(String.valueOf(left), skip.getText().toString());
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        assertTrue(skip.isEnabled());
        assertEquals("", skip.getText().toString());
        // Clicking the enabled skip view hides the whole container with GONE.
        skip.performClick();
        assertEquals(View.GONE, container.getVisibility());
    }

    @Test
    public void missingBodyIsHiddenMissingIconRemovedAndZeroSkipDelayClosesAfterASecond() {
        // A delay of zero still waits one second before the skip view is enabled.
        AppPrefs.setOpenAppSkip(0);
        // An empty body part and no colour part: the body turns INVISIBLE and keeps its space,
        // while the icon turns GONE.
        ViewGroup container = openMain("Fast VPN||Install");

        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(View.INVISIBLE, container.findViewById(R.id.ad_body).getVisibility());
        assertEquals(View.GONE, container.findViewById(R.id.ad_app_icon).getVisibility());
        assertEquals(View.VISIBLE, container.findViewById(R.id.ad_call_to_action).getVisibility());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(((NetCloseView) container.findViewById(R.id.skip)).isEnabled());
    }
}
