/*
 * Runs ten numbered steps against the partner model and prints each result with its step number.
 * Later steps reuse objects from earlier ones. Anna's phone from step 2 keys the books of steps 5,
 * 6 and 8. The persons made in steps 1 and 4 fill the groups of step 10. Everything shares the one
 * TransactionContext held by TransactionManager, so the order of the steps matters. The str and
 * num helpers wrap raw text and numbers into the Str and Int values that model constructors and
 * setters take.
 */
package de.fhdw.partner;

import de.fhdw.wtf.context.model.Int;
import de.fhdw.wtf.context.model.Str;
import de.fhdw.wtf.context.model.collections.MutableList;
import de.fhdw.wtf.context.model.collections.MutableMap;
import de.fhdw.wtf.context.model.collections.PersistentList;
import de.fhdw.wtf.context.model.collections.PersistentMap;
import de.fhdw.wtf.persistence.meta.IntegerValue;
import de.fhdw.wtf.persistence.meta.StringValue;
import generated.model.de.fhdw.partner.Account;
import generated.model.de.fhdw.partner.AccountNumber;
import generated.model.de.fhdw.partner.Bankidentifier;
import generated.model.de.fhdw.partner.City;
import generated.model.de.fhdw.partner.Country;
import generated.model.de.fhdw.partner.GlobalTelefonbuch;
import generated.model.de.fhdw.partner.Haus;
import generated.model.de.fhdw.partner.IBAN_Finder;
import generated.model.de.fhdw.partner.Kommunikationskanal;
import generated.model.de.fhdw.partner.NatuerlichePerson;
import generated.model.de.fhdw.partner.PersonGroups;
import generated.model.de.fhdw.partner.Postfach;
import generated.model.de.fhdw.partner.Telefon;
import generated.model.de.fhdw.partner.Telefonbuch;
import generated.model.de.fhdw.partner.TelefonbuchMitPersonAlsKey;
import generated.model.de.fhdw.partner.Telefonbuecher;

/**
 * Does the host's part: builds the model through its persistence and prints what each job gives
 * back.
 */
public final class Example {

	private Example() {
	}

	public static void main(final String[] args) {
		// 1. A person with a house, renamed.
		final NatuerlichePerson anna = new NatuerlichePerson(str("Anna Schmidt"));
		anna.setWohnhaft(new Haus(str("12a")));
		// The rename comes after the house is set, so step 3 can show that the later name is the
		// one read back.
		anna.setName(str("Anna Meyer"));
		System.out.println("1. person: " + anna + ", house " + anna.getWohnhaft().getHausNummer());

		// 2. Its communication channels.
		final Telefon annasTelefon = new Telefon(num(5551234));
		anna.getKanal().insert(annasTelefon);
		anna.getKanal().insert(new Postfach(str("Hannover"), num(4711)));
		for (final Kommunikationskanal kanal : anna.getKanal()) {
			System.out.println("2. channel: " + kanal);
		}

		// 3. The same person read back from its stored object.
		final NatuerlichePerson loaded = new NatuerlichePerson(anna.getObject());
		System.out.print("3. read back: " + loaded.getName() + ", house " + loaded.getWohnhaft().getHausNummer() + ", channels");
		for (final Kommunikationskanal kanal : loaded.getKanal()) {
			System.out.print(" [" + kanal + "]");
		}
		System.out.println();

		// 4. Finding persons by name.
		final NatuerlichePerson bernd = new NatuerlichePerson(str("Bernd Wolf"));
		// berndToo has a house and bernd has none, which is why the print below checks getWohnhaft
		// for null.
		final NatuerlichePerson berndToo = new NatuerlichePerson(str("Bernd Wolf"));
		berndToo.setWohnhaft(new Haus(str("7")));
		// The test for findByName expects hits in creation order, so bernd is printed before
		// berndToo.
		for (final NatuerlichePerson found : NatuerlichePerson.findByName(str("Bernd Wolf"))) {
			System.out.println("4. found Bernd Wolf: " + found + ", house " + (found.getWohnhaft() == null ? "none" : found.getWohnhaft().getHausNummer()));
		}
		// No person of that name was ever made, so the result is empty and this prints false.
		System.out.println("4. anyone named Carla Bach: " + NatuerlichePerson.findByName(str("Carla Bach")).iterator().hasNext());

		// 5. A phone book from phone to person.
		final Telefonbuch telefonbuch = new Telefonbuch();
		final Telefon berndsTelefon = new Telefon(num(5559876));
		// The test for Telefonbuch expects a lookup to succeed even with another Telefon built
		// from the same stored object. A phone that was never put gives null.
		telefonbuch.getEintraege().put(annasTelefon, anna);
		telefonbuch.getEintraege().put(berndsTelefon, bernd);
		System.out.println("5. " + annasTelefon + " belongs to " + telefonbuch.getEintraege().get(annasTelefon)
				+ ", " + berndsTelefon + " to " + telefonbuch.getEintraege().get(berndsTelefon));

		// 6. A phone book from person to phones.
		final TelefonbuchMitPersonAlsKey personenbuch = new TelefonbuchMitPersonAlsKey();
		// A PersistentList stores each inserted phone under its own stored object at the next free
		// position, here 0 and then 1. The map below therefore gets a list holding both phones.
		final MutableList<Telefon> annasTelefone = new PersistentList<>();
		annasTelefone.insert(annasTelefon);
		annasTelefone.insert(new Telefon(num(5550000)));
		personenbuch.getEintraege().put(anna, annasTelefone);
		System.out.print("6. phones of " + anna + ":");
		for (final Telefon telefon : personenbuch.getEintraege().get(anna)) {
			System.out.print(" " + telefon);
		}
		System.out.println();

		// 7. Phone books, one of them added twice.
		final Telefonbuecher telefonbuecher = new Telefonbuecher();
		// Bernd's book is a bare PersistentMap, built outside any TelefonbuchMitPersonAlsKey, yet
		// addTelefonbuch takes it because it has the same map type.
		final MutableMap<NatuerlichePerson, MutableList<Telefon>> berndsBuch = new PersistentMap<>();
		final MutableList<Telefon> berndsTelefone = new PersistentList<>();
		berndsTelefone.insert(berndsTelefon);
		berndsBuch.put(bernd, berndsTelefone);
		telefonbuecher.addTelefonbuch(personenbuch.getEintraege());
		telefonbuecher.addTelefonbuch(berndsBuch);
		// personenbuch's map is added a second time. telefonbuecherListEachPhoneBookOnce expects
		// it to be listed once, so the loop prints two lines: one where only Anna is found and one
		// where only Bernd is.
		telefonbuecher.addTelefonbuch(personenbuch.getEintraege());
		for (final MutableMap<NatuerlichePerson, MutableList<Telefon>> buch : telefonbuecher.getTelefonbuecher()) {
			System.out.println("7. phone book: Anna " + (buch.get(anna) != null) + ", Bernd " + (buch.get(bernd) != null));
		}

		// 8. Phone books per city.
		final GlobalTelefonbuch global = new GlobalTelefonbuch();
		final City hannover = new City(str("Hannover"));
		final City bielefeld = new City(str("Bielefeld"));
		final Telefonbuch bielefelderBuch = new Telefonbuch();
		// This book maps bernd's phone to berndToo, while telefonbuch maps it to bernd. Both print
		// as Bernd Wolf because a person's toString gives its name.
		bielefelderBuch.getEintraege().put(berndsTelefon, berndToo);
		global.addTelefonbuchToCity(hannover, telefonbuch);
		// Hannover gets two books and Bielefeld gets one, which it shares with Hannover. The loop
		// below prints one line per book of each city, three in all, with null for a phone a book
		// lacks.
		global.addTelefonbuchToCity(hannover, bielefelderBuch);
		global.addTelefonbuchToCity(bielefeld, bielefelderBuch);
		for (final City city : new City[] {hannover, bielefeld}) {
			// Lookup is by the very City instance that was added, since a new City with the same
			// name finds nothing. The loop therefore reuses hannover and bielefeld.
			for (final MutableMap<Telefon, NatuerlichePerson> map : global.getTelefonbuchMapsPerCity().get(city)) {
				System.out.println("8. " + city.getName() + ": " + annasTelefon + " belongs to " + map.get(annasTelefon) + ", "
						+ berndsTelefon + " to " + map.get(berndsTelefon));
			}
		}

		// 9. Accounts by country, bank and number.
		final IBAN_Finder finder = new IBAN_Finder();
		final Country deutschland = new Country(str("DE"));
		final Country oesterreich = new Country(str("AT"));
		final Bankidentifier sparkasse = new Bankidentifier(num(25050180));
		final Bankidentifier erste = new Bankidentifier(num(20111));
		final AccountNumber nummer1 = new AccountNumber(num(1001));
		final AccountNumber nummer2 = new AccountNumber(num(1002));
		final Account konto1 = new Account();
		final Account konto2 = new Account();
		final Account konto3 = new Account();
		// Account number 1001 is also filed under another country and bank, so picking konto1 or
		// konto3 needs all three keys.
		finder.addAccount(deutschland, sparkasse, nummer1, konto1);
		finder.addAccount(deutschland, sparkasse, nummer2, konto2);
		finder.addAccount(oesterreich, erste, nummer1, konto3);
		// The == check prints true only when findAccount returns the same Account instance that
		// was added.
		System.out.println("9. DE " + sparkasse.getNumber() + " " + nummer1.getNumber() + " is account 1: "
				+ (finder.findAccount(deutschland, sparkasse, nummer1) == konto1));
		System.out.println("9. DE " + sparkasse.getNumber() + " " + nummer2.getNumber() + " is account 2: "
				+ (finder.findAccount(deutschland, sparkasse, nummer2) == konto2));
		System.out.println("9. AT " + erste.getNumber() + " " + nummer1.getNumber() + " is account 3: "
				+ (finder.findAccount(oesterreich, erste, nummer1) == konto3));
		// This bank was never added, so findAccount finds nothing and the line prints null.
		final Bankidentifier unbekannt = new Bankidentifier(num(10000000));
		System.out.println("9. DE " + unbekannt.getNumber() + " " + nummer1.getNumber() + ": " + finder.findAccount(deutschland, unbekannt, nummer1));

		// 10. Person groups.
		final PersonGroups groups = new PersonGroups();
		final MutableList<NatuerlichePerson> familie = new PersistentList<>();
		familie.insert(anna);
		familie.insert(bernd);
		final MutableList<NatuerlichePerson> verein = new PersistentList<>();
		verein.insert(berndToo);
		// The groups test expects the groups back in the order added. Here that gives Anna Meyer
		// and Bernd Wolf first, then Bernd Wolf.
		groups.addPersonGroup(familie);
		groups.addPersonGroup(verein);
		for (final MutableList<NatuerlichePerson> group : groups.getPersonGroups()) {
			System.out.print("10. group:");
			for (final NatuerlichePerson member : group) {
				System.out.print(" " + member);
			}
			System.out.println();
		}
	}

	/**
	 * Wraps text as a Str over a StringValue, the form the store keeps for text fields.
	 */
	private static Str str(final String text) {
		return new Str(new StringValue(text));
	}

	/**
	 * Wraps a number as an Int over an IntegerValue, which holds a long.
	 */
	private static Int num(final long number) {
		return new Int(new IntegerValue(number));
	}
}
