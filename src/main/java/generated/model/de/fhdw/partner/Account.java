/*
 * Fieldless model type, built empty or around a persisted UserObject handed to the superclass.
 */
package generated.model.de.fhdw.partner;

import de.fhdw.wtf.context.model.AnyType;
import de.fhdw.wtf.persistence.meta.UserObject;

public class Account extends AnyType {

	public Account(final UserObject userObject) {
		super(userObject);
	}
	
	public Account(){
		
	}
}
