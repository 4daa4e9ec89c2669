/*
 * Exposes the two styleable arrays so the custom views can read their XML attributes by index.
 */
package app.attrs;

import app.bravavo.free.R;

/**
 * Styleable arrays read by the smooth views by position: see res/values/attrs.xml for the order.
 */
public class ResourceIds {
    public static final int[] smoothViewAttrs = R.styleable.SmoothView;
    public static final int[] closeViewAttrs = R.styleable.CloseView;
}
