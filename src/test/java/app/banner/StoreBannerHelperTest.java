package app.banner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.bravavo.free.R;

import ads.AdModel;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class StoreBannerHelperTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static String text(View banner, int id) {
        return ((TextView) banner.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheModelOpensTheListingAndCloses() throws Exception {
        File icon = folder.newFile("icon.png");
        Files.copy(Paths.get("src/main/res/drawable/ic_icon_vpn.png"), icon.toPath(), StandardCopyOption.REPLACE_EXISTING);
        JsonObject json = new JsonObject();
        json.addProperty("title", "Title");
        json.addProperty("body", "Body");
        json.addProperty("advertiser", "Advertiser");
        json.addProperty("buttonText", "Get");
        json.addProperty("icon", icon.getAbsolutePath());
        json.addProperty("packageName", "com.example.game");
        AdModel model = new Gson().fromJson(json, AdModel.class);
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        LinearLayout parent = new LinearLayout(activity);
        activity.setContentView(parent);

        StoreBannerHelper.inflateAd(activity, parent, model);
        View banner = parent.getChildAt(0);
        assertEquals(View.INVISIBLE, banner.getVisibility());
        assertEquals("Title", text(banner, R.id.banner_title));
        assertEquals("Body", text(banner, R.id.banner_body));
        assertEquals("Advertiser", text(banner, R.id.banner_advertiser));
        assertEquals("Get", text(banner, R.id.banner_button));
        for (int i = 0; i < 500 && banner.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(View.VISIBLE, banner.getVisibility());

        // No store app: the web listing opens.
        banner.findViewById(R.id.banner_install).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.example.game",
                shadowOf(activity).getNextStartedActivity().getDataString());
        // With the store app, its own listing opens.
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.name = "StoreActivity";
        store.activityInfo.applicationInfo = new ApplicationInfo();
        store.activityInfo.applicationInfo.packageName = "com.android.vending";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.game")), store);
        banner.findViewById(R.id.banner_button).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.example.game", opened.getDataString());
        assertEquals("com.android.vending", opened.getComponent().getPackageName());

        banner.findViewById(R.id.banner_close).performClick();
        assertEquals(0, parent.getChildCount());
        StoreBannerHelper.inflateAd(activity, parent, model);
        parent.getChildAt(0).findViewById(R.id.banner_hide).performClick();
        assertEquals(0, parent.getChildCount());

        controller.destroy();
        StoreBannerHelper.inflateAd(activity, parent, model);
        assertEquals(0, parent.getChildCount());
    }
}
