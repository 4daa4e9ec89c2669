/*
 * Exposes the store banner's layout resource id as one constant.
 */
package adviews;

import app.bravavo.free.R;

/**
 * Layout of the store banner.
 */
public final class AdLayouts {

    public static final int adView = R.layout.store_banner;
}
