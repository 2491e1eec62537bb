package de.fhdw.wtf.context.model;

import de.fhdw.wtf.context.core.TransactionManager;
import de.fhdw.wtf.persistence.meta.UserObject;

import java.util.Collection;
import java.util.HashSet;

/**
 * Base of every model class and collection. A new object gets a new stored object and is cached
 * under its id from its construction on, so loads of that id return this live instance.
 */
public abstract class AnyType {

	/** The keys of the fields that are loaded or written in this instance. */
	final Collection<String> valid = new HashSet<>();

	/**
	 * Package-private and not final so the aspect can replace a collection's stored object.
	 */
	UserObject object;

	public AnyType() {
		this.object = new UserObject(this.getClass());
		// Cached under the new id at once, so later loads of that id return this instance.
		TransactionManager.getContext().getCache().put(this.object.getId(), this);
	}

	/**
	 * Not cached here; PersistentMap.load caches the instances it builds.
	 */
	public AnyType(final UserObject object) {
		this.object = object;
	}

	public UserObject getObject() {
		return this.object;
	}
}
