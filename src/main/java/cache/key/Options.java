/*
 * Collects option values and turns them into part of a cache key. set and putAll fill one map, get
 * reads it and falls back to the option's default, and updateDiskCacheKey feeds every stored entry
 * into a digest. Option equality uses only the key string, so two options with the same key share
 * one slot.
 */
package cache.key;

import java.security.MessageDigest;

import androidx.collection.SimpleArrayMap;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.util.CachedHashCodeArrayMap;

/**
 * A collection of option values that contributes to a cache key.
 */
public final class Options implements Key {
    private final SimpleArrayMap<Option<?>, Object> values = new CachedHashCodeArrayMap<>();

    /**
     * Unchecked cast that relies on set having paired each Option<T> with a T; putAll copies
     * entries without checking.
     */
    private static <T> void updateEntry(Option<T> key, Object value, MessageDigest messageDigest) {
        key.update((T) value, messageDigest);
    }

    /**
     * Stores a value for the given option.
     */
    public <T> Options set(Option<T> option, T value) {
        values.put(option, value);
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T> T get(Option<T> option) {
        // containsKey is checked first, so a value set to null comes back as null rather than as
        // the default.
        return values.containsKey(option) ? (T) values.get(option) : option.getValue();
    }

    public void putAll(Options other) {
        values.putAll(other.values);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Only stored entries reach the digest; defaults are not written, and each option's
        // updater decides which bytes go in.
        for (int i = 0; i < values.size(); i++) {
            Option<?> key = values.keyAt(i);
            updateEntry(key, values.valueAt(i), messageDigest);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof Options) {
            Options other = (Options) o;
            // An option set to its default value still makes these maps differ from one where it
            // was never set.
            return values.equals(other.values);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }

    @Override
    public String toString() {
        return "Options{" + "values=" + values + '}';
    }
}
