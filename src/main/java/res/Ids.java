/*
 * Exposes three view ids of the notification layout: the status text, the status icon and the
 * detail text.
 */
package res;

import app.bravavo.free.R;

/**
 * View ids of the VPN status notification layout.
 */
public final class Ids {

    public static final int statusText = R.id.vpn_status_text;
    public static final int statusIcon = R.id.vpn_status_icon;
    public static final int detailText = R.id.vpn_detail_text;
}
