/*
 * Wraps a collection in a read-only view. The view is not a copy, so later changes to the wrapped
 * collection show through the iterator.
 */
package de.fhdw.wtf.context.model.collections;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

/**
 * A collection that can be walked but not changed.
 */
public class ImmutableCollection<T> implements Iterable<T> {

	private final Collection<T> elements;

	public ImmutableCollection(final Collection<T> elements) {
		this.elements = Collections.unmodifiableCollection(elements);
	}

	@Override
	public Iterator<T> iterator() {
		return this.elements.iterator();
	}
}
