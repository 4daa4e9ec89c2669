/*
 * Holds one layout resource ID as a compile-time int constant.
 */
package app.res;

public final class LayoutIds {

    public static final int layoutId = 0x7f0d007b;
}
