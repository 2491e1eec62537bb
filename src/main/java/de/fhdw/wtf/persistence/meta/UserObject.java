package de.fhdw.wtf.persistence.meta;

/**
 * The stored form of one model object: a unique id and the class to build it back as.
 */
public class UserObject {

	private static long lastId;

	private final long id;

	private final Class<?> type;

	public UserObject(final Class<?> type) {
		// Ids start at 1 and rise by one per new object for the life of the process. Equality is
		// identity.
		this.id = ++lastId;
		this.type = type;
	}

	public long getId() {
		return this.id;
	}

	public Class<?> getType() {
		return this.type;
	}
}
