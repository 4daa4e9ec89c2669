/*
 * Holds one view resource ID as a compile-time int constant.
 */
package app.res;

public final class ViewIds {

    public static final int viewId = 0x7f0a0230;
}
