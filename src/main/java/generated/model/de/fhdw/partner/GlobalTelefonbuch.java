/*
 * Groups phone book entries by city: each City maps to a list of Telefon-to-NatuerlichePerson
 * maps, and addTelefonbuchToCity appends one map per call. The no-argument constructor creates the
 * empty outer map. The UserObject constructor does not assign it.
 */
package generated.model.de.fhdw.partner;

import de.fhdw.wtf.context.model.AnyType;
import de.fhdw.wtf.context.model.collections.MutableList;
import de.fhdw.wtf.context.model.collections.MutableMap;
import de.fhdw.wtf.persistence.meta.UserObject;

public class GlobalTelefonbuch extends AnyType{
	private MutableMap<City, MutableList<MutableMap<Telefon, NatuerlichePerson>>> telefonbuchMapsPerCity;
	
	public MutableMap<City, MutableList<MutableMap<Telefon, NatuerlichePerson>>> getTelefonbuchMapsPerCity() {
		return this.telefonbuchMapsPerCity;
	}

	/**
	 * On the first call for a city, this creates the list and registers it under that city. Later
	 * calls append to the existing list, so adding the same Telefonbuch twice stores its entries
	 * map twice.
	 */
	public void addTelefonbuchToCity(City city, Telefonbuch telefonbuch) {
		MutableList<MutableMap<Telefon, NatuerlichePerson>> mutableList = this.telefonbuchMapsPerCity.get(city);
		if (mutableList == null) {
			mutableList = new MutableList<>();
			mutableList.insert(telefonbuch.getEintraege());
			this.telefonbuchMapsPerCity.put(city, mutableList);
		} else {
			mutableList.insert(telefonbuch.getEintraege());
		}
	}
	
	public GlobalTelefonbuch() {
		super();
		this.telefonbuchMapsPerCity = new MutableMap<City, MutableList<MutableMap<Telefon, NatuerlichePerson>>>();
	}

	public GlobalTelefonbuch(final UserObject object) {
		super(object);
	}
}
