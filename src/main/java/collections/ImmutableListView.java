/*
 * Presents a List that callers can read but not change. The private constructor wraps the given
 * list with Collections.unmodifiableList, and every List method forwards to that wrapper. Reads
 * such as get, size, contains and indexOf pass straight through. Add, remove, set, clear and the
 * bulk mutators reach the wrapper and throw UnsupportedOperationException. The wrapper is a view,
 * not a copy, so later changes made through the original list show up here.
 */
package collections;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

public final class ImmutableListView<E> implements List<E>, RandomAccess {

    private final List<E> delegate;

    // Wrapped in an unmodifiable view, so every mutating call throws UnsupportedOperationException.
    private ImmutableListView(List<E> delegate) {
        this.delegate = Collections.unmodifiableList(delegate);
    }

    @Override
    public boolean add(E element) {
        return delegate.add(element);
    }

    @Override
    public boolean addAll(Collection<? extends E> collection) {
        return delegate.addAll(collection);
    }

    /**
     * Iterators from this method and the other two iterator methods come from the unmodifiable
     * wrapper, so their remove, set and add calls throw rather than change the list.
     */
    @Override
    public ListIterator<E> listIterator() {
        return delegate.listIterator();
    }

    @Override
    public boolean remove(Object o) {
        return delegate.remove(o);
    }

    @Override
    public Object[] toArray() {
        return delegate.toArray();
    }

    @Override
    public void add(int index, E element) {
        delegate.add(index, element);
    }

    @Override
    public boolean addAll(int index, Collection<? extends E> collection) {
        return delegate.addAll(index, collection);
    }

    @Override
    public ListIterator<E> listIterator(int index) {
        return delegate.listIterator(index);
    }

    @Override
    public E remove(int index) {
        return delegate.remove(index);
    }

    @Override
    public <T> T[] toArray(T[] array) {
        return delegate.toArray(array);
    }

    /**
     * A null list fails inside Collections.unmodifiableList with a NullPointerException.
     */
    public static <E> ImmutableListView<E> wrap(List<E> delegate) {
        return new ImmutableListView<>(delegate);
    }

    /**
     * Arrays.asList is backed by the varargs array, so if the caller passed an existing array,
     * writing into that array later changes this list; called with no arguments it yields an empty
     * view.
     */
    public static <E> ImmutableListView<E> of(E... elements) {
        return new ImmutableListView<>(Arrays.asList(elements));
    }

    @Override
    public void clear() {
        delegate.clear();
    }

    @Override
    public boolean contains(Object o) {
        return delegate.contains(o);
    }

    @Override
    public boolean containsAll(Collection<?> collection) {
        return delegate.containsAll(collection);
    }

    /**
     * Delegating equals and hashCode keeps List semantics: this view equals any List with the same
     * elements in the same order, for example of(1, 2) equals Arrays.asList(1, 2).
     */
    @Override
    public boolean equals(Object o) {
        return delegate.equals(o);
    }

    @Override
    public E get(int index) {
        return delegate.get(index);
    }

    @Override
    public int hashCode() {
        return delegate.hashCode();
    }

    @Override
    public int indexOf(Object o) {
        return delegate.indexOf(o);
    }

    @Override
    public boolean isEmpty() {
        return delegate.isEmpty();
    }

    @Override
    public Iterator<E> iterator() {
        return delegate.iterator();
    }

    @Override
    public int lastIndexOf(Object o) {
        return delegate.lastIndexOf(o);
    }

    @Override
    public boolean removeAll(Collection<?> collection) {
        return delegate.removeAll(collection);
    }

    @Override
    public boolean retainAll(Collection<?> collection) {
        return delegate.retainAll(collection);
    }

    @Override
    public E set(int index, E element) {
        return delegate.set(index, element);
    }

    @Override
    public int size() {
        return delegate.size();
    }

    /**
     * The sublist comes from the unmodifiable wrapper, so it is also read-only, and it shares
     * elements with this view rather than copying them.
     */
    @Override
    public List<E> subList(int fromIndex, int toIndex) {
        return delegate.subList(fromIndex, toIndex);
    }
}
