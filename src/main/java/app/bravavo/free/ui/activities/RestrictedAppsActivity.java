/*
 * Shows the installed apps that hold the INTERNET permission, plus the "android" system entry,
 * sorted by label in a searchable list, together with an allow-all switch whose state is kept in
 * AppPrefs. onCreate wires the views and the AppListAdapter, then starts a background thread that
 * fills the shared apps list. When that finishes, it switches to the UI thread to hide the loading
 * view and hand the list to the adapter. The search box filters the adapter's rows, and the
 * allow-all checkbox writes its state to AppPrefs and to the adapter together.
 */
package app.bravavo.free.ui.activities;

import android.Manifest;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.bravavo.free.NetApplication;
import app.bravavo.free.R;

import com.google.android.material.checkbox.MaterialCheckBox;

import java.util.ArrayList;
import java.util.Collections;

import m1.AppListAdapter;
import ads.AppPrefs;

public class RestrictedAppsActivity extends AppCompatActivity {

    /**
     * Filled only by the background load and given to the adapter only after loading ends, so the
     * adapter never sees a half-built list.
     */
    private final ArrayList<ApplicationInfo> apps = new ArrayList<>();
    private PackageManager packageManager;

    private void loadInstalledApps() {
        // If the lookup of "android" fails, this stays 0 and the loop below only skips apps
        // running as uid 0.
        int systemUid = 0;
        try {
            ApplicationInfo ai = packageManager.getApplicationInfo(
                    "android", PackageManager.GET_META_DATA);
            systemUid = ai.uid;
            // The system entry goes in once here, and the loop skips every app sharing its uid, so
            // all of them show as this single row.
            apps.add(ai);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        for (ApplicationInfo info : packageManager.getInstalledApplications(PackageManager.GET_META_DATA)) {
            final String pkg = info.packageName;
            // Apps without a granted INTERNET permission are left out entirely.
            if (packageManager.checkPermission(Manifest.permission.INTERNET, pkg) == PackageManager.PERMISSION_GRANTED) {
                if (info.uid != systemUid) {
                    if (!info.packageName.equals("app.bravavo.free")) {
                        apps.add(info);
                    }
                }
            }
        }
        // The whole list is sorted, the system entry included, so it does not stay first.
        Collections.sort(apps, this::compareByLabel);
    }

    // Labels not starting with a latin letter are shifted so they sort after A-Z
    private int compareByLabel(ApplicationInfo app1, final ApplicationInfo app2) {
        String label1 = app1.loadLabel(packageManager).toString();
        // An empty label falls back to the package name, so charAt(0) below has a character to
        // read.
        if (TextUtils.isEmpty(label1)) {
            label1 = app1.packageName;
        }
        // Only the first character is upper-cased. For "7-Zip", '7' (55) becomes 145, which sorts
        // after 'Z' (90), while "zoom" becomes "Zoom".
        char firstChar1 = Character.toUpperCase(label1.charAt(0));
        if (firstChar1 < 'A' || firstChar1 > 'Z') {
            firstChar1 += 'Z';
        }
        String label2 = app2.loadLabel(packageManager).toString();
        if (TextUtils.isEmpty(label2)) {
            label2 = app2.packageName;
        }
        char firstChar2 = Character.toUpperCase(label2.charAt(0));
        if (firstChar2 < 'A' || firstChar2 > 'Z') {
            firstChar2 += 'Z';
        }

        // The rest of each label is compared case-sensitively by UTF-16 code unit, so "Zoom" and
        // "ZOOM" do not tie.
        return (firstChar1 + label1.substring(1)).compareTo(firstChar2 + label2.substring(1));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_restricted_apps);

        packageManager = getPackageManager();

        MaterialCheckBox allowAll = findViewById(R.id.allow_all);
        RecyclerView appRecyclerView = findViewById(R.id.app_recycler_view);
        View loadingContainer = findViewById(R.id.loading_container);
        View title = findViewById(R.id.title);
        View back = findViewById(R.id.back);
        AppCompatTextView description = findViewById(R.id.description);
        ForegroundColorSpan foregroundColorSpan =
                new ForegroundColorSpan(getResources().getColor(R.color.red));
        SpannableString spannableString =
                new SpannableString(description.getText().toString());
        // Colours characters 48 up to but not including 57 of the description. The text must be at
        // least 57 characters long, or setSpan throws IndexOutOfBoundsException.
        spannableString.setSpan(foregroundColorSpan, 48, 57,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        description.setText(spannableString);

        back.setOnClickListener(this::onBackClick);

        final AppListAdapter adapter = new AppListAdapter(this);

        // The checkbox and adapter take the saved value before the listener is attached, so this
        // setChecked does not write back to AppPrefs.
        allowAll.setChecked(AppPrefs.isAllowAll());
        adapter.setAllowAll(AppPrefs.isAllowAll());

        allowAll.setOnCheckedChangeListener((compoundButton, isChecked) -> onAllowAllChanged(adapter, compoundButton, isChecked));
        SearchView searchView = findViewById(R.id.search);

        // Set a listener to handle text changes in the search input
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String newText) {
                // Submit and typing both filter, so results follow each keystroke.
                adapter.getFilter().filter(newText);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                adapter.getFilter().filter(newText);
                return true;
            }
        });

        // Closing the search shows the title again and clears the filter, undoing onSearchClick.
        searchView.setOnCloseListener(() -> onSearchClosed(title, adapter));

        searchView.setOnSearchClickListener(v -> onSearchClick(title, v));

        appRecyclerView.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false));
        appRecyclerView.setAdapter(adapter);

        // packageManager is assigned above, before this thread starts, because loadInstalledApps
        // needs it.
        new Thread(() ->
                loadAppsInBackground(loadingContainer, appRecyclerView, adapter))
                .start();
    }

    private void loadAppsInBackground(View loadingContainer, RecyclerView appRecyclerView,
                                      AppListAdapter adapter) {
        loadInstalledApps();
        // Views may only be touched on the main thread, so the list is shown from there.
        runOnUiThread(() ->
                showAppList(loadingContainer, appRecyclerView, adapter));
    }

    private static boolean onSearchClosed(View title, AppListAdapter adapter) {
        title.setVisibility(View.VISIBLE);
        adapter.getFilter().filter("");
        // Returning false lets SearchView's own close handling run as well.
        return false;
    }

    private static void onSearchClick(View title, View v) {
        title.setVisibility(View.GONE);
    }

    private void showAppList(View loadingContainer, RecyclerView appRecyclerView,
                             AppListAdapter adapter) {
        loadingContainer.setVisibility(View.GONE);
        appRecyclerView.setVisibility(View.VISIBLE);
        // The allow-all row appears only once the list is ready.
        findViewById(R.id.allow_all_holder).setVisibility(View.VISIBLE);
        adapter.setApps(apps);
    }

    private static void onAllowAllChanged(AppListAdapter adapter,
                                          CompoundButton compoundButton, boolean isChecked) {
        // Saved first, then applied to the adapter, so the stored value and the shown rows agree.
        AppPrefs.setAllowAll(isChecked);
        adapter.setAllowAll(isChecked);
    }

    private void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with onResume so NetApplication is told when this screen leaves the front.
        NetApplication.activityPaused();
    }

    /**
     * Marks a screen of the app as in front while this one is, until it leaves.
     */
    @Override
    protected void onResume() {
        super.onResume();
        NetApplication.activityResumed();
    }
}
