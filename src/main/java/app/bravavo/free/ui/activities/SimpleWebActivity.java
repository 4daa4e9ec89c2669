/*
 * Shows one help-style web page chosen by the "page" intent extra, which can be the privacy
 * policy, help or about-us page. The help request also carries the device manufacturer. Links
 * clicked inside the page load in the same WebView. The loading overlay is hidden when a page
 * finishes. A missing or unknown extra loads nothing, so the overlay stays visible.
 */
package app.bravavo.free.ui.activities;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import app.bravavo.free.NetApplication;
import app.bravavo.free.R;

public class SimpleWebActivity extends AppCompatActivity {

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);

        // May be null when the intent has no such extra, and then no page is loaded.
        String page = getIntent().getStringExtra("page");

        findViewById(R.id.back).setOnClickListener(this::onBackClick);

        WebView webView = findViewById(R.id.web_view);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        webView.setBackgroundColor(0); // transparent

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps navigation inside this WebView
                // instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                                        String failingUrl) {
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Runs after every finished page, followed links included, so the overlay
                        // stays hidden once the first page is done.
                        findViewById(R.id.loading_container).setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request,
                                            WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
            }
        });

        if (page != null) {
            // Sent as the device query parameter of the help page only.
            String device = Build.MANUFACTURER;
            // Any value other than these three cases loads nothing.
            switch (page) {
                case "privacy-policy":
                    webView.loadUrl("https://vpnsite.example/api/privacy-policy-lite.html");
                    break;
                case "help":
                    webView.loadUrl("https://vpnsite.example/api/help.php?device=" + device + "&lite=1");
                    break;
                case "about-us":
                    webView.loadUrl("https://vpnsite.example/api/about-us-lite.html");
                    break;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with onResume so NetApplication knows this screen is no longer in front.
        NetApplication.activityPaused();
    }

    /**
     * Marks a screen of the app as in front while this one is visible, until onPause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        NetApplication.activityResumed();
    }

    private void onBackClick(View v) {
        finish();
    }

}
