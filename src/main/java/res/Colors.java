/*
 * Exposes the colour resource id that the VPN status notification uses.
 */
package res;

import app.bravavo.free.R;

/**
 * Colour of the VPN status notification.
 */
public final class Colors {

    public static final int notificationColor = R.color.vpn_notification;
}
