package de.fhdw.wtf.context.core;

import de.fhdw.wtf.context.model.AnyType;
import de.fhdw.wtf.persistence.meta.UserObject;
import de.fhdw.wtf.persistence.utils.Tuple;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The store, kept in memory for the life of the process: links from a stored object and a field
 * key to the stored value (a UserObject, StringValue or IntegerValue), and the cache of live
 * instances by id.
 */
public class TransactionContext {

	/**
	 * Keyed by UserObject identity, since UserObject does not override equals.
	 */
	private final Map<UserObject, Map<String, Object>> links = new HashMap<>();

	/**
	 * Insertion order is kept, so walks of the cache (findByName) see objects in the order they
	 * were created or loaded.
	 */
	private final Map<Long, AnyType> cache = new LinkedHashMap<>();

	/**
	 * The stored tuple (field key, value) of the field, or none when nothing is stored.
	 */
	@SuppressWarnings("unchecked")
	public <T> Collection<Tuple<String, T>> get(final UserObject object, final String field) {
		// An unknown object or field gives an empty collection; otherwise there is exactly one
		// tuple.
		final Object value = this.links.getOrDefault(object, Map.of()).get(field);
		return value == null ? List.of() : List.of(new Tuple<>(field, (T) value));
	}

	/**
	 * Replaces what was stored for the field; null removes it.
	 */
	public void set(final UserObject object, final String field, final Object value) {
		// Even a removal creates the object's empty field map.
		final Map<String, Object> fields = this.links.computeIfAbsent(object, any -> new HashMap<>());
		if (value == null) {
			fields.remove(field);
		} else {
			fields.put(field, value);
		}
	}

	public Map<Long, AnyType> getCache() {
		return this.cache;
	}
}
