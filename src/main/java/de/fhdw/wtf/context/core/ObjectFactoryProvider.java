/*
 * Turns a stored object back into a live instance by calling the public UserObject constructor of
 * its recorded class. It is one shared instance, and in this code PersistentMap.load calls it.
 */
package de.fhdw.wtf.context.core;

import de.fhdw.wtf.context.exception.FrameworkException;
import de.fhdw.wtf.context.model.AnyType;
import de.fhdw.wtf.persistence.meta.UserObject;

/**
 * Builds a stored object back as its class, through that class's UserObject constructor.
 */
public final class ObjectFactoryProvider {

	private static final ObjectFactoryProvider INSTANCE = new ObjectFactoryProvider();

	private ObjectFactoryProvider() {
	}

	public static ObjectFactoryProvider instance() {
		return INSTANCE;
	}

	public AnyType createObject(final UserObject object) {
		try {
			// A missing, inaccessible or throwing constructor surfaces as a FrameworkException.
			return (AnyType) object.getType().getConstructor(UserObject.class).newInstance(object);
		} catch (final ReflectiveOperationException e) {
			throw new FrameworkException("Object creation error : " + e.getMessage());
		}
	}
}
