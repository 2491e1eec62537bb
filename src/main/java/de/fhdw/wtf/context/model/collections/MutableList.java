/*
 * Keeps elements in an in-memory ArrayList in insertion order, duplicates included. PersistentList
 * replaces insert and iterator with the store, and contains walks whichever iterator the instance
 * has.
 */
package de.fhdw.wtf.context.model.collections;

import de.fhdw.wtf.context.model.AnyType;
import de.fhdw.wtf.persistence.meta.UserObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A list of model objects kept in memory.
 */
public class MutableList<T extends AnyType> extends AnyType implements Iterable<T> {

	private final List<T> elements = new ArrayList<>();

	public MutableList() {
	}

	protected MutableList(final UserObject object) {
		super(object);
	}

	public void insert(final T element) {
		this.elements.add(element);
	}

	/**
	 * Elements match by identity of their stored object.
	 */
	public boolean contains(final T element) {
		for (final T each : this) {
			// Because matching is by stored object, another instance built from the same
			// UserObject counts as contained.
			if (each.getObject() == element.getObject()) {
				return true;
			}
		}
		return false;
	}

	@Override
	public Iterator<T> iterator() {
		return this.elements.iterator();
	}
}
