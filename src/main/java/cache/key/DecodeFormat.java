package cache.key;

/**
 * A class for indicating the preferred format for decoding images.
 */
public enum DecodeFormat {
    /**
     * Prefer decoding with ARGB_8888.
     */
    PREFER_ARGB_8888,

    /**
     * Prefer decoding with RGB_565.
     */
    PREFER_RGB_565;

    /**
     * The default decode format.
     */
    public static final DecodeFormat DEFAULT = PREFER_ARGB_8888;
}
