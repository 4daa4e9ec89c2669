/*
 * Holds one string resource ID as a compile-time int constant.
 */
package app.res;

public final class StringIds {

    public static final int stringId = 0x7f1100fd;
}
