/*
 * Collects the store banner layout's view ids as constants, so classes in other packages can refer
 * to them without importing R themselves.
 */
package adviews;

import app.bravavo.free.R;

/**
 * View ids of the store banner layout.
 */
public final class AdIds {

    public static final int titleId = R.id.banner_title;
    public static final int bodyId = R.id.banner_body;
    public static final int advertiserId = R.id.banner_advertiser;
    public static final int buttonId = R.id.banner_button;
    public static final int installId = R.id.banner_install;
    public static final int closeId = R.id.banner_close;
    public static final int hideId = R.id.banner_hide;
    public static final int iconId = R.id.banner_icon;
}
