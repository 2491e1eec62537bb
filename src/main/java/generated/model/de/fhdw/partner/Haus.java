/*
 * Holds a house number as a Str, settable through a constructor or setter.
 */
package generated.model.de.fhdw.partner;

import de.fhdw.wtf.context.model.AnyType;
import de.fhdw.wtf.context.model.Str;
import de.fhdw.wtf.persistence.meta.UserObject;

//START DISABLE FormatCode
public class Haus extends AnyType{

	private Str hausNummer;
	
	public Str getHausNummer() {
		return this.hausNummer;
	}
	
	public void setHausNummer(Str hausNummer) {
		this.hausNummer = hausNummer;
	}
	
	public Haus(Str hausNummer) {
		this.hausNummer = hausNummer;
	}

	/**
	 * Unlike the Str constructor, this one does not assign hausNummer.
	 */
	public Haus(UserObject object) {
		super(object);
	}

}
//END DISABLE FormatCode
