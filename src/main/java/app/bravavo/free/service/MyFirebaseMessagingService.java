/*
 * Turns incoming Firebase Cloud Messaging messages into local notifications. The "type" key of a
 * data payload picks one of four builders. Each builder logs a "notification_received" analytics
 * event with its own label and wraps a target intent in a one-shot immutable PendingIntent. It can
 * also download a large icon with Glide, then posts through buildNotification and sendNotification
 * on the default channel. A message that also carries a notification block gets a separate
 * notification from showDefaultNotification that opens MainActivity, so one message can post two
 * notifications. Every notification takes a fresh id from AppPrefs.nextNotificationId, so none
 * replaces an earlier one.
 */
package app.bravavo.free.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import app.bravavo.free.R;
import app.bravavo.free.ui.activities.MainActivity;
import app.bravavo.free.ui.activities.SplashActivity;

import ads.AppPrefs;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * FCM calls this for data messages, and for notification messages that arrive while the app is
     * in the foreground; notification messages received in the background are shown by the system
     * without reaching this method.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        if (remoteMessage.getData().size() > 0) {
            // String.valueOf turns a missing "type" into the text "null", which matches no case.
            // The switch therefore never sees a null string, and absent or unknown types post
            // nothing from this block.
            String type = String.valueOf(remoteMessage.getData().get("type"));
            switch (type) {
                case "s":
                    showSpecialNotification(remoteMessage.getData().get("title"),
                            remoteMessage.getData().get("message"),
                            remoteMessage.getData().get("icon"),
                            remoteMessage.getData().get("smallIcon")
                    );
                    break;
                case "u":
                    String uri = remoteMessage.getData().get("uri");
                    // A "u" message without a "uri" key is dropped, because showUriNotification
                    // calls uri.contains and needs a non-null value.
                    if (uri != null) {
                        showUriNotification(remoteMessage.getData().get("title"),
                                remoteMessage.getData().get("message"),
                                remoteMessage.getData().get("icon"),
                                remoteMessage.getData().get("smallIcon"),
                                uri
                        );
                    }
                    break;
                case "m":
                    showMarketNotification(remoteMessage.getData().get("title"),
                            remoteMessage.getData().get("message"),
                            remoteMessage.getData().get("icon"),
                            remoteMessage.getData().get("smallIcon"),
                            remoteMessage.getData().get("packageName")
                    );
                    break;
                case "o":
                    showOpenAppNotification(remoteMessage.getData().get("title"),
                            remoteMessage.getData().get("message"),
                            remoteMessage.getData().get("icon"),
                            remoteMessage.getData().get("smallIcon")
                    );
                    break;
            }
            // Runs after every data payload, including one whose type matched no case.
            onDataMessageHandled();
        }
        // Checked separately from the data block, so a message with both parts also gets the
        // default notification, with the data map passed along for its "url" extra.
        if (remoteMessage.getNotification() != null) {
            showDefaultNotification(remoteMessage.getNotification().getTitle(), remoteMessage.getNotification().getBody(), remoteMessage.getData());
        }

    }

    private void onDataMessageHandled() {
    }

    /**
     * Chooses the intent from the uri text. Any value containing "tel:" opens the dialer, so
     * "tel:123" gives ACTION_DIAL, while any other value, such as a web address, is opened with
     * ACTION_VIEW. The analytics event is logged before the notification is built, so it is
     * recorded even if the icon download later fails.
     */
    private void showUriNotification(String title, String messageBody, String icon, String smallIcon, String uri) {
        Intent intent;
        if (uri.contains("tel:")) {
            intent = new Intent(Intent.ACTION_DIAL, Uri.parse(uri));
        } else {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        }
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getApplicationContext());
        Bundle bundle = new Bundle();
        bundle.putString("type", "CustomUri");
        mFirebaseAnalytics.logEvent("notification_received", bundle);

        // The request code is the current time in milliseconds cut down to an int, so
        // notifications created at different moments get distinct PendingIntents instead of one
        // replacing another; two created in the same millisecond would share one. FLAG_ONE_SHOT
        // lets the intent fire once, and FLAG_IMMUTABLE stops the receiving app from altering it.
        final PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), (int) System.currentTimeMillis(), intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        final String channelId = getString(R.string.default_notification_channel_id);
        // With a null or empty icon, the notification is posted at once without a large icon.
        // Otherwise it is posted only from onResourceReady after Glide delivers the bitmap, and
        // since onLoadFailed is empty, a failed download posts nothing.
        if (icon != null && !icon.equals(""))
            Glide.with(getApplicationContext())
                    .asBitmap()
                    .load(icon)
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable placeholder) {

                        }

                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            // Runs later from Glide's callback, which is why pendingIntent and
                            // channelId are captured as final locals.
                            final NotificationCompat.Builder builder = buildNotification(pendingIntent, channelId, title, messageBody, resource, smallIcon);
                            sendNotification(channelId, builder);
                        }
                    });
        else {
            final NotificationCompat.Builder builder = buildNotification(pendingIntent, channelId, title, messageBody, null, smallIcon);
            sendNotification(channelId, builder);
        }
    }

    /**
     * Opens MainActivity with a "fromNotification" extra and, when the data map has one, a "url"
     * extra. FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing MainActivity in the
     * task rather than stacking another copy on top.
     */
    private void showDefaultNotification(String title, String messageBody, Map<String, String> data) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("fromNotification", true);
        if (data.get("url") != null)
            intent.putExtra("url", data.get("url"));
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, (int) System.currentTimeMillis(), intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

        // Unlike buildNotification, this path uses the launcher mipmap as its small icon, adds no
        // BigTextStyle and sets no group.
        String channelId = getString(R.string.default_notification_channel_id);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle(title)
                        .setContentText(messageBody)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Since android Oreo notification channel is needed.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // Uses the same channel id as sendNotification but a different name. Re-creating a
            // channel updates its name, so the name users see depends on whichever path ran last.
            NotificationChannel channel = new NotificationChannel(channelId,
                    "Channel human readable title",
                    NotificationManager.IMPORTANCE_DEFAULT);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }

        }
        if (notificationManager != null) {
            notificationManager.notify(AppPrefs.nextNotificationId() /* ID of notification */, notificationBuilder.build());
        }
    }

    /**
     * Follows the same flow as showUriNotification, except that the intent opens SplashActivity
     * with a "fromNotification" extra and the analytics label is "OpenApp".
     */
    private void showOpenAppNotification(String title, String messageBody, String icon, String smallIcon) {
        Intent intent = new Intent(getApplicationContext(), SplashActivity.class);
        intent.putExtra("fromNotification", true);
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getApplicationContext());
        Bundle bundle = new Bundle();
        bundle.putString("type", "OpenApp");
        mFirebaseAnalytics.logEvent("notification_received", bundle);

        final PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), (int) System.currentTimeMillis(), intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        final String channelId = getString(R.string.default_notification_channel_id);
        if (icon != null && !icon.equals(""))
            Glide.with(getApplicationContext())
                    .asBitmap()
                    .load(icon)
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable placeholder) {

                        }

                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            final NotificationCompat.Builder builder = buildNotification(pendingIntent, channelId, title, messageBody, resource, smallIcon);
                            sendNotification(channelId, builder);
                        }
                    });
        else {
            final NotificationCompat.Builder builder = buildNotification(pendingIntent, channelId, title, messageBody, null, smallIcon);
            sendNotification(channelId, builder);
        }
    }

    private void showMarketNotification(String title, String messageBody, String icon, String smallIcon, String packageName) {
        // String concatenation turns a null packageName into the text "null", so a message without
        // that key still posts, with a store link ending in "id=null".
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getApplicationContext());
        Bundle bundle = new Bundle();
        bundle.putString("type", "OpenMarket");
        mFirebaseAnalytics.logEvent("notification_received", bundle);

        final PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), (int) System.currentTimeMillis(), intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        final String channelId = getString(R.string.default_notification_channel_id);
        if (icon != null && !icon.equals(""))
            Glide.with(getApplicationContext())
                    .asBitmap()
                    .load(icon)
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable placeholder) {

                        }

                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            final NotificationCompat.Builder builder = buildNotification(pendingIntent, channelId, title, messageBody, resource, smallIcon);
                            sendNotification(channelId, builder);
                        }
                    });
        else {
            final NotificationCompat.Builder builder = buildNotification(pendingIntent, channelId, title, messageBody, null, smallIcon);
            sendNotification(channelId, builder);
        }
    }

    /**
     * Differs from showOpenAppNotification only in its analytics label "Special" and in logging
     * before the intent is built; both open SplashActivity.
     */
    private void showSpecialNotification(String title, String messageBody, String icon, String smallIcon) {

        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getApplicationContext());
        Bundle bundle = new Bundle();
        bundle.putString("type", "Special");
        mFirebaseAnalytics.logEvent("notification_received", bundle);
        Intent intent = new Intent(getApplicationContext(), SplashActivity.class);
        intent.putExtra("fromNotification", true);
        final PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), (int) System.currentTimeMillis(), intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        final String channelId = getString(R.string.default_notification_channel_id);
        if (icon != null && !icon.equals(""))
            Glide.with(getApplicationContext())
                    .asBitmap()
                    .load(icon)
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable placeholder) {

                        }

                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            final NotificationCompat.Builder builder = buildNotification(pendingIntent, channelId, title, messageBody, resource, smallIcon);
                            sendNotification(channelId, builder);
                        }
                    });
        else {
            final NotificationCompat.Builder builder = buildNotification(pendingIntent, channelId, title, messageBody, null, smallIcon);
            sendNotification(channelId, builder);
        }
    }

    /**
     * Puts every notification from the four data paths into one group and makes sure the channel
     * exists on API 26 and later. It then posts with a new id from AppPrefs.nextNotificationId, so
     * earlier notifications stay on screen.
     */
    private void sendNotification(String channelId, NotificationCompat.Builder builder) {
        builder.setGroup("group_non_persistent");
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Since android Oreo notification channel is needed.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // Channel mId and channel name
            NotificationChannel channel = new NotificationChannel(channelId,
                    "Channel",
                    NotificationManager.IMPORTANCE_DEFAULT);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }
        if (notificationManager != null) {
            notificationManager.notify(AppPrefs.nextNotificationId(), builder.build());
        }
    }

    /**
     * Builds the shared notification shape: title, a body that BigTextStyle shows in full when
     * expanded, auto-cancel on tap, the default notification sound and the given PendingIntent. On
     * API 26 and later the channel's settings decide the sound, so setSound only matters on older
     * releases.
     */
    private NotificationCompat.Builder buildNotification(PendingIntent pendingIntent,
                                      String channelId, String title,
                                      String messageBody, Bitmap resource, String smallIcon) {
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(getApplicationContext(), channelId)
                        .setContentTitle(title)
                        .setContentText(messageBody)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(messageBody))
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);
        // The large icon is set only when Glide supplied a bitmap; the no-icon paths pass null.
        if (resource != null) {
            notificationBuilder.setLargeIcon(resource);
        }
        // Maps a small-icon key to a bundled drawable. The match is exact and case-sensitive, so
        // "music" gives ic_icon_music, while "Music", an unknown key, null or empty all fall back
        // to ic_icon_notification. Every branch sets a small icon, which Android requires before
        // it will post a notification.
        if (smallIcon != null && !smallIcon.equals("")) {
            switch (smallIcon) {
                case "dollar":
                    notificationBuilder.setSmallIcon(R.drawable.ic_icon_dollar);
                    break;
                case "update":
                    notificationBuilder.setSmallIcon(R.drawable.ic_icon_update);
                    break;
                case "vpn":
                    notificationBuilder.setSmallIcon(R.drawable.ic_icon_vpn);
                    break;
                case "vpnkey":
                    notificationBuilder.setSmallIcon(R.drawable.ic_icon_vpnkey);
                    break;
                case "battery":
                    notificationBuilder.setSmallIcon(R.drawable.ic_icon_battery);
                    break;
                case "film":
                    notificationBuilder.setSmallIcon(R.drawable.ic_icon_film);
                    break;
                case "car":
                    notificationBuilder.setSmallIcon(R.drawable.ic_icon_car);
                    break;
                case "euro":
                    notificationBuilder.setSmallIcon(R.drawable.ic_icon_euro);
                    break;
                case "game":
                    notificationBuilder.setSmallIcon(R.drawable.ic_icon_game);
                    break;
                case "love":
                    notificationBuilder.setSmallIcon(R.drawable.ic_icon_love);
                    break;
                case "earth":
                    notificationBuilder.setSmallIcon(R.drawable.ic_icon_earth);
                    break;
                case "movie":
                    notificationBuilder.setSmallIcon(R.drawable.ic_icon_movie);
                    break;
                case "music":
                    notificationBuilder.setSmallIcon(R.drawable.ic_icon_music);
                    break;
                case "net":
                    notificationBuilder.setSmallIcon(R.drawable.ic_icon_net);
                    break;
                case "tv":
                    notificationBuilder.setSmallIcon(R.drawable.ic_icon_tv);
                    break;
                case "video":
                    notificationBuilder.setSmallIcon(R.drawable.ic_icon_video);
                    break;
                case "message":
                    notificationBuilder.setSmallIcon(R.drawable.ic_icon_message);
                    break;
                case "weather":
                    notificationBuilder.setSmallIcon(R.drawable.ic_icon_weather);
                    break;

                default:
                    notificationBuilder.setSmallIcon(R.drawable.ic_icon_notification);
                    break;
            }
        } else {
            notificationBuilder.setSmallIcon(R.drawable.ic_icon_notification);
        }
        return notificationBuilder;
    }

    @Override
    public void onNewToken(String refreshedToken) {
    }
}
