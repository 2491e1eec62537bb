/*
 * Telefon holds one Int nr, set with AnyTypeDbAspect's after-advice when built from a value, or
 * loaded lazily from the transaction context when built from a UserObject. getNr and toString read
 * it through loadNr$ and loadNrAgain$, which share the instance's valid set. Whichever runs first
 * fetches the stored IntegerValue, writes the wrapper into the field by reflection and marks the
 * name, and later calls return the field directly.
 */
package generated.model.de.fhdw.partner;

import de.fhdw.wtf.context.core.TransactionManager;
import de.fhdw.wtf.context.exception.FrameworkException;
import de.fhdw.wtf.context.model.AnyType;
import de.fhdw.wtf.context.model.AnyTypeDbAspect;
import de.fhdw.wtf.context.model.Int;
import de.fhdw.wtf.persistence.meta.IntegerValue;
import de.fhdw.wtf.persistence.meta.UserObject;

import java.lang.reflect.Field;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.reflect.FieldSignature;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

public class Telefon extends Kommunikationskanal {

private Int nr;

/**
 * Leaves nr null until getNr or toString loads it.
 */
public Telefon(final UserObject object) {
	super(object);
}

public Telefon(final Int nr) {
	// The two after-advice calls sit in finally blocks, so they run even if the assignment throws.
	// The inner one runs first, each with the value and ajc$tjp_0.
	try {
		try {
			this.nr = nr;
		} finally {
			AnyTypeDbAspect.aspectOf()
					.ajc$after$de_fhdw_wtf_context_model_AnyTypeDbAspect$4$1ba54c15(this, nr, ajc$tjp_0);
		}
	} finally {
		AnyTypeDbAspect.aspectOf()
				.ajc$after$de_fhdw_wtf_context_model_AnyTypeDbAspect$11$d9b3e944(this, nr, ajc$tjp_0);
	}
}

public Int getNr() {
	return loadNr$(this, this, AnyTypeDbAspect.aspectOf(), this, null, ajc$tjp_1);
}

@Override
public String toString() {
	// Renders only the loaded number, so a UserObject-backed instance reads the context on its
	// first call unless getNr has already loaded nr.
	return loadNrAgain$(this, this, AnyTypeDbAspect.aspectOf(), this, null, ajc$tjp_2).toString();
}

private static final Int readNr(final Telefon this_, final Telefon self$) {
	return self$.nr;
}

private static final Int loadNr$(final Telefon this_, final Telefon self$, final AnyTypeDbAspect aspectOf,
		final AnyType qualified$, final AroundClosure thisJoinPoint, final JoinPoint.StaticPart thisJoinPointStaticPart) {
	final FieldSignature retField = (FieldSignature) thisJoinPointStaticPart.getSignature();
	final String fieldNameString = AnyTypeDbAspect.ajc$inlineAccessMethod$de_fhdw_wtf_context_model_AnyTypeDbAspect$de_fhdw_wtf_context_model_AnyTypeDbAspect$stripSignature(
			aspectOf, retField.toString());
	if (AnyTypeDbAspect.ajc$interFieldGetDispatch$de_fhdw_wtf_context_model_AnyTypeDbAspect$de_fhdw_wtf_context_model_AnyType$valid(
			qualified$).contains(fieldNameString)) {
		return readNr(this_, (Telefon) qualified$);
	}
	// Expects a stored value: next() on an empty result throws NoSuchElementException, and only
	// the first tuple is used.
	final Int result = new Int(
			(IntegerValue) TransactionManager.getContext().get(qualified$.getObject(), fieldNameString).iterator().next().getSecond());
	final Field field = retField.getField();
	field.setAccessible(true);
	try {
		// The field write and the valid mark together give later reads the fast path. On
		// IllegalAccessException a FrameworkException is thrown and nr is not marked.
		field.set(qualified$, result);
		AnyTypeDbAspect.ajc$interFieldGetDispatch$de_fhdw_wtf_context_model_AnyTypeDbAspect$de_fhdw_wtf_context_model_AnyType$valid(
				qualified$).add(fieldNameString);
	} catch (final IllegalAccessException e) {
		throw new FrameworkException("Field access error : " + e.getMessage());
	}
	return result;
}

private static final Int readNrAgain(final Telefon this_, final Telefon self$) {
	return self$.nr;
}

/**
 * Same steps as loadNr$, bound to ajc$tjp_2 for toString. Both static parts carry the same field
 * signature, so they resolve the same name.
 */
private static final Int loadNrAgain$(final Telefon this_, final Telefon self$, final AnyTypeDbAspect aspectOf,
		final AnyType qualified$, final AroundClosure thisJoinPoint, final JoinPoint.StaticPart thisJoinPointStaticPart) {
	final FieldSignature retField = (FieldSignature) thisJoinPointStaticPart.getSignature();
	final String fieldNameString = AnyTypeDbAspect.ajc$inlineAccessMethod$de_fhdw_wtf_context_model_AnyTypeDbAspect$de_fhdw_wtf_context_model_AnyTypeDbAspect$stripSignature(
			aspectOf, retField.toString());
	if (AnyTypeDbAspect.ajc$interFieldGetDispatch$de_fhdw_wtf_context_model_AnyTypeDbAspect$de_fhdw_wtf_context_model_AnyType$valid(
			qualified$).contains(fieldNameString)) {
		return readNrAgain(this_, (Telefon) qualified$);
	}
	final Int result = new Int(
			(IntegerValue) TransactionManager.getContext().get(qualified$.getObject(), fieldNameString).iterator().next().getSecond());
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
      * One field-set part for the constructor and two field-get parts for getNr and toString, all
      * null until ajc$preClinit runs from the static block.
      */
     private static JoinPoint.StaticPart ajc$tjp_0;

     private static JoinPoint.StaticPart ajc$tjp_1;

     private static JoinPoint.StaticPart ajc$tjp_2;

     private static void ajc$preClinit() {
          Factory factory = new Factory("Telefon.java", Telefon.class);
          ajc$tjp_0 = factory.makeSJP("field-set", factory.makeFieldSig("2", "nr", "generated.model.de.fhdw.partner.Telefon", "de.fhdw.wtf.context.model.Int"), 24);
          ajc$tjp_1 = factory.makeSJP("field-get", factory.makeFieldSig("2", "nr", "generated.model.de.fhdw.partner.Telefon", "de.fhdw.wtf.context.model.Int"), 43);
          ajc$tjp_2 = factory.makeSJP("field-get", factory.makeFieldSig("2", "nr", "generated.model.de.fhdw.partner.Telefon", "de.fhdw.wtf.context.model.Int"), 48);
     }

     static {
          ajc$preClinit();
     }

}
