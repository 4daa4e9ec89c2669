/*
 * Exposes the custom layout resource id of the VPN status notification.
 */
package res;

import app.bravavo.free.R;

/**
 * Layout of the VPN status notification.
 */
public final class Layouts {

    public static final int notification = R.layout.notification_vpn_status;
}
