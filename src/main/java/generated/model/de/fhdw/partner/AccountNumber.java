/*
 * Holds one Int as an account number, set directly or restored from a persisted UserObject.
 */
package generated.model.de.fhdw.partner;

import de.fhdw.wtf.context.model.AnyType;
import de.fhdw.wtf.context.model.Int;
import de.fhdw.wtf.persistence.meta.UserObject;

public class AccountNumber extends AnyType {
	
	private Int id;

	public AccountNumber(final Int id) {

		this.id = id;
	}

	/**
	 * Only the superclass receives the UserObject; id is not assigned here.
	 */
	public AccountNumber(UserObject userObject) {
		super(userObject);
	}
	
	public Int getNumber() {	
		return this.id;
	}
}
