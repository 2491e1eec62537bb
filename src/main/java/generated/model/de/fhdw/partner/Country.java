/*
 * Holds one Str as a country name, set directly or restored from a persisted UserObject.
 */
package generated.model.de.fhdw.partner;

import de.fhdw.wtf.context.model.AnyType;
import de.fhdw.wtf.context.model.Str;
import de.fhdw.wtf.persistence.meta.UserObject;

public class Country extends AnyType {

	private Str name;

	public Country(final Str name) {

		this.name = name;
	}

	/**
	 * Only the superclass receives the UserObject; name is not assigned here.
	 */
	public Country(UserObject userObject) {
		super(userObject);
	}

	public Str getName() {
		return this.name;
	}
}
