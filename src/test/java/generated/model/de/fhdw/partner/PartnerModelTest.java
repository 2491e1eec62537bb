/*
 * Checks the partner model through the framework's store. Each test builds objects, sets fields or
 * fills collections, then asserts what getters, lookups and iteration give back. Many tests read
 * through a second instance built from a stored object. All tests share the one process-wide
 * TransactionContext and UserObject's id counter, so none compares ids. findByName uses names that
 * no other test creates.
 */
package generated.model.de.fhdw.partner;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import de.fhdw.wtf.context.model.Int;
import de.fhdw.wtf.context.model.Str;
import de.fhdw.wtf.context.model.collections.MutableList;
import de.fhdw.wtf.context.model.collections.MutableMap;
import de.fhdw.wtf.context.model.collections.PersistentList;
import de.fhdw.wtf.context.model.collections.PersistentMap;
import de.fhdw.wtf.persistence.meta.IntegerValue;
import de.fhdw.wtf.persistence.meta.StringValue;
import de.fhdw.wtf.persistence.meta.UserObject;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import org.junit.jupiter.api.Test;

class PartnerModelTest {

	private static Str str(final String text) {
		return new Str(new StringValue(text));
	}

	private static Int num(final long number) {
		return new Int(new IntegerValue(number));
	}

	/**
	 * Copies any Iterable into a List so results can be compared with List.of or toString. A
	 * PersistentList is read from the store at the moment of the copy.
	 */
	private static <T> List<T> list(final Iterable<T> elements) {
		final List<T> list = new ArrayList<>();
		elements.forEach(list::add);
		return list;
	}

	// 1. Person

	@Test
	void personIsNamedRenamedAndHoused() {
		final NatuerlichePerson person = new NatuerlichePerson(str("Anna Schmidt"));
		final Haus haus = new Haus(str("12a"));
		person.setWohnhaft(haus);
		person.setName(str("Anna Meyer"));
		assertEquals("Anna Meyer", person.getName().toString());
		// A person's toString is expected to give just its name.
		assertEquals("Anna Meyer", person.toString());
		// The getter must hand back the very Haus that was set.
		assertSame(haus, person.getWohnhaft());
	}

	// 2. Channels

	@Test
	void channelsAreListedWithTheirText() {
		final NatuerlichePerson person = new NatuerlichePerson(str("Kai Brandt"));
		person.getKanal().insert(new Telefon(num(5551234)));
		person.getKanal().insert(new Postfach(str("Hannover"), num(4711)));
		// Insertion order is kept, and a Postfach is expected to print as number, then city.
		assertEquals("[5551234, 4711 Hannover]", list(person.getKanal()).toString());
	}

	// 3. Read back from the store

	@Test
	void personReadBackShowsTheStoredValues() {
		final NatuerlichePerson person = new NatuerlichePerson(str("Lea Vogt"));
		final Haus haus = new Haus(str("3"));
		person.setWohnhaft(haus);
		person.getKanal().insert(new Telefon(num(5550001)));
		person.setName(str("Lea Roth"));
		// Built from the stored object only, so the assertions below pass only if the values
		// reached the store. The rename after the house and phone checks that the later value
		// wins.
		final NatuerlichePerson loaded = new NatuerlichePerson(person.getObject());
		assertEquals("Lea Roth", loaded.toString());
		// Expects the very haus instance, not a new one rebuilt from its stored object.
		assertSame(haus, loaded.getWohnhaft());
		assertEquals("3", loaded.getWohnhaft().getHausNummer().toString());
		assertEquals("[5550001]", list(loaded.getKanal()).toString());
	}

	@Test
	void channelsReadBackShowTheStoredValues() {
		// The inner objects are read back right after construction, so their values must be stored
		// by the time each constructor returns.
		assertEquals("5550002", new Telefon(new Telefon(num(5550002)).getObject()).getNr().toString());
		assertEquals("12 Bielefeld", new Postfach(new Postfach(str("Bielefeld"), num(12)).getObject()).toString());
	}

	@Test
	void persistentCollectionsReadBackHoldTheSameElements() {
		final Telefon telefon = new Telefon(num(5550003));
		final PersistentList<Telefon> telefone = new PersistentList<>();
		telefone.insert(telefon);
		final PersistentMap<Telefon, Telefon> map = new PersistentMap<>();
		map.put(telefon, telefon);
		// PersistentList walks positions 0, 1 and so on until the first empty one, and
		// PersistentMap looks up the key's id. Each hit is loaded from the cache, so the same
		// telefon instance comes back.
		assertEquals(List.of(telefon), list(new PersistentList<Telefon>(telefone.getObject())));
		assertSame(telefon, new PersistentMap<Telefon, Telefon>(map.getObject()).get(telefon));
	}

	@Test
	void loadedFieldWithNothingStoredFailsAndInventsNoValue() {
		// A fresh UserObject has no links, so these getters are expected to throw
		// NoSuchElementException rather than return null or a made-up value.
		assertThrows(NoSuchElementException.class, () -> new Telefon(new UserObject(Telefon.class)).getNr());
		assertThrows(NoSuchElementException.class, () -> new Postfach(new UserObject(Postfach.class)).toString());
		assertThrows(NoSuchElementException.class, () -> new NatuerlichePerson(new UserObject(NatuerlichePerson.class)).getName());
	}

	@Test
	void loadedPersonWithoutHouseHasNoneAndWithoutListGetsOneEmptyStoredList() {
		// Nothing is stored under this object. A missing reference reads as null. The list field
		// is expected to be made once and stored, so a second instance over the same object gets
		// that same list.
		final UserObject stored = new UserObject(NatuerlichePerson.class);
		final NatuerlichePerson person = new NatuerlichePerson(stored);
		assertNull(person.getWohnhaft());
		assertFalse(person.getKanal().iterator().hasNext());
		assertSame(person.getKanal(), new NatuerlichePerson(stored).getKanal());
	}

	// 4. findByName

	@Test
	void findByNameFindsEveryPersonWithTheNameNow() {
		final NatuerlichePerson first = new NatuerlichePerson(str("Finn Lange"));
		final NatuerlichePerson second = new NatuerlichePerson(str("Finn Lange"));
		new NatuerlichePerson(str("Finn Kurz"));
		// Expected in creation order, which is the cache's order. Finn Kurz is left out because
		// the whole name must match.
		assertEquals(List.of(first, second), list(NatuerlichePerson.findByName(str("Finn Lange"))));
		// After the rename the person moves to the new name at once, because findByName reads
		// current names on each call.
		first.setName(str("Finn Neu"));
		assertEquals(List.of(second), list(NatuerlichePerson.findByName(str("Finn Lange"))));
		assertEquals(List.of(first), list(NatuerlichePerson.findByName(str("Finn Neu"))));
		assertFalse(NatuerlichePerson.findByName(str("Niemand Hier")).iterator().hasNext());
	}

	// 5. Telefonbuch

	@Test
	void telefonbuchFindsThePersonOfEachPhone() {
		final Telefonbuch buch = new Telefonbuch();
		final Telefon telefon1 = new Telefon(num(5551001));
		final Telefon telefon2 = new Telefon(num(5551002));
		final NatuerlichePerson person1 = new NatuerlichePerson(str("Ida Kern"));
		final NatuerlichePerson person2 = new NatuerlichePerson(str("Jan Kern"));
		buch.getEintraege().put(telefon1, person1);
		buch.getEintraege().put(telefon2, person2);
		assertSame(person1, buch.getEintraege().get(telefon1));
		// Both the book and the key are rebuilt from stored objects, yet person2 is still found
		// because keys match by stored object.
		assertSame(person2, new Telefonbuch(buch.getObject()).getEintraege().get(new Telefon(telefon2.getObject())));
		// A phone that was never put gives null, not an exception.
		assertNull(buch.getEintraege().get(new Telefon(num(5551003))));
	}

	// 6. TelefonbuchMitPersonAlsKey

	@Test
	void telefonbuchMitPersonAlsKeyListsThePhonesOfAPerson() {
		final TelefonbuchMitPersonAlsKey buch = new TelefonbuchMitPersonAlsKey();
		final NatuerlichePerson person = new NatuerlichePerson(str("Ole Baum"));
		final MutableList<Telefon> telefone = new PersistentList<>();
		telefone.insert(new Telefon(num(5552001)));
		telefone.insert(new Telefon(num(5552002)));
		buch.getEintraege().put(person, telefone);
		assertEquals("[5552001, 5552002]", list(buch.getEintraege().get(person)).toString());
	}

	// 7. Telefonbuecher

	@Test
	void telefonbuecherListEachPhoneBookOnce() {
		final Telefonbuecher buecher = new Telefonbuecher();
		// buch1 comes from a TelefonbuchMitPersonAlsKey and buch2 is a bare PersistentMap. Adding
		// buch1 again must not list it twice.
		final MutableMap<NatuerlichePerson, MutableList<Telefon>> buch1 = new TelefonbuchMitPersonAlsKey().getEintraege();
		final MutableMap<NatuerlichePerson, MutableList<Telefon>> buch2 = new PersistentMap<>();
		buecher.addTelefonbuch(buch1);
		buecher.addTelefonbuch(buch2);
		buecher.addTelefonbuch(buch1);
		// The list comparison uses the maps' equals, which AnyType and the shown maps inherit from
		// Object, so the same instances must come back.
		assertEquals(List.of(buch1, buch2), list(buecher.getTelefonbuecher()));
	}

	// 8. GlobalTelefonbuch

	@Test
	void globalTelefonbuchListsTheMapsOfEachCity() {
		final GlobalTelefonbuch global = new GlobalTelefonbuch();
		final City hannover = new City(str("Hannover"));
		final City bielefeld = new City(str("Bielefeld"));
		final Telefonbuch buch1 = new Telefonbuch();
		final Telefonbuch buch2 = new Telefonbuch();
		global.addTelefonbuchToCity(hannover, buch1);
		global.addTelefonbuchToCity(hannover, buch2);
		global.addTelefonbuchToCity(bielefeld, buch1);
		// Unlike Telefonbuecher, adding the same book twice to one city is expected to list it
		// twice.
		global.addTelefonbuchToCity(bielefeld, buch1);
		assertEquals(List.of(buch1.getEintraege(), buch2.getEintraege()), list(global.getTelefonbuchMapsPerCity().get(hannover)));
		assertEquals(List.of(buch1.getEintraege(), buch1.getEintraege()), list(global.getTelefonbuchMapsPerCity().get(bielefeld)));
		// A new City with the same name is a different stored object, so the lookup finds nothing.
		assertNull(global.getTelefonbuchMapsPerCity().get(new City(str("Hannover"))));
	}

	// 9. IBAN_Finder

	@Test
	void ibanFinderFindsAccountsAcrossLevelsAndNullForWhatItNeverSaw() {
		final IBAN_Finder finder = new IBAN_Finder();
		final Country country = new Country(str("DE"));
		final Bankidentifier bank = new Bankidentifier(num(25050180));
		final AccountNumber number1 = new AccountNumber(num(1001));
		final AccountNumber number2 = new AccountNumber(num(1002));
		final Account account1 = new Account();
		final Account account2 = new Account();
		final Account account3 = new Account();
		final Country otherCountry = new Country(str("AT"));
		final Bankidentifier otherBank = new Bankidentifier(num(20111));
		// account3 sits at two paths that each differ from account1's path at one level, bank or
		// country. So every level has to take part in the lookup.
		finder.addAccount(country, bank, number1, account1);
		finder.addAccount(country, bank, number2, account2);
		finder.addAccount(country, otherBank, number1, account3);
		finder.addAccount(otherCountry, bank, number1, account3);
		assertSame(account1, finder.findAccount(country, bank, number1));
		assertSame(account2, finder.findAccount(country, bank, number2));
		assertSame(account3, finder.findAccount(country, otherBank, number1));
		assertSame(account3, finder.findAccount(otherCountry, bank, number1));
		// Re-adding at an existing path replaces the account, and a finder rebuilt from its stored
		// object sees the replacement.
		finder.addAccount(country, bank, number1, account3);
		assertSame(account3, new IBAN_Finder(finder.getObject()).findAccount(country, bank, number1));
		// A second Country with the same code is a different key, so countries match by instance,
		// not by code.
		assertNull(finder.findAccount(new Country(str("DE")), bank, number1));
		// These two paths miss at different levels. otherCountry has no otherBank, and under
		// otherCountry's bank only number1 was added.
		assertNull(finder.findAccount(otherCountry, otherBank, number1));
		assertNull(finder.findAccount(otherCountry, bank, number2));
	}

	// 10. PersonGroups

	@Test
	void personGroupsListTheAddedGroups() {
		final PersonGroups groups = new PersonGroups();
		final MutableList<NatuerlichePerson> group1 = new PersistentList<>();
		group1.insert(new NatuerlichePerson(str("Pia Stein")));
		// group2 is a plain in-memory MutableList. It is still expected back from a rebuilt
		// PersonGroups, since it was cached under its id when it was made.
		final MutableList<NatuerlichePerson> group2 = new MutableList<>();
		groups.addPersonGroup(group1);
		groups.addPersonGroup(group2);
		// Equality is by instance here too, because the lists keep Object's equals.
		assertEquals(List.of(group1, group2), list(new PersonGroups(groups.getObject()).getPersonGroups()));
	}
}
