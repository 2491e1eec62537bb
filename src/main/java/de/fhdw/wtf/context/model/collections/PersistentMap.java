package de.fhdw.wtf.context.model.collections;

import de.fhdw.wtf.context.core.ObjectFactoryProvider;
import de.fhdw.wtf.context.core.TransactionManager;
import de.fhdw.wtf.context.model.AnyType;
import de.fhdw.wtf.persistence.meta.UserObject;
import de.fhdw.wtf.persistence.utils.Tuple;

import java.util.Collection;
import java.util.Map;

/**
 * A map whose entries are stored under its own stored object, one link per key's id, so every map
 * built from that object holds the same entries.
 */
public class PersistentMap<K extends AnyType, V extends AnyType> extends MutableMap<K, V> {

	public PersistentMap() {
	}

	public PersistentMap(final UserObject object) {
		super(object);
	}

	@Override
	@SuppressWarnings("unchecked")
	public V get(final K key) {
		// The key is the key's id as text; id 42 gives "42".
		final Collection<Tuple<String, UserObject>> stored = TransactionManager.getContext().get(this.getObject(),
				String.valueOf(key.getObject().getId()));
		return stored.isEmpty() ? null : (V) load(stored.iterator().next().getSecond());
	}

	@Override
	public void put(final K key, final V value) {
		// A second put for the same key replaces the entry. A null value fails here.
		TransactionManager.getContext().set(this.getObject(), String.valueOf(key.getObject().getId()), value.getObject());
	}

	/**
	 * The live instance of a stored object from the cache, else a new one built from it and cached.
	 */
	static AnyType load(final UserObject object) {
		// A cache hit returns the live instance. Otherwise one is built and cached, so later loads
		// of that id return the same one.
		final Map<Long, AnyType> cache = TransactionManager.getContext().getCache();
		AnyType loaded = cache.get(object.getId());
		if (loaded == null) {
			loaded = ObjectFactoryProvider.instance().createObject(object);
			cache.put(object.getId(), loaded);
		}
		return loaded;
	}
}
