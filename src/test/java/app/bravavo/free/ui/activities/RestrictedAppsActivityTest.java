package app.bravavo.free.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import app.bravavo.free.R;

import com.google.android.material.checkbox.MaterialCheckBox;

import java.util.ArrayList;
import java.util.List;

import ads.AppPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class RestrictedAppsActivityTest {
    private RestrictedAppsActivity activity;
    private RecyclerView list;

    private static void install(String pkg, CharSequence label, int uid, boolean internet) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.uid = uid;
        if (internet) {
            info.requestedPermissions = new String[]{Manifest.permission.INTERNET};
            info.requestedPermissionsFlags = new int[]{PackageInfo.REQUESTED_PERMISSION_GRANTED};
        }
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** Waits for the worker threads (app list, filter) and runs what they post to the main thread. */
    private static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean()) {
            assertTrue(System.currentTimeMillis() < end);
            Thread.sleep(5);
            ShadowLooper.idleMainLooper();
        }
    }

    private RecyclerView.ViewHolder row(int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    private List<String> labels() {
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++)
            labels.add(((TextView) row(i).itemView.findViewById(R.id.app_label)).getText().toString());
        return labels;
    }

    @Before
    public void setUp() throws InterruptedException {
        install("android", "Android System", 1000, false);
        install("com.android.settings", "Settings", 1000, true);
        install("com.example.zeta", new SpannableString("Zeta"), 10001, true); // a styled label
        install("com.example.alpha", "alpha", 10002, true);
        install("com.example.omega", "\u03A9mega", 10003, true);
        install("com.example.digits", "7Zip", 10004, true);
        install("com.example.offline", "Offline", 10005, false);
        activity = Robolectric.buildActivity(RestrictedAppsActivity.class).setup().get();
        list = activity.findViewById(R.id.app_recycler_view);
        await(() -> list.getVisibility() == View.VISIBLE);
    }

    @Test
    public void listsSystemAndInternetAppsSortedWithNonLatinLast() {
        assertEquals(List.of("alpha", "Android System", "Zeta", "7Zip", "\u03A9mega"), labels());
        assertEquals(View.GONE, activity.findViewById(R.id.loading_container).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.allow_all_holder).getVisibility());

        Spanned description = (Spanned) ((TextView) activity.findViewById(R.id.description)).getText();
        ForegroundColorSpan red = description.getSpans(0, description.length(), ForegroundColorSpan.class)[0];
        assertEquals(48, description.getSpanStart(red));
        assertEquals(57, description.getSpanEnd(red));

        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void searchFiltersByLabelOrPackageAndCloseRestores() throws InterruptedException {
        SearchView search = activity.findViewById(R.id.search);
        View title = activity.findViewById(R.id.title);
        search.setIconified(false);
        assertEquals(View.GONE, title.getVisibility());

        search.setQuery("ZET", false);
        await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(List.of("Zeta"), labels());
        search.setQuery("digits", false);
        await(() -> labels().equals(List.of("7Zip")));

        search.setIconified(true); // clears the query
        search.setIconified(true); // closes the search
        await(() -> list.getAdapter().getItemCount() == 5);
        assertEquals(View.VISIBLE, title.getVisibility());
    }

    @Test
    public void allowAllIsStoredAndShownInRowsAndRowChecksAreStored() {
        MaterialCheckBox allowAll = activity.findViewById(R.id.allow_all);
        assertTrue(allowAll.isChecked());
        CheckBox check = row(2).itemView.findViewById(R.id.app_check);
        assertTrue(check.isChecked());
        assertFalse(check.isEnabled());

        allowAll.performClick();
        assertFalse(AppPrefs.isAllowAll());
        check = row(2).itemView.findViewById(R.id.app_check);
        assertTrue(check.isEnabled());
        assertFalse(check.isChecked());

        check.performClick();
        assertTrue(AppPrefs.getRestrictedApps().contains("com.example.zeta"));
        assertTrue(((CheckBox) row(2).itemView.findViewById(R.id.app_check)).isChecked());
        check.performClick();
        assertFalse(AppPrefs.getRestrictedApps().contains("com.example.zeta"));
    }
}
