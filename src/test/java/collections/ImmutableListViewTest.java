/*
 * Checks that ImmutableListView.wrap reads through a live list. Queries, equals and hashCode match
 * the backing list, and every mutator throws UnsupportedOperationException, including those
 * reached through a sublist or an iterator. Changes made later to the backing list show in the
 * view, and of(array) reads through to the array the same way.
 */
package collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import org.junit.Test;
import org.junit.function.ThrowingRunnable;

public class ImmutableListViewTest {
    @Test
    public void readsThroughRejectsEveryMutatorAndShowsLaterChanges() {
        List<String> backing = new ArrayList<>(Arrays.asList("a", "b", "a"));
        ImmutableListView<String> view = ImmutableListView.wrap(backing);
        assertEquals(3, view.size());
        assertEquals("b", view.get(1));
        assertEquals(2, view.lastIndexOf("a"));
        assertTrue(view.containsAll(Arrays.asList("a", "b")));
        assertEquals(Arrays.asList("a", "b", "a"), view);
        assertEquals(backing.hashCode(), view.hashCode());
        assertEquals(Arrays.asList("b"), view.subList(1, 2));

        List<String> more = Collections.singletonList("c");
        // Each mutator is its own lambda, so assertThrows checks every entry point separately:
        // direct calls, the sublist's clear, the iterator's remove, and the list iterator's set
        // and add.
        ThrowingRunnable[] mutators = {
                () -> view.add("c"), () -> view.add(0, "c"), () -> view.addAll(more), () -> view.addAll(0, more),
                () -> view.remove("a"), () -> view.remove(0), () -> view.removeAll(more), () -> view.retainAll(more),
                () -> view.set(0, "c"), view::clear, () -> view.subList(0, 1).clear(),
                () -> { Iterator<String> it = view.iterator(); it.next(); it.remove(); },
                () -> { ListIterator<String> it = view.listIterator(1); it.next(); it.set("c"); },
                () -> view.listIterator().add("c"),
        };
        for (ThrowingRunnable mutator : mutators) {
            assertThrows(UnsupportedOperationException.class, mutator);
        }
        // The backing list is unchanged, so no mutator altered anything before it threw.
        assertEquals(Arrays.asList("a", "b", "a"), backing);

        backing.add("d");
        // The view is not a snapshot: the element added to the backing list is counted and
        // readable at index 3.
        assertEquals(4, view.size());
        assertEquals("d", view.get(3));

        String[] array = {"x", "y"};
        ImmutableListView<String> ofArray = ImmutableListView.of(array);
        array[0] = "z";
        // Writing to the array after of shows through the view.
        assertEquals("z", ofArray.get(0));
    }
}
