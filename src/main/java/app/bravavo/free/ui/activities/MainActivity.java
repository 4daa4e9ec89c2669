/*
 * Home screen that gives the shared AdManager its native ad container, links its buttons to the
 * restricted-apps screen and to SimpleWebActivity pages, and opens any url extra. onResume and
 * onPause tell NetApplication whether a screen of the app is in front.
 */
package app.bravavo.free.ui.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.bravavo.free.NetApplication;
import app.bravavo.free.R;

/**
 * The screen opened after the splash and by the default push notification. It hands its native-ad
 * container to AdManager, asks for the native home ad, opens the restricted-apps screen and the web
 * pages, and opens the push's "url" extra.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The container is handed over before the load starts, so a native ad that loads already
        // has its place.
        NetApplication.getAppComponent().setAdContainer(findViewById(R.id.ad_container));
        NetApplication.getAppComponent().loadNativeAd();

        findViewById(R.id.restricted_apps).setOnClickListener(v -> startActivity(new Intent(this, RestrictedAppsActivity.class)));
        // Each page name reaches SimpleWebActivity as its "page" extra.
        findViewById(R.id.privacy_policy).setOnClickListener(v -> openPage("privacy-policy"));
        findViewById(R.id.help).setOnClickListener(v -> openPage("help"));
        findViewById(R.id.about_us).setOnClickListener(v -> openPage("about-us"));

        // A url extra opens in whatever app handles ACTION_VIEW for it, on top of this screen;
        // without one nothing more happens.
        String url = getIntent().getStringExtra("url");
        if (url != null)
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    private void openPage(String page) {
        startActivity(new Intent(this, SimpleWebActivity.class).putExtra("page", page));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with activityResumed below, so the app counts as not in front from the moment this
        // screen pauses.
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
