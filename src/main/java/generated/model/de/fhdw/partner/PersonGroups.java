/*
 * Holds a persistent list of lists of NatuerlichePerson and loads it lazily through the
 * transaction context. A new instance stores a fresh PersistentList under AnyTypeDbAspect's
 * field-set advice. An instance built from a UserObject leaves the field empty until it is first
 * read. addPersonGroup and getPersonGroups both go through a load method that returns the field
 * directly once its name is in the instance's valid set; otherwise it fetches, creates or caches
 * the list, writes it into the field by reflection and marks it valid. The static initializer must
 * fill the join point static parts before any of this runs, because each loader reads its field
 * signature from them.
 */
package generated.model.de.fhdw.partner;

import de.fhdw.wtf.context.core.ObjectFactoryProvider;
import de.fhdw.wtf.context.core.TransactionManager;
import de.fhdw.wtf.context.exception.FrameworkException;
import de.fhdw.wtf.context.model.AnyType;
import de.fhdw.wtf.context.model.AnyTypeDbAspect;
import de.fhdw.wtf.context.model.collections.MutableList;
import de.fhdw.wtf.context.model.collections.PersistentList;
import de.fhdw.wtf.persistence.meta.UserObject;
import de.fhdw.wtf.persistence.utils.Tuple;

import java.lang.reflect.Field;
import java.util.Collection;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.reflect.FieldSignature;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

public class PersonGroups extends AnyType {

/**
 * Null on instances built from a UserObject until a load method fills it; it is read directly only
 * after its name is in the valid set.
 */
private MutableList<MutableList<NatuerlichePerson>> personGroups;

// Original field initializer; construction uses createListAdvice$ instead.
private static final MutableList<MutableList<NatuerlichePerson>> createList(final PersonGroups self) {
	return new MutableList<MutableList<NatuerlichePerson>>();
}

/**
 * Inserts into the loaded list, so on a fresh UserObject-backed instance the first call may create
 * and store an empty PersistentList before the group is added.
 */
public void addPersonGroup(final MutableList<NatuerlichePerson> group) {
	loadPersonGroups$(this, this, AnyTypeDbAspect.aspectOf(), this, null, ajc$tjp_1).insert(group);
}

public PersonGroups() {
	// The list comes from createListAdvice$, so a new instance starts with a PersistentList rather
	// than the plain MutableList of createList.
	final MutableList<MutableList<NatuerlichePerson>> createList$ = createListAdvice$(this, AnyTypeDbAspect.aspectOf(), null);
	try {
		try {
			this.personGroups = createList$;
		} finally {
			// Both after-advice calls sit in finally blocks, so they run even if the assignment
			// throws. The inner one runs first, then the outer one, each with the same list and
			// the field-set static part ajc$tjp_0.
			AnyTypeDbAspect.aspectOf()
					.ajc$after$de_fhdw_wtf_context_model_AnyTypeDbAspect$4$1ba54c15(this, createList$, ajc$tjp_0);
		}
	} finally {
		AnyTypeDbAspect.aspectOf()
				.ajc$after$de_fhdw_wtf_context_model_AnyTypeDbAspect$12$f186a895(this, createList$, ajc$tjp_0);
	}
}

/**
 * Wraps an existing stored object and assigns no field, so personGroups stays null until
 * getPersonGroups or addPersonGroup reads it.
 */
public PersonGroups(final UserObject object) {
	super(object);
}

public MutableList<MutableList<NatuerlichePerson>> getPersonGroups() {
	// Returns the same list instance that addPersonGroup uses, since both loaders share the valid
	// marker and the field.
	return loadPersonGroupsAgain$(this, this, AnyTypeDbAspect.aspectOf(), this, null, ajc$tjp_2);
}

private static final MutableList<MutableList<NatuerlichePerson>> createListAdvice$(final PersonGroups this_, final AnyTypeDbAspect aspectOf,
		final AroundClosure thisJoinPoint) {
	// Ignores all its parameters; each call yields a new empty PersistentList.
	return new PersistentList<MutableList<NatuerlichePerson>>();
}

private static final MutableList<MutableList<NatuerlichePerson>> readPersonGroups(final PersonGroups this_, final PersonGroups self$) {
	return self$.personGroups;
}

@SuppressWarnings("unchecked")
private static final MutableList<MutableList<NatuerlichePerson>> loadPersonGroups$(final PersonGroups this_, final PersonGroups self$,
		final AnyTypeDbAspect aspectOf,
		final AnyType qualified$, final AroundClosure thisJoinPoint, final JoinPoint.StaticPart thisJoinPointStaticPart) {
	// The static part passed in decides which field is loaded: its FieldSignature gives both the
	// lookup name and, further down, the reflected Field.
	final FieldSignature retField = (FieldSignature) thisJoinPointStaticPart.getSignature();
	final String fieldNameString = AnyTypeDbAspect.ajc$inlineAccessMethod$de_fhdw_wtf_context_model_AnyTypeDbAspect$de_fhdw_wtf_context_model_AnyTypeDbAspect$stripSignature(
			aspectOf, retField.toString());
	// Fast path: once the name is marked valid for this instance, the field value is returned
	// without touching the context.
	if (AnyTypeDbAspect.ajc$interFieldGetDispatch$de_fhdw_wtf_context_model_AnyTypeDbAspect$de_fhdw_wtf_context_model_AnyType$valid(
			qualified$).contains(fieldNameString)) {
		return readPersonGroups(this_, (PersonGroups) qualified$);
	}
	Collection<? extends Tuple<?, ?>> dbResult = TransactionManager.getContext().get(
			qualified$.getObject(),
			fieldNameString);
	// When nothing is stored under the field yet, an empty PersistentList is created and its
	// object linked to the field. The lookup is then repeated so the code below reads a tuple from
	// it.
	if (dbResult.isEmpty()) {
		final PersistentList<MutableList<NatuerlichePerson>> result$ = new PersistentList<MutableList<NatuerlichePerson>>();
		TransactionManager.getContext().set(
				qualified$.getObject(),
				fieldNameString, result$.getObject());
		dbResult = TransactionManager.getContext().get(
				qualified$.getObject(),
				fieldNameString);
	}
	// Only the first tuple is used; its second element is taken as the UserObject of the list.
	final UserObject resultObject = (UserObject) dbResult.iterator().next().getSecond();
	MutableList<MutableList<NatuerlichePerson>> result = (MutableList<MutableList<NatuerlichePerson>>) TransactionManager.getContext().getCache()
			.get(resultObject.getId());
	// The context cache, keyed by the list's id, holds one list instance per stored object. On a
	// miss the object factory builds the list and the cache keeps it for later loads.
	if (result == null) {
		result = (MutableList<MutableList<NatuerlichePerson>>) ObjectFactoryProvider.instance().createObject(resultObject);
		TransactionManager.getContext().getCache()
				.put(resultObject.getId(),
						result);
	}
	
	// Runs on cache hits too, binding the returned list to the UserObject just read.
	AnyTypeDbAspect.ajc$inlineAccessMethod$de_fhdw_wtf_context_model_AnyTypeDbAspect$de_fhdw_wtf_context_model_collections_MutableList$setObject(
			result, resultObject);
	final Field field = retField.getField();
	field.setAccessible(true);
	try {
		// Storing into the field and then adding the name to the valid set sends later reads down
		// the fast path. If access fails, a FrameworkException is thrown and the name stays
		// unmarked.
		field.set(qualified$, result);
		AnyTypeDbAspect.ajc$interFieldGetDispatch$de_fhdw_wtf_context_model_AnyTypeDbAspect$de_fhdw_wtf_context_model_AnyType$valid(
				qualified$).add(fieldNameString);
	} catch (final IllegalAccessException e) {
		throw new FrameworkException("Field access error : " + e.getMessage());
	}
	return result;
}

private static final MutableList<MutableList<NatuerlichePerson>> readPersonGroupsAgain(final PersonGroups this_, final PersonGroups self$) {
	return self$.personGroups;
}

/**
 * Same steps as loadPersonGroups$, used by getPersonGroups with ajc$tjp_2. Whichever loader runs
 * first does the load, and the other then reads the field.
 */
@SuppressWarnings("unchecked")
private static final MutableList<MutableList<NatuerlichePerson>> loadPersonGroupsAgain$(final PersonGroups this_, final PersonGroups self$,
		final AnyTypeDbAspect aspectOf,
		final AnyType qualified$, final AroundClosure thisJoinPoint, final JoinPoint.StaticPart thisJoinPointStaticPart) {
	final FieldSignature retField = (FieldSignature) thisJoinPointStaticPart.getSignature();
	final String fieldNameString = AnyTypeDbAspect.ajc$inlineAccessMethod$de_fhdw_wtf_context_model_AnyTypeDbAspect$de_fhdw_wtf_context_model_AnyTypeDbAspect$stripSignature(
			aspectOf, retField.toString());
	if (AnyTypeDbAspect.ajc$interFieldGetDispatch$de_fhdw_wtf_context_model_AnyTypeDbAspect$de_fhdw_wtf_context_model_AnyType$valid(
			qualified$).contains(fieldNameString)) {
		return readPersonGroupsAgain(this_, (PersonGroups) qualified$);
	}
	Collection<? extends Tuple<?, ?>> dbResult = TransactionManager.getContext().get(
			qualified$.getObject(),
			fieldNameString);
	if (dbResult.isEmpty()) {
		final PersistentList<MutableList<NatuerlichePerson>> result$ = new PersistentList<MutableList<NatuerlichePerson>>();
		TransactionManager.getContext().set(
				qualified$.getObject(),
				fieldNameString, result$.getObject());
		dbResult = TransactionManager.getContext().get(
				qualified$.getObject(),
				fieldNameString);
	}
	final UserObject resultObject = (UserObject) dbResult.iterator().next().getSecond();
	MutableList<MutableList<NatuerlichePerson>> result = (MutableList<MutableList<NatuerlichePerson>>) TransactionManager.getContext().getCache()
			.get(resultObject.getId());
	if (result == null) {
		result = (MutableList<MutableList<NatuerlichePerson>>) ObjectFactoryProvider.instance().createObject(resultObject);
		TransactionManager.getContext().getCache()
				.put(resultObject.getId(),
						result);
	}
	
	AnyTypeDbAspect.ajc$inlineAccessMethod$de_fhdw_wtf_context_model_AnyTypeDbAspect$de_fhdw_wtf_context_model_collections_MutableList$setObject(
			result, resultObject);
	final Field field = retField.getField();
	field.setAccessible(true);
	try {
		field.set(qualified$, result);
		AnyTypeDbAspect.ajc$interFieldGetDispatch$de_fhdw_wtf_context_model_AnyTypeDbAspect$de_fhdw_wtf_context_model_AnyType$valid(
				qualified$).add(fieldNameString);
	} catch (final IllegalAccessException e) {
		throw new FrameworkException("Field access error : " + e.getMessage());
	}
	return result;
}

     /**
      * Static parts for the field set in the constructor and the two field reads; they are null
      * until ajc$preClinit runs.
      */
     private static JoinPoint.StaticPart ajc$tjp_0;
     private static JoinPoint.StaticPart ajc$tjp_1;
     private static JoinPoint.StaticPart ajc$tjp_2;

     private static void ajc$preClinit() {
          Factory factory = new Factory("PersonGroups.java", PersonGroups.class);
          ajc$tjp_0 = factory.makeSJP("field-set", factory.makeFieldSig("2", "personGroups", "generated.model.de.fhdw.partner.PersonGroups", "de.fhdw.wtf.context.model.collections.MutableList"), 21);
          ajc$tjp_1 = factory.makeSJP("field-get", factory.makeFieldSig("2", "personGroups", "generated.model.de.fhdw.partner.PersonGroups", "de.fhdw.wtf.context.model.collections.MutableList"), 41);
          ajc$tjp_2 = factory.makeSJP("field-get", factory.makeFieldSig("2", "personGroups", "generated.model.de.fhdw.partner.PersonGroups", "de.fhdw.wtf.context.model.collections.MutableList"), 50);
     }

     static {
          // Fills the static parts when the class initializes, before any constructor or accessor
          // can pass them to the aspect or the loaders.
          ajc$preClinit();
     }

}
