package de.fhdw.wtf.context.model.collections;

import de.fhdw.wtf.context.core.TransactionManager;
import de.fhdw.wtf.context.model.AnyType;
import de.fhdw.wtf.persistence.meta.UserObject;
import de.fhdw.wtf.persistence.utils.Tuple;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * A list whose elements are stored under its own stored object, one link per position, so every
 * list built from that object holds the same elements.
 */
public class PersistentList<T extends AnyType> extends MutableList<T> {

	public PersistentList() {
	}

	public PersistentList(final UserObject object) {
		super(object);
	}

	@Override
	public void insert(final T element) {
		// Finds the first free position. With "0", "1" and "2" taken, the new element goes to "3".
		// Nothing removes links, so positions stay contiguous.
		int position = 0;
		while (!TransactionManager.getContext().get(this.getObject(), String.valueOf(position)).isEmpty()) {
			position++;
		}
		TransactionManager.getContext().set(this.getObject(), String.valueOf(position), element.getObject());
	}

	@Override
	@SuppressWarnings("unchecked")
	public Iterator<T> iterator() {
		final List<T> elements = new ArrayList<>();
		Collection<Tuple<String, UserObject>> stored;
		// Stops at the first position with nothing stored.
		for (int position = 0; !(stored = TransactionManager.getContext().get(this.getObject(), String.valueOf(position)))
				.isEmpty(); position++) {
			// Loads go through the cache, so elements come back as the same live instances.
			elements.add((T) PersistentMap.load(stored.iterator().next().getSecond()));
		}
		return elements.iterator();
	}
}
