package cache.key;

import java.security.MessageDigest;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.util.Preconditions;

/**
 * An option identified by a string key, with a default value and an updater that writes a value into a digest.
 *
 * @param <T> The type of the value
 */
public final class Option<T> {

    /**
     * Updater that writes nothing to the digest.
     */
    @SuppressWarnings("unchecked")
    private static final Updater<Object> EMPTY_UPDATER =
            (keyBytes, value, messageDigest) -> {
                // Do nothing.
            };

    private final String key;
    private final T value;
    private final Updater<T> updater;
    /**
     * Filled lazily. Concurrent first calls may each compute it, which does no harm because the
     * bytes are always the same for this key.
     */
    private volatile byte[] keyBytes;

    private Option(String key, T value, Updater<T> updater) {
        // An empty key is rejected. A null value is allowed, as keyOnly shows.
        this.key = Preconditions.checkNotEmpty(key);
        this.value = value;
        this.updater = Preconditions.checkNotNull(updater);
    }

    private byte[] getKeyBytes() {
        if (keyBytes == null) {
            keyBytes = key.getBytes(Key.CHARSET);
        }
        return keyBytes;
    }

    @Override
    public boolean equals(Object o) {
        // Identity is the key alone, so options with equal keys but different defaults or updaters
        // are equal and share one slot in Options.
        if (o instanceof Option) {
            @SuppressWarnings("rawtypes")
            Option other = (Option) o;
            return key.equals(other.key);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    @Override
    public String toString() {
        return "Option{" + "key='" + key + '\'' + '}';
    }

    /**
     * Creates an option with the given key, default value and updater.
     */
    public static <T> Option<T> of(String key, T defaultValue, Updater<T> updater) {
        return new Option<>(key, defaultValue, updater);
    }

    /**
     * Returns a {@link Updater} that performs no operations.
     */
    private static <T> Updater<T> getEmptyUpdater() {
        // The unchecked cast holds because the shared updater never reads its arguments.
        return (Updater<T>) EMPTY_UPDATER;
    }

    /**
     * The default is null, so Options.get returns null until a value is set.
     */
    public static <T> Option<T> keyOnly(String key) {
        return new Option<>(key, null, getEmptyUpdater());
    }

    /**
     * Creates an option with the given key and default value that writes nothing to the digest.
     */
    public static <T> Option<T> withValue(String key, T defaultValue) {
        return new Option<>(key, defaultValue, getEmptyUpdater());
    }

    public T getValue() {
        return value;
    }

    @SuppressWarnings("unchecked")
    public void update(T value, MessageDigest messageDigest) {
        // Writes the given value, not the default. With the empty updater the digest is left
        // unchanged.
        updater.update(getKeyBytes(), value, messageDigest);
    }

    /**
     * Writes the key bytes and a value of an option into a digest.
     */
    public interface Updater<T> {
        void update(byte[] keyBytesOfUpdater, T value, MessageDigest digestOfUpdater);
    }
}
