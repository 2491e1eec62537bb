/*
 * Keeps a persistent three-level index from Country to Bankidentifier to AccountNumber to Account,
 * with a lookup and an insert operation. Every read of the accountTree field goes through one of
 * three advice methods, which share the same logic. If the field's name is already in the object's
 * valid-field set, the advice returns the field as it is. Otherwise it loads the map from the
 * current transaction context, creating and storing an empty PersistentMap when none is recorded.
 * It then reuses a cached instance by id, writes the map into the field reflectively and marks the
 * field valid. The static join-point descriptors built at class load give each advice the field
 * signature it reads the field name from.
 */
package generated.model.de.fhdw.partner;

import de.fhdw.wtf.context.core.ObjectFactoryProvider;
import de.fhdw.wtf.context.core.TransactionManager;
import de.fhdw.wtf.context.exception.FrameworkException;
import de.fhdw.wtf.context.model.AnyType;
import de.fhdw.wtf.context.model.AnyTypeDbAspect;
import de.fhdw.wtf.context.model.collections.MutableMap;
import de.fhdw.wtf.context.model.collections.PersistentMap;
import de.fhdw.wtf.persistence.meta.UserObject;
import de.fhdw.wtf.persistence.utils.Tuple;

import java.lang.reflect.Field;
import java.util.Collection;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.reflect.FieldSignature;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

/**
 * Persistent model type whose only state is the nested account map; the tree structure lets
 * addAccount create inner maps on demand and findAccount stop early at the first missing level.
 */
public class IBAN_Finder extends AnyType {

	/**
	 * Outer map keyed by country; its values are bank maps, whose values are account-number maps.
	 * The advice methods below may replace this reference from the transaction context, so code
	 * should read it only through them.
	 */
	private MutableMap<Country, MutableMap<Bankidentifier, MutableMap<AccountNumber, Account>>> accountTree;

	// Standard-Konstruktor
	public IBAN_Finder() {
		// A fresh object gets a new PersistentMap rather than a plain MutableMap, so the tree is
		// backed by a stored object from the start.
		MutableMap<Country, MutableMap<Bankidentifier, MutableMap<AccountNumber, Account>>> temp$accountTree = createAccountTreeAdvice(
				this,
				de.fhdw.wtf.context.model.AnyTypeDbAspect.aspectOf(), null);
		try {
			try {
				// The assignment is wrapped in two nested finally blocks, so both aspect hooks run
				// even if it throws; the inner hook runs first, then the outer one, and each
				// receives the new map and the set join point.
				this.accountTree = temp$accountTree;
			} finally {
				de.fhdw.wtf.context.model.AnyTypeDbAspect
						.aspectOf()
						.ajc$after$de_fhdw_wtf_context_model_AnyTypeDbAspect$4$1ba54c15(
								this, temp$accountTree,
								accountTreeSetPoint);
			}
		} finally {
			de.fhdw.wtf.context.model.AnyTypeDbAspect
					.aspectOf()
					.ajc$after$de_fhdw_wtf_context_model_AnyTypeDbAspect$12$f186a895(
							this, temp$accountTree,
							accountTreeSetPoint);
		}
	}

	// Konstruktor fuer persistente Objekte. Setzt das UserObject
	public IBAN_Finder(UserObject userObject) {
		// Does not assign accountTree. The first read then goes through an advice method, which
		// fills the field from the transaction context unless its name is already marked valid.
		super(userObject);
	}
	
	/**
	 * Walks the three levels in order and returns null as soon as one level has no entry. For
	 * example, looking up a country that was never added ends at the first null check and returns
	 * null, without touching the bank or account maps.
	 */
	public Account findAccount(Country country, Bankidentifier blz, AccountNumber number){
		// The tree is fetched through the advice with accountTreeGetPoint1, which may load it from
		// the transaction context before the first get.
		MutableMap<Country, MutableMap<Bankidentifier, MutableMap<AccountNumber, Account>>> temp$ib$findAccount$accountTree = readAccountTreeAdvice(
				this, this, de.fhdw.wtf.context.model.AnyTypeDbAspect
						.aspectOf(), this, null,
				accountTreeGetPoint1);
		MutableMap<Bankidentifier, MutableMap<AccountNumber, Account>> temp$ib$findAccount$accounts = temp$ib$findAccount$accountTree
				.get(country);
		// When get yields null for an unknown country, the method falls through to return null
		// instead of dereferencing a missing map.
		if (temp$ib$findAccount$accounts!=null) {
			MutableMap<AccountNumber, Account> temp$ib$findAccount$ac = temp$ib$findAccount$accounts
					.get(blz);
			if (temp$ib$findAccount$ac!=null) {
				// May itself be null if the bank exists but the account number does not.
				return temp$ib$findAccount$ac.get(number);
			}
		}
		return null;
	}

	/**
	 * Inserts or overwrites one account, creating missing bank and country maps. Trace on an empty
	 * tree: the country lookup is null, so a new country map and a new bank map are made, the
	 * account is put into the bank map, the bank map into the country map, and the country map
	 * into the tree. A second call with the same country and bank but another number then takes
	 * the branch at the put below, leaving one bank map with two entries.
	 */
	public void addAccount(Country country, Bankidentifier blz,
			AccountNumber number, Account account) {
		// Reads the tree through the add-specific advice with accountTreeGetPoint2.
		MutableMap<Country, MutableMap<Bankidentifier, MutableMap<AccountNumber, Account>>> temp$ib$addAccount$accountTree = readAccountTreeForAddAdvice(
				this,
				this,
				de.fhdw.wtf.context.model.AnyTypeDbAspect.aspectOf(),
				this, 
				null,
				accountTreeGetPoint2);
		MutableMap<Bankidentifier, MutableMap<AccountNumber, Account>> temp$ib$addAccount$accountMap = temp$ib$addAccount$accountTree
				.get(country);
		if (temp$ib$addAccount$accountMap!=null) {
			MutableMap<AccountNumber, Account> temp$ib$addAccount$accounts = temp$ib$addAccount$accountMap
					.get(blz);
			if (temp$ib$addAccount$accounts!=null) {
				// Country and bank both exist; put replaces any account already stored under the
				// same number.
				temp$ib$addAccount$accounts.put(number, account);
			} else {
				// Bank is a new entry
				MutableMap<AccountNumber, Account> temp$ib$addAccount$newAccounts = createBankMapAdvice(
						this,
						de.fhdw.wtf.context.model.AnyTypeDbAspect
								.aspectOf(), null);
				// The inner map is filled before it is attached to the country map; both maps are
				// PersistentMap instances from the advice.
				temp$ib$addAccount$newAccounts.put(number, account);
				temp$ib$addAccount$accountMap.put(blz,
						temp$ib$addAccount$newAccounts);
			}
		} else {
			// Country is a new entry
			MutableMap<Bankidentifier, MutableMap<AccountNumber, Account>> temp$ibAddAccount$accountMap = createCountryMapAdvice(
					this,
					de.fhdw.wtf.context.model.AnyTypeDbAspect
							.aspectOf(), null);
			// Both inner maps for a new country are created as PersistentMap instances, so every
			// level of the tree is persistent.
			MutableMap<AccountNumber, Account> temp$ibAddAccount$accounts = createBankMapInNewCountryAdvice(
					this,
					de.fhdw.wtf.context.model.AnyTypeDbAspect
							.aspectOf(), null);
			temp$ibAddAccount$accounts.put(number, account);
			temp$ibAddAccount$accountMap.put(blz, temp$ibAddAccount$accounts);
			// The tree is read again through a separate advice with accountTreeGetPoint3 just
			// before the put, rather than reusing the reference from the start of the method.
			MutableMap<Country, MutableMap<Bankidentifier, MutableMap<AccountNumber, Account>>> temp$ibAddAccount$accountTree = readAccountTreeForPutAdvice(
					this, this,
					de.fhdw.wtf.context.model.AnyTypeDbAspect.aspectOf(),
					this, null, accountTreeGetPoint3);
			// The country entry is added only after its bank map already holds the account, so the
			// new country map is complete when it is attached to the tree.
			temp$ibAddAccount$accountTree.put(country, temp$ibAddAccount$accountMap);
		}
	}

	private final static MutableMap<Country, MutableMap<Bankidentifier, MutableMap<AccountNumber, Account>>> createAccountTree(
			IBAN_Finder ibFinder) {
		return new MutableMap<Country, MutableMap<Bankidentifier, MutableMap<AccountNumber, Account>>>();
	}

	/**
	 * Field-set join point for accountTree; initJoinPoints assigns it at class load, before any
	 * constructor passes it to the aspect hooks.
	 */
	private static JoinPoint.StaticPart accountTreeSetPoint;

	/**
	 * Ignores its arguments and always returns a new, empty PersistentMap.
	 */
	private final static MutableMap<Country, MutableMap<Bankidentifier, MutableMap<AccountNumber, Account>>> createAccountTreeAdvice(
			IBAN_Finder ib, de.fhdw.wtf.context.model.AnyTypeDbAspect aspect,
			AroundClosure aClosure) {
		return new PersistentMap();
	}

	private static JoinPoint.StaticPart accountTreeGetPoint1;

	private final static MutableMap<Country, MutableMap<Bankidentifier, MutableMap<AccountNumber, Account>>> readAccountTree(
			IBAN_Finder iBAN_Finder, IBAN_Finder ib) {
		return ib.accountTree;
	}

	private static JoinPoint.StaticPart accountTreeGetPoint2;

	/**
	 * Used by findAccount. Fast path: the field name is in the valid set, so the current field
	 * value is returned. Slow path: load or create the stored map, resolve it through the cache,
	 * store it in the field, and mark the field valid so the next call takes the fast path.
	 */
	private final static MutableMap<Country, MutableMap<Bankidentifier, MutableMap<AccountNumber, Account>>> readAccountTreeAdvice(
			IBAN_Finder ib, IBAN_Finder ibfinder,
			de.fhdw.wtf.context.model.AnyTypeDbAspect aspect,
			final AnyType thisFinder, AroundClosure aClosure,
			JoinPoint.StaticPart jPoint) {
		// The join point must describe a field; its signature supplies both the name used as a key
		// and the Field object set reflectively below.
		FieldSignature fSignature = (FieldSignature) jPoint.getSignature();
		// The aspect reduces the signature text to the field name; this name keys both the
		// valid-field set and the transaction-context lookup.
		String fieldName = AnyTypeDbAspect
				.ajc$inlineAccessMethod$de_fhdw_wtf_context_model_AnyTypeDbAspect$de_fhdw_wtf_context_model_AnyTypeDbAspect$stripSignature(aspect, fSignature
						.toString());
		Collection<String> validFields = AnyTypeDbAspect
				.ajc$interFieldGetDispatch$de_fhdw_wtf_context_model_AnyTypeDbAspect$de_fhdw_wtf_context_model_AnyType$valid(thisFinder);
		
		if (validFields.contains(fieldName)){
			return readAccountTree(ib, (IBAN_Finder) thisFinder);
		}else{
	
			// Asks the transaction context for the values stored on this object's UserObject under
			// the field name.
			Collection<Tuple<String, UserObject>> result = TransactionManager.getContext().get(thisFinder.getObject(), fieldName);
			// With no stored value, an empty PersistentMap is recorded for the field and the query
			// is repeated, so the result is non-empty when the first element is taken below.
			if (result.isEmpty()) {
				MutableMap<Country, MutableMap<Bankidentifier, MutableMap<AccountNumber, Account>>> temp = new PersistentMap<Country, MutableMap<Bankidentifier, MutableMap<AccountNumber,Account>>>();
				TransactionManager.getContext().set(thisFinder.getObject(), fieldName, temp.getObject());
				result = TransactionManager.getContext().get(thisFinder.getObject(), fieldName);
			}
			
			// Only the first tuple is used; its second element is the UserObject of the stored
			// map.
			UserObject uo = result.iterator().next().getSecond();
			// The context cache is keyed by the UserObject id, so repeated loads of the same
			// stored map within one context return the same in-memory instance.
			MutableMap<Country, MutableMap<Bankidentifier, MutableMap<AccountNumber, Account>>> atree = (MutableMap<Country, MutableMap<Bankidentifier, MutableMap<AccountNumber, Account>>>) TransactionManager
					.getContext().getCache().get(uo.getId());
				
				// On a cache miss the object factory builds the map from the UserObject, and the
				// map is cached under the same id for later reads.
				if (atree == null) {
					atree = (MutableMap<Country, MutableMap<Bankidentifier, MutableMap<AccountNumber, Account>>>) ObjectFactoryProvider.instance().createObject(uo);
					TransactionManager.getContext().getCache().put(uo.getId(),
							atree);
				}
				// Binds the map to its UserObject, whether it came from the cache or the factory.
				AnyTypeDbAspect.ajc$inlineAccessMethod$de_fhdw_wtf_context_model_AnyTypeDbAspect$de_fhdw_wtf_context_model_collections_MutableMap$setObject(
						atree, uo);
				Field field = fSignature.getField();
				// accountTree is private, and setAccessible lets the reflective set proceed.
				field.setAccessible(true);
				try {
					field.set(thisFinder, atree);
					// Marking the field valid only after the set succeeds means a failed set
					// leaves the slow path in place for the next read.
					AnyTypeDbAspect.ajc$interFieldGetDispatch$de_fhdw_wtf_context_model_AnyTypeDbAspect$de_fhdw_wtf_context_model_AnyType$valid(thisFinder).add(fieldName);
				} catch (IllegalAccessException e) {
					// The checked IllegalAccessException is rethrown as FrameworkException with
					// the message prefixed by "Field access error : ".
					throw new FrameworkException("Field access error" + " : "
							+ e.getMessage());	
				}
			return atree;
		}
	}

	private static JoinPoint.StaticPart accountTreeGetPoint3;

	private final static MutableMap<Country, MutableMap<Bankidentifier, MutableMap<AccountNumber, Account>>> readAccountTreeForAdd(
			IBAN_Finder iBAN_Finder, IBAN_Finder ib) {
		return ib.accountTree;
	}

	/**
	 * Same load-or-return logic as readAccountTreeAdvice; addAccount uses it with
	 * accountTreeGetPoint2 for its first read of the tree.
	 */
	private final static MutableMap<Country, MutableMap<Bankidentifier, MutableMap<AccountNumber, Account>>> readAccountTreeForAddAdvice(
			IBAN_Finder ib, IBAN_Finder ibfinder,
			de.fhdw.wtf.context.model.AnyTypeDbAspect aspect,
			final AnyType thisFinder, AroundClosure aClosure,
			JoinPoint.StaticPart jPoint) {
		FieldSignature fSignature = (FieldSignature) jPoint.getSignature();
		String fieldName = AnyTypeDbAspect
				.ajc$inlineAccessMethod$de_fhdw_wtf_context_model_AnyTypeDbAspect$de_fhdw_wtf_context_model_AnyTypeDbAspect$stripSignature(aspect, fSignature
						.toString());
		Collection<String> validFields = AnyTypeDbAspect
				.ajc$interFieldGetDispatch$de_fhdw_wtf_context_model_AnyTypeDbAspect$de_fhdw_wtf_context_model_AnyType$valid(thisFinder);

		if (validFields.contains(fieldName)) {
			return readAccountTreeForAdd(ib, (IBAN_Finder) thisFinder);
		} else {
			Collection<Tuple<String, UserObject>> result = TransactionManager
					.getContext().get(thisFinder.getObject(), fieldName);
			if (result.isEmpty()) {
				MutableMap<Country, MutableMap<Bankidentifier, MutableMap<AccountNumber, Account>>> temp = new PersistentMap<Country, MutableMap<Bankidentifier, MutableMap<AccountNumber, Account>>>();
				TransactionManager.getContext().set(thisFinder.getObject(),
						fieldName, temp.getObject());
				result = TransactionManager.getContext().get(
						thisFinder.getObject(), fieldName);
			}

			UserObject uo = result.iterator().next().getSecond();
			MutableMap<Country, MutableMap<Bankidentifier, MutableMap<AccountNumber, Account>>> atree = (MutableMap<Country, MutableMap<Bankidentifier, MutableMap<AccountNumber, Account>>>) TransactionManager
					.getContext().getCache().get(uo.getId());

			if (atree == null) {
				atree = (MutableMap<Country, MutableMap<Bankidentifier, MutableMap<AccountNumber, Account>>>) ObjectFactoryProvider
						.instance().createObject(uo);
				TransactionManager.getContext().getCache()
						.put(uo.getId(), atree);
			}
			AnyTypeDbAspect.ajc$inlineAccessMethod$de_fhdw_wtf_context_model_AnyTypeDbAspect$de_fhdw_wtf_context_model_collections_MutableMap$setObject(
					atree, uo);
			Field field = fSignature.getField();
			field.setAccessible(true);
			try {
				field.set(thisFinder, atree);
				AnyTypeDbAspect
						.ajc$interFieldGetDispatch$de_fhdw_wtf_context_model_AnyTypeDbAspect$de_fhdw_wtf_context_model_AnyType$valid(
								thisFinder).add(fieldName);
			} catch (IllegalAccessException e) {
				throw new FrameworkException("Field access error" + " : "
						+ e.getMessage());
			}
			return atree;
		}
	}

	// Map access
	private final static MutableMap<AccountNumber, Account> createBankMap(
			IBAN_Finder iBAN_Finder) {
		return new MutableMap<AccountNumber, Account>();
	}

	/**
	 * Returns a new PersistentMap for a bank that is new within an existing country.
	 */
	private final static MutableMap<AccountNumber, Account> createBankMapAdvice(
			IBAN_Finder ib, de.fhdw.wtf.context.model.AnyTypeDbAspect aspect,
			AroundClosure aClosure) {
		return new PersistentMap();
	}

	private final static MutableMap<Bankidentifier, MutableMap<AccountNumber, Account>> createCountryMap(
			IBAN_Finder iBAN_Finder) {
		return new MutableMap<Bankidentifier, MutableMap<AccountNumber, Account>>();
	}

	/**
	 * Returns a new PersistentMap that will hold the banks of a country new to the tree.
	 */
	private final static MutableMap<Bankidentifier, MutableMap<AccountNumber, Account>> createCountryMapAdvice(
			IBAN_Finder ib, de.fhdw.wtf.context.model.AnyTypeDbAspect aspect,
			AroundClosure aClosure) {
		return new PersistentMap();
	}

	private final static MutableMap<AccountNumber, Account> createBankMapInNewCountry(
			IBAN_Finder iBAN_Finder) {
		return new MutableMap<AccountNumber, Account>();
	}

	/**
	 * Returns a new PersistentMap for the first bank of a new country.
	 */
	private final static MutableMap<AccountNumber, Account> createBankMapInNewCountryAdvice(
			IBAN_Finder ib, de.fhdw.wtf.context.model.AnyTypeDbAspect aspect,
			AroundClosure aClosure) {
		return new PersistentMap();
	}

	private final static MutableMap<Country, MutableMap<Bankidentifier, MutableMap<AccountNumber, Account>>> readAccountTreeForPut(
			IBAN_Finder iBAN_Finder, IBAN_Finder ib) {
		return ib.accountTree;
	}

	/**
	 * Same load-or-return logic as the other two advice methods; addAccount calls it with
	 * accountTreeGetPoint3 just before putting a new country into the tree.
	 */
	private final static MutableMap<Country, MutableMap<Bankidentifier, MutableMap<AccountNumber, Account>>> readAccountTreeForPutAdvice(
			IBAN_Finder ib, IBAN_Finder ibfinder,
			de.fhdw.wtf.context.model.AnyTypeDbAspect aspect,
			final AnyType thisFinder, AroundClosure aClosure,
			JoinPoint.StaticPart jPoint) {
		FieldSignature fSignature = (FieldSignature) jPoint.getSignature();
		String fieldName = AnyTypeDbAspect
				.ajc$inlineAccessMethod$de_fhdw_wtf_context_model_AnyTypeDbAspect$de_fhdw_wtf_context_model_AnyTypeDbAspect$stripSignature(aspect, fSignature
						.toString());
		Collection<String> validFields = AnyTypeDbAspect
				.ajc$interFieldGetDispatch$de_fhdw_wtf_context_model_AnyTypeDbAspect$de_fhdw_wtf_context_model_AnyType$valid(thisFinder);

		if (validFields.contains(fieldName)) {
			return readAccountTreeForPut(ib, (IBAN_Finder) thisFinder);
		} else {
			Collection<Tuple<String, UserObject>> result = TransactionManager
					.getContext().get(thisFinder.getObject(), fieldName);
			if (result.isEmpty()) {
				MutableMap<Country, MutableMap<Bankidentifier, MutableMap<AccountNumber, Account>>> temp = new PersistentMap<Country, MutableMap<Bankidentifier, MutableMap<AccountNumber, Account>>>();
				TransactionManager.getContext().set(thisFinder.getObject(),
						fieldName, temp.getObject());
				result = TransactionManager.getContext().get(
						thisFinder.getObject(), fieldName);
			}

			UserObject uo = result.iterator().next().getSecond();
			MutableMap<Country, MutableMap<Bankidentifier, MutableMap<AccountNumber, Account>>> atree = (MutableMap<Country, MutableMap<Bankidentifier, MutableMap<AccountNumber, Account>>>) TransactionManager
					.getContext().getCache().get(uo.getId());

			if (atree == null) {
				atree = (MutableMap<Country, MutableMap<Bankidentifier, MutableMap<AccountNumber, Account>>>) ObjectFactoryProvider
						.instance().createObject(uo);
				TransactionManager.getContext().getCache()
						.put(uo.getId(), atree);
			}
			AnyTypeDbAspect
					.ajc$inlineAccessMethod$de_fhdw_wtf_context_model_AnyTypeDbAspect$de_fhdw_wtf_context_model_collections_MutableMap$setObject(
							atree, uo);
			Field field = fSignature.getField();
			field.setAccessible(true);
			try {
				field.set(thisFinder, atree);
				AnyTypeDbAspect
						.ajc$interFieldGetDispatch$de_fhdw_wtf_context_model_AnyTypeDbAspect$de_fhdw_wtf_context_model_AnyType$valid(
								thisFinder).add(fieldName);
			} catch (IllegalAccessException e) {
				throw new FrameworkException("Field access error" + " : "
						+ e.getMessage());
			}
			return atree;
		}
	}

	static {
		// Runs once at class load, so all four join-point fields are set before any constructor or
		// method reads them.
		initJoinPoints();
	}
	
	/**
	 * Builds one field-set and three field-get static join points, all naming accountTree with its
	 * declaring type and its MutableMap type; the advice methods read the field name and Field
	 * object from these signatures.
	 */
	private static void initJoinPoints() {
		Factory makeJP = new Factory("IBAN_Finder.java",
				IBAN_Finder.class);
		accountTreeSetPoint = makeJP.makeSJP("field-set", makeJP.makeFieldSig(
				"2", "accountTree",
				"generated.model.de.fhdw.partner.IBAN_Finder",
				"de.fhdw.wtf.context.model.collections.MutableMap"), 21);

		accountTreeGetPoint1 = makeJP.makeSJP("field-get", makeJP.makeFieldSig(
				"2", "accountTree",
				"generated.model.de.fhdw.partner.IBAN_Finder",
				"de.fhdw.wtf.context.model.collections.MutableMap"), 46);

		accountTreeGetPoint2 = makeJP.makeSJP("field-get", makeJP.makeFieldSig(
				"2", "accountTree", "generated.model.de.fhdw.partner.IBAN_Finder",
				"de.fhdw.wtf.context.model.collections.MutableMap"), 73);

		accountTreeGetPoint3 = makeJP.makeSJP("field-get", makeJP.makeFieldSig(
				"2", "accountTree", "generated.model.de.fhdw.partner.IBAN_Finder",
				"de.fhdw.wtf.context.model.collections.MutableMap"), 88);

	}
}
