/*
 * Exposes the notification channel's name and description string ids, plus two title strings: one
 * formatted with a value and one used as it stands.
 */
package res;

import app.bravavo.free.R;

/**
 * Strings of the VPN status notification. titleConnected takes one %s.
 */
public final class Strings {

    public static final int channelName = R.string.vpn_channel_name;
    public static final int channelDescription = R.string.vpn_channel_description;
    public static final int titleConnected = R.string.vpn_title_connected;
    public static final int titleDefault = R.string.vpn_title_default;
}
