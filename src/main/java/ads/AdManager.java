/*
 * Loads and shows Google Mobile Ads for the app: a home interstitial, an open interstitial and a
 * native ad. The home interstitial is loaded by loadHomeAd and shown by showHomeAd, which starts a
 * load when none is ready; its callbacks clear the cached ad once it is shown or fails, and reload
 * it after dismissal. The open interstitial is loaded by loadOpenAd and shown as soon as it loads,
 * when the app is visible and showing is allowed. Native ads come through loadNativeAd, are bound
 * into an inflated layout with a countdown skip button, and are placed in the static container
 * that setAdContainer must set first.
 */
package ads;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.bravavo.free.NetApplication;
import app.bravavo.free.R;
import app.bravavo.free.ui.activities.MainActivity;
import app.bravavo.free.ui.activities.SplashActivity;
import app.bravavo.free.ui.views.smooth.NetCloseView;
import app.bravavo.free.ui.views.smooth.NetTextView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.Locale;
import java.util.Random;

public class AdManager {
    private InterstitialAd homeAd;
    private InterstitialAd openAd;
    /**
     * Set by each loadOpenAd call; together with the stored preference, it decides whether a
     * freshly loaded open ad is shown.
     */
    private boolean canShowOpenAd = true;

    private boolean homeLoading = false;
    private boolean openLoading = false;

    /**
     * Counts home interstitial load failures in a row; on reaching homeMaxFailures the retries
     * stop and the count goes back to zero.
     */
    private int homeLoadFailures = 0;
    private final int homeMaxFailures = 4;

    /**
     * Counts open interstitial retries; only a successful load resets it, so after three failed
     * retries later failures are not retried until a load succeeds.
     */
    private int openLoadFailures = 0;
    private final int openMaxFailures = 3;

    private final int unusedIndexJ = 0;

    private final int nativeRetryLimit = 4;

    private int nativeCounter = 0;
    private final int nativeMaxRetries = 4;

    /**
     * When true, the home ad is shown as soon as a load completes; showHomeAd clears it on every
     * call.
     */
    boolean pendingShow = false;
    /**
     * Keeps loadHomeAd from starting a second request while one is in flight.
     */
    boolean loading = false;
    /**
     * Static so the static native ad callbacks can reach it; it holds whichever container
     * setAdContainer set last.
     */
    @SuppressLint("StaticFieldLeak")
    private static ViewGroup adContainer;

    /**
     * Shows the open ad over the current activity only when one is loaded, an app screen is in
     * front, and either the last loadOpenAd call allowed it or the show-on-load preference is set.
     */
    private void showOpenAd() {
        if (openAd != null && NetApplication.isActivityVisible() && (canShowOpenAd || AppPrefs.isShowOpenAppWhenLoaded()))
            openAd.show(NetApplication.getInstance().getCurrentActivity());
    }
    /**
     * Returns at once when a request is already running or an ad is cached, so repeated calls
     * start at most one load.
     */
    public void loadHomeAd(Activity activity) {
        if (loading || homeAd != null) return;
        loading = true;
        InterstitialAd.load(activity, AppPrefs.getString("interstitial"), new AdRequest.Builder().build(),new InterstitialAdLoadCallback() {
                            @Override
                            public void onAdLoaded(InterstitialAd interstitialAd) {
                                homeAd = interstitialAd;
                                loading = false;
                                if (pendingShow) {
                                    showHomeAd();
                                }
                                // Each way the ad leaves the screen clears homeAd, so it is never
                                // shown twice; only dismissal starts loading the next one.
                                homeAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        super.onAdDismissedFullScreenContent();
                                        homeAd = null;
                                        loadHomeAd(NetApplication.getInstance().getCurrentActivity());
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                                        super.onAdFailedToShowFullScreenContent(adError);
                                        homeAd = null;
                                    }

                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                        super.onAdShowedFullScreenContent();
                                        homeAd = null;
                                    }
                                });
                            }

                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                homeAd = null;
                                loading = false;
                                // For example, with homeMaxFailures at 4, the first three failures
                                // each retry at once, and the fourth resets the count to 0 without
                                // retrying, so the next loadHomeAd call starts a fresh run.
                                homeLoadFailures++;
                                if (homeLoadFailures < homeMaxFailures)
                                    loadHomeAd(NetApplication.getInstance().getCurrentActivity());
                                else homeLoadFailures = 0;
                            }
                        });
    }
    /**
     * Stores the show permission even when an ad is already cached, and requests a new ad only
     * when none is held.
     */
    public void loadOpenAd(Activity activity, boolean canShow) {
        canShowOpenAd = canShow;
        if (openAd == null)
            InterstitialAd.load(activity, AppPrefs.getString("interstitialOA"), new AdRequest.Builder().build(),new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(InterstitialAd interstitialAd) {
                            // A success resets the retry count, then the ad is offered for display
                            // right away through showOpenAd.
                            openLoadFailures = 0;
                            openAd = interstitialAd;
                            showOpenAd();
                            // Clearing openAd on show, dismissal or failure lets the next
                            // loadOpenAd call fetch a new one; nothing here reloads it
                            // automatically.
                            openAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    super.onAdDismissedFullScreenContent();
                                    openAd = null;
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    super.onAdFailedToShowFullScreenContent(adError);
                                    openAd = null;
                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                    super.onAdShowedFullScreenContent();
                                    openAd = null;
                                }
                            });
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            openAd = null;
                            // Retries with the same activity and permission; the count rises after
                            // the call, which returns at once because loading is asynchronous.
                            if (openLoadFailures < openMaxFailures) {
                                loadOpenAd(activity, canShow);
                                openLoadFailures++;
                            }
                        }
                    });
    }
    public boolean showHomeAd() {
        pendingShow = false;
        // Returns false without loading anything when the current activity is destroyed or no
        // screen of the app is in front.
        if (NetApplication.getInstance().getCurrentActivity().isDestroyed() || !NetApplication.isActivityVisible())
            return false;
        if (homeAd != null) {
            homeAd.show(NetApplication.getInstance().getCurrentActivity());
            return true;
        } else {
            // With nothing ready it starts a load and reports false; the loaded ad is then shown
            // only if pendingShow has been set again, since it was cleared above.
            loadHomeAd(NetApplication.getInstance().getCurrentActivity());
            return false;
        }
    }
    /**
     * Requests one native ad from the unit in the "nativeHome" preference and delivers it to
     * addNativeAdToContainer, with video starting muted, landscape media and the AdChoices icon at
     * the top left.
     */
    public void loadNativeAd() {
        AdLoader.Builder builder = new AdLoader.Builder(NetApplication.getInstance(), AppPrefs.getString("nativeHome"));

        builder.forNativeAd(AdManager::addNativeAdToContainer);

        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_LEFT)
                .setMediaAspectRatio(NativeAdOptions.NATIVE_MEDIA_ASPECT_RATIO_LANDSCAPE)
                .setRequestCustomMuteThisAd(true)
                .setVideoOptions(videoOptions)
                .build();

        builder.withNativeAdOptions(adOptions);

        AdLoader adLoader = builder.build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }
    /**
     * Drops the ad unless the current activity is MainActivity or SplashActivity; otherwise it
     * makes the container visible, inflates the ad layout against it without attaching, and fills
     * it before swapping it in. adContainer must have been set through setAdContainer before the
     * ad arrives.
     */
    private static void addNativeAdToContainer(NativeAd unifiedNativeAd) {

        if (!(NetApplication.getInstance().getCurrentActivity() instanceof MainActivity) && !(NetApplication.getInstance().getCurrentActivity() instanceof SplashActivity))
            return;
        adContainer.setVisibility(ViewGroup.VISIBLE);
        LayoutInflater inflater = NetApplication.getInstance().getCurrentActivity().getLayoutInflater();
        View adView = inflater.inflate(R.layout.item_native_ad, adContainer, false);
        NativeAdView nativeAdView = adView.findViewById(R.id.unifiedNativeAdView);
        populateNativeAdView(NetApplication.getInstance().getCurrentActivity(), unifiedNativeAd, nativeAdView);
        // The earlier ad's view is replaced, so the container holds one ad at a time.
        adContainer.removeAllViews();
        adContainer.addView(adView);
    }
    private static void populateNativeAdView(Activity activity, NativeAd nativeAd, NativeAdView adView) {
        if (activity.isDestroyed()) return;

        MediaView adMedia = adView.findViewById(R.id.ad_media);
        adMedia.setImageScaleType(ImageView.ScaleType.FIT_CENTER);
        adView.setMediaView(adMedia);

        NetCloseView skip = adView.findViewById(R.id.skip);
        skip.setEnabled(false);
        Handler handler = new Handler(Looper.getMainLooper());
        // A one-element array lets the Runnable below change the countdown, since a captured local
        // must be effectively final.
        int[] counter = {AppPrefs.getOpenAppSkip()};
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) skip.getLayoutParams();

        Random random = new Random();

        // Put the skip button in a randomly chosen top corner
        if (random.nextBoolean()) {
            // Removing the opposite rule first keeps both alignments from applying together, which
            // in a RelativeLayout would stretch the button across its parent; the 8 dp margins set
            // the gap from the top and the chosen side.
            layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams.setMargins(AppUtils.dpToPx(8.0F), AppUtils.dpToPx(8.0F), 0, 0);
        } else {
            layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.setMargins(0, AppUtils.dpToPx(8.0F), AppUtils.dpToPx(8.0F), 0);
        }

        skip.setLayoutParams(layoutParams);

        skip.setText(String.format(Locale.ENGLISH, "%d", counter[0]));
        skip.setColor(ContextCompat.getColor(NetApplication.getInstance(), R.color.gray_light));
        skip.setTextColor(ContextCompat.getColor(NetApplication.getInstance(), R.color.gray_dark));
        // Counts down once a second. For example, a start value of 5 shows 5, 4, 3, 2, 1, and the
        // button is enabled after 5 seconds; a start value of 0 or less enables it after one.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                counter[0]--;
                if (counter[0] <= 0) {
                    // Once enabled, a tap hides the whole container and leaves the ad view inside
                    // it.
                    skip.setOnClickListener(v -> {
                        hideContainer(v);
                    });
                    skip.setColor(ContextCompat.getColor(NetApplication.getInstance(), R.color.white));
                    skip.setEnabled(true);
                    skip.setTextColor(ContextCompat.getColor(NetApplication.getInstance(), R.color.black));
                    skip.setText("");
                } else {
                    skip.setText(String.format(Locale.ENGLISH, "%d", counter[0]));
                    handler.postDelayed(this, 1000);
                }
            }

            private static void hideContainer(View v) {
                getAdContainer().setVisibility(View.GONE);
            }
        }, 1000);

        // The MediaView adds its own ImageView for image ads; adjusting view bounds lets that
        // image keep its aspect ratio inside the view.
        adMedia.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                if (child instanceof ImageView) {
                    ((ImageView) child).setAdjustViewBounds(true);
                }
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });

        // Each asset view is registered with the NativeAdView before setNativeAd below, so the SDK
        // can attribute clicks and impressions to them.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        if (adView.getBodyView() != null) {
            // A missing body is made INVISIBLE and keeps its space in the layout, while a missing
            // icon below is made GONE and collapses.
            if (nativeAd.getBody() == null) {
                adView.getBodyView().setVisibility(View.INVISIBLE);
            } else {
                adView.getBodyView().setVisibility(View.VISIBLE);
                ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
            }
        }
        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((NetTextView) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        // Called after all assets are filled, binding the ad to this view.
        adView.setNativeAd(nativeAd);

        VideoController vc = nativeAd.getMediaContent().getVideoController();

        // Only ads with video get lifecycle callbacks; the end callback here does nothing beyond
        // the default.
        if (vc.hasVideoContent()) {
            vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                @Override
                public void onVideoEnd() {
                    super.onVideoEnd();
                }
            });
        }
    }
    /**
     * Must run before any native ad is delivered, because the callback uses the container without
     * a null check; the value is shared by all instances.
     */
    public void setAdContainer(ViewGroup view) {
        adContainer = view;
    }

    static ViewGroup getAdContainer() {
        return adContainer;
    }

}
