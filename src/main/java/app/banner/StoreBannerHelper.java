/*
 * Builds an ad card from an AdModel, adds it to a parent ViewGroup and wires its clicks. inflateAd
 * fills the card's texts and keeps it invisible. It then starts a Glide icon load whose success
 * callback reveals the card, and attaches the card to the parent. Install clicks pass the model's
 * package name to openPlayStore, which launches the store app's activity when it resolves the
 * market: intent and otherwise opens a web details URL. Close and hide clicks both remove the card
 * from the parent captured by the listeners.
 */
package app.banner;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.List;

import ads.AdModel;

import adviews.AdIds;
import adviews.AdLayouts;

public class StoreBannerHelper {

    // Opens the package's page in the Play Store app, or in the browser when the store app is not found.
    private static void openPlayStore(Context context, String packageName) {
        // The same intent object is first used to query handlers and then, if the store package is
        // among them, made explicit and launched.
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        final PackageManager pm = context.getPackageManager();
        final List<ResolveInfo> activityInfoList = pm.queryIntentActivities(intent, 0);
        boolean openInStore = false;
        for (final ResolveInfo info : activityInfoList) {
            // Only a handler from the com.android.vending package counts; if the query returns
            // none, or only other apps, the loop ends with openInStore still false and the web URL
            // is used.
            if (!info.activityInfo.applicationInfo.packageName.equals("com.android.vending")) {
                continue;
            }
            final ActivityInfo activityInfo = info.activityInfo;
            final ComponentName componentName = new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name);
            // NEW_TASK lets startActivity work from a non-Activity Context; RESET_TASK_IF_NEEDED
            // and CLEAR_TOP bring an already running store task to this details page rather than
            // to its last screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setComponent(componentName);
            context.startActivity(intent);
            openInStore = true;
            // Stops at the first store match, so the store is launched at most once.
            break;
        }
        if (!openInStore) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    public static void inflateAd(Context context, ViewGroup view, AdModel adModel) {
        // The cast requires an Activity context; a destroyed Activity is skipped, since Glide.with
        // refuses to start a load for one.
        if (((Activity) context).isDestroyed()) {
            return;
        }
        // attachToRoot is false: the parent only supplies layout params here, and the card is
        // attached once, by addView at the end.
        final View adView = LayoutInflater.from(context).inflate(AdLayouts.adView, view, false);
        // Kept hidden until the icon has loaded.
        adView.setVisibility(View.INVISIBLE);
        ((AppCompatTextView) adView.findViewById(AdIds.titleId)).setText(adModel.getTitle());
        ((AppCompatTextView) adView.findViewById(AdIds.bodyId)).setText(adModel.getBody());
        ((AppCompatTextView) adView.findViewById(AdIds.advertiserId)).setText(adModel.getAdvertiser());
        ((AppCompatButton) adView.findViewById(AdIds.buttonId)).setText(adModel.getButtonText());
        // The install area and the button share this listener, so both open the store.
        final View.OnClickListener onInstallClickListener = clickedView -> {
            onInstallClicked(context, adModel, clickedView);
        };
        adView.findViewById(AdIds.installId).setOnClickListener(onInstallClickListener);
        adView.findViewById(AdIds.buttonId).setOnClickListener(onInstallClickListener);

        adView.findViewById(AdIds.closeId).setOnClickListener(clickedView -> {
            onCloseClicked(view, adView, clickedView);
        });
        adView.findViewById(AdIds.hideId).setOnClickListener(clickedView -> {
            onHideClicked(view, adView, clickedView);
        });
        Glide.with(context).load(adModel.getIcon()).listener(new RequestListener<Drawable>() {

            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // Returning false keeps Glide's default failure handling; the card then stays
                // INVISIBLE while still taking its layout space in the parent.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                adView.setVisibility(View.VISIBLE);
                // Returning false lets Glide still put the drawable into the icon view.
                return false;
            }
        }).into((AppCompatImageView) adView.findViewById(AdIds.iconId));
        view.addView(adView);
    }

    private static void onInstallClicked(Context context, AdModel adModel, View v) {
        openPlayStore(context, adModel.getPackageName());
    }

    /**
     * Close and hide behave the same: each removes the card from the parent it was added to, and
     * the clicked view is not used.
     */
    private static void onCloseClicked(ViewGroup view, View adView, View v) {
        view.removeView(adView);
    }

    private static void onHideClicked(ViewGroup view, View adView, View v) {
        view.removeView(adView);
    }

}
