/*
 * Exposes the drawable ids of the VPN notification: its small icon and the connected and
 * disconnected status pictures.
 */
package res;

import app.bravavo.free.R;

/**
 * Icons of the VPN status notification.
 */
public final class Drawables {

    public static final int smallIcon = R.drawable.ic_icon_notification;
    public static final int iconConnected = R.drawable.ic_status_connected;
    public static final int iconDisconnected = R.drawable.ic_status_disconnected;
}
