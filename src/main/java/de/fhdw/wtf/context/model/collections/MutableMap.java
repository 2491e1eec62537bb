package de.fhdw.wtf.context.model.collections;

import de.fhdw.wtf.context.model.AnyType;
import de.fhdw.wtf.persistence.meta.UserObject;

import java.util.HashMap;
import java.util.Map;

/**
 * A map kept in memory; keys match by identity of their stored object.
 */
public class MutableMap<K extends AnyType, V> extends AnyType {

	/**
	 * Keyed by the key's stored object, so two key instances over one stored object hit the same
	 * entry.
	 */
	private final Map<UserObject, V> entries = new HashMap<>();

	public MutableMap() {
	}

	protected MutableMap(final UserObject object) {
		super(object);
	}

	/**
	 * Returns null for a key that was never put.
	 */
	public V get(final K key) {
		// A null key fails here.
		return this.entries.get(key.getObject());
	}

	public void put(final K key, final V value) {
		this.entries.put(key.getObject(), value);
	}
}
