/*
 * Shows the ongoing foreground notification for a connection status. createChannel registers the
 * low-importance channel that showNotification posts to by its id; showNotification does not call
 * it. showNotification fills a shared RemoteViews with status text, an icon and an optional detail
 * line. It then builds a new notification and starts the service in the foreground with id 1, so
 * later calls replace the same notification. formatDuration gives the timer text shown next to a
 * connected status.
 */
package evdetec.notify;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import res.Colors;
import res.Drawables;
import res.Ids;
import res.Layouts;
import res.Strings;

import java.util.Locale;

public class VpnNotificationHelper {
    /**
     * Created once and reused, so view settings persist between calls; each branch of
     * showNotification resets the status text, the icon and the detail visibility.
     */
    RemoteViews remoteViews;
    private final Service service;
    private NotificationManager notificationManager = null;
    private NotificationCompat.Builder builder;

    public VpnNotificationHelper(Service service) {
        this.service = service;
        this.remoteViews = new RemoteViews(service.getPackageName(), Layouts.notification);
    }

    /**
     * Splits seconds by successive division and remainder. Any full day switches to the text form:
     * 90061 gives "more than 1 days". For 3725 there are 0 days and 1 hour with 125 s left, which
     * is 2 minutes and 5 seconds, so the result is "01:02:05".
     */
    public static String formatDuration(int seconds) {
        int days = seconds / 86400;
        int dayRemainder = seconds % 86400;
        int hours = dayRemainder / 3600;
        int hourRemainder = dayRemainder % 3600;
        int minutes = hourRemainder / 60;
        int secs = hourRemainder % 60;
        String format = days > 0 ? String.format(Locale.ENGLISH, "more than %d days", days) : String.format(Locale.ENGLISH, "%02d:%02d:%02d", hours, minutes, secs);
        return format.isEmpty() ? "00:00:00" : format;
    }

    public void createChannel() {
        NotificationManager notificationManager = (NotificationManager) this.service.getSystemService(Context.NOTIFICATION_SERVICE);
        // Low importance, so updates make no sound. The channel id must match the one used in
        // showNotification.
        NotificationChannel notificationChannel = new NotificationChannel("evdetec_channel", this.service.getString(Strings.channelName), NotificationManager.IMPORTANCE_LOW);
        notificationChannel.setDescription(this.service.getString(Strings.channelDescription));
        notificationChannel.enableLights(false);
        notificationChannel.enableVibration(false);
        notificationChannel.setShowBadge(false);
        // Nothing of this notification shows on the lock screen.
        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
        notificationManager.createNotificationChannel(notificationChannel);
    }

    public void showNotification(String status, String details, int elapsedSeconds, boolean disconnected, boolean useNamedTitle) {
        // With no notification service, nothing is shown and startForeground is not called.
        if (this.service.getSystemService(Context.NOTIFICATION_SERVICE) == null) {
            return;
        }
        this.builder = new NotificationCompat.Builder(this.service, "evdetec_channel").setSmallIcon(Drawables.smallIcon).setCategory(NotificationCompat.CATEGORY_SERVICE);
        // disconnected overrides status, which is not read at all when it is true; otherwise
        // status must be non-null, because equals is called on it.
        if (disconnected) {
            this.remoteViews.setTextViewText(Ids.statusText, "Disconnected");
            this.remoteViews.setImageViewResource(Ids.statusIcon, Drawables.iconDisconnected);
            // The detail line is shown only in the connected branch.
            this.remoteViews.setViewVisibility(Ids.detailText, View.GONE);
        } else if (status.equals("Connected")) {
            this.remoteViews.setImageViewResource(Ids.statusIcon, Drawables.iconConnected);
            this.remoteViews.setTextViewText(Ids.detailText, details);
            this.remoteViews.setViewVisibility(Ids.detailText, View.VISIBLE);
            // Two spaces separate the status from the timer, as in "Connected  01:02:05".
            this.remoteViews.setTextViewText(Ids.statusText, status + "  " + formatDuration(elapsedSeconds));
        } else {
            this.remoteViews.setTextViewText(Ids.statusText, status);
            this.remoteViews.setImageViewResource(Ids.statusIcon, Drawables.iconDisconnected);
            this.remoteViews.setViewVisibility(Ids.detailText, View.GONE);
        }
        this.builder.setColorized(true).setColor(this.service.getResources().getColor(Colors.notificationColor)).setCustomContentView(this.remoteViews);
        if (useNamedTitle) {
            this.builder.setContentTitle(this.service.getString(Strings.titleConnected, " EvdeTec"));
        } else {
            this.builder.setContentTitle(this.service.getString(Strings.titleDefault));
        }
        this.builder.setOngoing(true);
        // Because the same id is reposted on every call, this stops each update after the first
        // from alerting again.
        this.builder.setOnlyAlertOnce(true);
        this.builder.setSmallIcon(Drawables.smallIcon);
        Intent intent = new Intent();
        // The activity is addressed by a class name built from the package name, so it must exist
        // at that path in this package.
        intent.setComponent(new ComponentName(this.service, this.service.getPackageName() + ".ui.activities.SplashActivity"));
        // Brings an existing splash activity forward instead of starting another.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        // Request code 0 means every call reuses the same pending intent.
        this.builder.setContentIntent(PendingIntent.getActivity(this.service, 0, intent, PendingIntent.FLAG_IMMUTABLE));
        this.service.startForeground(1, this.builder.build());
    }
}
