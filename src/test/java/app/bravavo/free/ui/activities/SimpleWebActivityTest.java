package app.bravavo.free.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.webkit.WebView;

import app.bravavo.free.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class SimpleWebActivityTest {

    private static SimpleWebActivity open(String page) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SimpleWebActivity.class);
        if (page != null) intent.putExtra("page", page);
        return Robolectric.buildActivity(SimpleWebActivity.class, intent).setup().get();
    }

    private static ShadowWebView web(SimpleWebActivity activity) {
        return Shadows.shadowOf((WebView) activity.findViewById(R.id.web_view));
    }

    @Test
    public void eachPageLoadsItsUrl() {
        assertEquals("https://vpnsite.example/api/privacy-policy-lite.html", web(open("privacy-policy")).getLastLoadedUrl());
        assertEquals("https://vpnsite.example/api/help.php?device=" + Build.MANUFACTURER + "&lite=1",
                web(open("help")).getLastLoadedUrl());
        assertEquals("https://vpnsite.example/api/about-us-lite.html", web(open("about-us")).getLastLoadedUrl());
    }

    @Test
    public void unknownOrMissingPageLoadsNothingAndBackFinishes() {
        assertNull(web(open("faq")).getLastLoadedUrl());
        SimpleWebActivity activity = open(null);
        assertNull(web(activity).getLastLoadedUrl());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loading_container).getVisibility());
        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void linksStayInTheViewAndAFinishedPageHidesTheLoading() {
        SimpleWebActivity activity = open("about-us");
        WebView view = activity.findViewById(R.id.web_view);
        assertTrue(web(activity).getWebViewClient().shouldOverrideUrlLoading(view, "https://vpnsite.example/api/next.html"));
        assertEquals("https://vpnsite.example/api/next.html", web(activity).getLastLoadedUrl());
        web(activity).getWebViewClient().onPageFinished(view, "https://vpnsite.example/api/next.html");
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, activity.findViewById(R.id.loading_container).getVisibility());
    }
}
