package app.bravavo.free.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import app.bravavo.free.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static MainActivity open(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    @Test
    public void eachButtonStartsItsScreen() {
        MainActivity activity = open(null);
        ShadowActivity main = Shadows.shadowOf(activity);
        activity.findViewById(R.id.restricted_apps).performClick();
        assertEquals(RestrictedAppsActivity.class.getName(), main.getNextStartedActivity().getComponent().getClassName());

        int[] buttons = {R.id.privacy_policy, R.id.help, R.id.about_us};
        String[] pages = {"privacy-policy", "help", "about-us"};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            Intent started = main.getNextStartedActivity();
            assertEquals(SimpleWebActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(pages[i], started.getStringExtra("page"));
        }
    }

    @Test
    public void urlExtraIsOpenedAndNothingStartsWithoutIt() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("fromNotification", true).putExtra("url", "https://example.com/news");
        Intent view = Shadows.shadowOf(open(intent)).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.com/news", view.getDataString());

        assertNull(Shadows.shadowOf(open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("fromNotification", true))).getNextStartedActivity());
    }
}
