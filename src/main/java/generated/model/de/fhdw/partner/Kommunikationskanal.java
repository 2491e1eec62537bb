package generated.model.de.fhdw.partner;

import de.fhdw.wtf.context.model.AnyType;
import de.fhdw.wtf.persistence.meta.UserObject;

/**
 * Abstract base for communication channels; adds only the two constructors required by AnyType.
 */
public abstract class Kommunikationskanal extends AnyType{
	// Standard-Konstruktor
	public Kommunikationskanal(){};
	
	// Konstruktor fuer persistente Objekte. Setzt das UserObject
	public Kommunikationskanal(UserObject userObject){
		super(userObject);
	}

}
