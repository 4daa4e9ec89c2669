/*
 * Exposes one int constant, styleRes, set once when the class initializes.
 */
package resources;

public final class StyleResources {

    public static final int styleRes;

    static {
        styleRes = 2131820602;
    }
}
