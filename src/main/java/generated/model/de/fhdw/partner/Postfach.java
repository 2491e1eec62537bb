/*
 * Postfach keeps a Str stadt and an Int nr. They are set through AnyTypeDbAspect's field-set
 * advice when the object is built from values, or loaded lazily from the transaction context when
 * it is built from a UserObject. Its only reader, toString, goes through loadNr$ and loadStadt$.
 * Each returns the field once its name is in the instance's valid set; otherwise it wraps the
 * stored value, writes it into the field by reflection and marks it valid. The static initializer
 * must fill the four static parts first, since the advice and loaders read field signatures from
 * them.
 */
package generated.model.de.fhdw.partner;

import de.fhdw.wtf.context.core.TransactionManager;
import de.fhdw.wtf.context.exception.FrameworkException;
import de.fhdw.wtf.context.model.AnyType;
import de.fhdw.wtf.context.model.AnyTypeDbAspect;
import de.fhdw.wtf.context.model.Int;
import de.fhdw.wtf.context.model.Str;
import de.fhdw.wtf.persistence.meta.IntegerValue;
import de.fhdw.wtf.persistence.meta.StringValue;
import de.fhdw.wtf.persistence.meta.UserObject;

import java.lang.reflect.Field;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.reflect.FieldSignature;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

public class Postfach extends Kommunikationskanal {

private Str stadt;

private Int nr;

/**
 * Assigns neither field, so both stay null until toString loads them.
 */
public Postfach(final UserObject object) {
	super(object);
}

public Postfach(final Str stadt, final Int nr) {
	// Each assignment is followed, inside nested finally blocks, by two after-advice calls that
	// carry the value and that field's static part; the outer call differs between stadt and nr.
	try {
		try {
			this.stadt = stadt;
		} finally {
			AnyTypeDbAspect.aspectOf()
					.ajc$after$de_fhdw_wtf_context_model_AnyTypeDbAspect$4$1ba54c15(this, stadt, ajc$tjp_0);
		}
	} finally {
		AnyTypeDbAspect.aspectOf()
				.ajc$after$de_fhdw_wtf_context_model_AnyTypeDbAspect$10$960af406(this, stadt, ajc$tjp_0);
	}
	try {
		try {
			this.nr = nr;
		} finally {
			AnyTypeDbAspect.aspectOf()
					.ajc$after$de_fhdw_wtf_context_model_AnyTypeDbAspect$4$1ba54c15(this, nr, ajc$tjp_1);
		}
	} finally {
		AnyTypeDbAspect.aspectOf()
				.ajc$after$de_fhdw_wtf_context_model_AnyTypeDbAspect$11$d9b3e944(this, nr, ajc$tjp_1);
	}
}

@Override
public String toString() {
	// nr comes first, then a single space, then stadt; e.g. if nr renders as 7 and stadt as Nord,
	// the result is "7 Nord".
	return loadNr$(this, this, AnyTypeDbAspect.aspectOf(), this, null, ajc$tjp_2).toString() + " " + loadStadt$(
			this, this, AnyTypeDbAspect.aspectOf(), this, null, ajc$tjp_3).toString();
}

private static final Int readNr(final Postfach this_, final Postfach self$) {
	return self$.nr;
}

private static final Int loadNr$(final Postfach this_, final Postfach self$, final AnyTypeDbAspect aspectOf,
		final AnyType qualified$, final AroundClosure thisJoinPoint, final JoinPoint.StaticPart thisJoinPointStaticPart) {
	final FieldSignature retField = (FieldSignature) thisJoinPointStaticPart.getSignature();
	// The name used for both the valid check and the context lookup comes from the FieldSignature
	// of the given static part.
	final String fieldNameString = AnyTypeDbAspect.ajc$inlineAccessMethod$de_fhdw_wtf_context_model_AnyTypeDbAspect$de_fhdw_wtf_context_model_AnyTypeDbAspect$stripSignature(
			aspectOf, retField.toString());
	if (AnyTypeDbAspect.ajc$interFieldGetDispatch$de_fhdw_wtf_context_model_AnyTypeDbAspect$de_fhdw_wtf_context_model_AnyType$valid(
			qualified$).contains(fieldNameString)) {
		return readNr(this_, (Postfach) qualified$);
	}
	// Takes the first stored tuple as an IntegerValue. Unlike the list loader there is no empty
	// case, so a field with no stored value makes next() throw NoSuchElementException.
	final Int result = new Int(
			(IntegerValue) TransactionManager.getContext().get(qualified$.getObject(), fieldNameString).iterator().next().getSecond());
	final Field field = retField.getField();
	field.setAccessible(true);
	try {
		// Keeping the wrapper in the field and marking the name valid means later calls return the
		// field directly. On IllegalAccessException a FrameworkException is thrown and the name
		// stays unmarked.
		field.set(qualified$, result);
		AnyTypeDbAspect.ajc$interFieldGetDispatch$de_fhdw_wtf_context_model_AnyTypeDbAspect$de_fhdw_wtf_context_model_AnyType$valid(
				qualified$).add(fieldNameString);
	} catch (final IllegalAccessException e) {
		throw new FrameworkException("Field access error : " + e.getMessage());
	}
	return result;
}

private static final Str readStadt(final Postfach this_, final Postfach self$) {
	return self$.stadt;
}

private static final Str loadStadt$(final Postfach this_, final Postfach self$, final AnyTypeDbAspect aspectOf,
		final AnyType qualified$, final AroundClosure thisJoinPoint, final JoinPoint.StaticPart thisJoinPointStaticPart) {
	final FieldSignature retField = (FieldSignature) thisJoinPointStaticPart.getSignature();
	final String fieldNameString = AnyTypeDbAspect.ajc$inlineAccessMethod$de_fhdw_wtf_context_model_AnyTypeDbAspect$de_fhdw_wtf_context_model_AnyTypeDbAspect$stripSignature(
			aspectOf, retField.toString());
	if (AnyTypeDbAspect.ajc$interFieldGetDispatch$de_fhdw_wtf_context_model_AnyTypeDbAspect$de_fhdw_wtf_context_model_AnyType$valid(
			qualified$).contains(fieldNameString)) {
		return readStadt(this_, (Postfach) qualified$);
	}
	// Same as loadNr$, except that the stored value is taken as a StringValue and wrapped in Str.
	final Str result = new Str(
			(StringValue) TransactionManager.getContext().get(qualified$.getObject(), fieldNameString).iterator().next().getSecond());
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
      * Static parts for the two field sets in the value constructor and the two reads in toString.
      */
     private static JoinPoint.StaticPart ajc$tjp_0;

     private static JoinPoint.StaticPart ajc$tjp_1;

     private static JoinPoint.StaticPart ajc$tjp_2;

     private static JoinPoint.StaticPart ajc$tjp_3;

     private static void ajc$preClinit() {
          Factory factory = new Factory("Postfach.java", Postfach.class);
          ajc$tjp_0 = factory.makeSJP("field-set", factory.makeFieldSig("2", "stadt", "generated.model.de.fhdw.partner.Postfach", "de.fhdw.wtf.context.model.Str"), 31);
          ajc$tjp_1 = factory.makeSJP("field-set", factory.makeFieldSig("2", "nr", "generated.model.de.fhdw.partner.Postfach", "de.fhdw.wtf.context.model.Int"), 32);
          ajc$tjp_2 = factory.makeSJP("field-get", factory.makeFieldSig("2", "nr", "generated.model.de.fhdw.partner.Postfach", "de.fhdw.wtf.context.model.Int"), 47);
          ajc$tjp_3 = factory.makeSJP("field-get", factory.makeFieldSig("2", "stadt", "generated.model.de.fhdw.partner.Postfach", "de.fhdw.wtf.context.model.Str"), 47);
     }

     static {
          // Runs ajc$preClinit at class initialization so the static parts exist before any
          // instance is built.
          ajc$preClinit();
     }

}
