/*
 * Tests for Options, a map from Option to value. get falls back to the option's default when the
 * option is unset, and a stored null overrides the default. A copy made with putAll is equal to
 * the source and has the same hash. updateDiskCacheKey feeds the digest from stored options only.
 */
package cache.key;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import java.security.MessageDigest;

import org.junit.Test;

public class OptionsTest {
    /**
     * Writes the key bytes and then the low byte of the value; size set to 9 adds the bytes of
     * "size" and then the byte 9.
     */
    private static final Option.Updater<Integer> WRITE = (keyBytes, value, digest) -> {
        digest.update(keyBytes);
        digest.update(value.byteValue());
    };

    @Test
    public void storesValuesAndDigestsOnlyStoredOptions() throws Exception {
        Option<Integer> size = Option.of("size", 5, WRITE);
        Option<Integer> unset = Option.of("unset", 7, WRITE);
        Option<String> label = Option.withValue("label", "default");
        Options options = new Options();
        assertEquals(Integer.valueOf(5), options.get(size));

        options.set(size, 9).set(label, null);
        assertEquals(Integer.valueOf(9), options.get(size));
        // label was explicitly set to null, so get returns null rather than its default.
        assertNull(options.get(label));
        assertEquals(Integer.valueOf(7), options.get(unset));

        Options copy = new Options();
        copy.putAll(options);
        assertEquals(options, copy);
        assertEquals(options.hashCode(), copy.hashCode());
        assertNull(copy.get(label));

        MessageDigest actual = MessageDigest.getInstance("SHA-256");
        copy.updateDiskCacheKey(actual);
        MessageDigest expected = MessageDigest.getInstance("SHA-256");
        // The expected digest holds only size's key and byte 9, so the stored null label and the
        // never-set unset add nothing.
        expected.update("size".getBytes(UTF_8));
        expected.update((byte) 9);
        assertArrayEquals(expected.digest(), actual.digest());
    }

    @Test
    public void optionsAreEqualByKeyAlone() {
        Option<Integer> size = Option.of("size", 5, WRITE);
        // Options compare by key alone: a plain option named size with another default equals
        // size.
        assertEquals(size, Option.withValue("size", 1));
        assertNotEquals(size, Option.keyOnly("other"));
        assertNull(new Options().get(Option.keyOnly("other")));

        Options byOneOption = new Options().set(size, 3);
        assertEquals(Integer.valueOf(3), byOneOption.get(Option.keyOnly("size")));
        // Two Options are equal when they hold the same value under the same key, even if it was
        // set through different Option instances.
        assertEquals(byOneOption, new Options().set(Option.withValue("size", 0), 3));
        assertNotEquals(byOneOption, new Options().set(size, 4));
    }
}
