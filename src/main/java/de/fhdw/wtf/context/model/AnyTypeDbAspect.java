/*
 * One shared instance is reached through aspectOf. The four after-methods receive the model
 * object, the value just set and the join point. One of them only records the field key in the
 * owner's valid set. The other three turn the value into its stored form and write it to the
 * TransactionContext under that key. The static ajc$ methods give outside code access to
 * stripSignature, to an AnyType's valid keys and to a collection's stored object.
 */
package de.fhdw.wtf.context.model;

import de.fhdw.wtf.context.core.TransactionManager;
import de.fhdw.wtf.context.model.collections.MutableList;
import de.fhdw.wtf.context.model.collections.MutableMap;
import de.fhdw.wtf.persistence.meta.UserObject;

import java.util.Collection;

import org.aspectj.lang.JoinPoint;

/**
 * The members that the woven model classes call: after a field is set, it is marked loaded and its
 * new value is stored under the field key; loads take the key and the loaded fields from here.
 */
public class AnyTypeDbAspect {

	private static final AnyTypeDbAspect INSTANCE = new AnyTypeDbAspect();

	public static AnyTypeDbAspect aspectOf() {
		return INSTANCE;
	}

	/**
	 * The value is ignored, and a key added twice stays in valid once because valid is a HashSet.
	 */
	public void ajc$after$de_fhdw_wtf_context_model_AnyTypeDbAspect$4$1ba54c15(final AnyType owner, final Object value,
			final JoinPoint.StaticPart joinPoint) {
		owner.valid.add(this.key(joinPoint));
	}

	public void ajc$after$de_fhdw_wtf_context_model_AnyTypeDbAspect$10$960af406(final AnyType owner, final Object value,
			final JoinPoint.StaticPart joinPoint) {
		// Stores the StringValue inside the Str rather than the Str itself. A null value removes
		// the field's link.
		this.store(owner, joinPoint, value == null ? null : ((Str) value).value);
	}

	public void ajc$after$de_fhdw_wtf_context_model_AnyTypeDbAspect$11$d9b3e944(final AnyType owner, final Object value,
			final JoinPoint.StaticPart joinPoint) {
		this.store(owner, joinPoint, value == null ? null : ((Int) value).value);
	}

	public void ajc$after$de_fhdw_wtf_context_model_AnyTypeDbAspect$12$f186a895(final AnyType owner, final Object value,
			final JoinPoint.StaticPart joinPoint) {
		// Stores the referenced object's UserObject, not the instance, so reading it back needs
		// the cache or that class's UserObject constructor.
		this.store(owner, joinPoint, value == null ? null : ((AnyType) value).getObject());
	}

	public static String ajc$inlineAccessMethod$de_fhdw_wtf_context_model_AnyTypeDbAspect$de_fhdw_wtf_context_model_AnyTypeDbAspect$stripSignature(
			final AnyTypeDbAspect aspect, final String signature) {
		return aspect.stripSignature(signature);
	}

	public static Collection<String> ajc$interFieldGetDispatch$de_fhdw_wtf_context_model_AnyTypeDbAspect$de_fhdw_wtf_context_model_AnyType$valid(
			final AnyType owner) {
		return owner.valid;
	}

	/**
	 * Swaps the stored object a collection stands on. The cache still files the collection under
	 * its old id, and entries stored under the old object stay there.
	 */
	public static void ajc$inlineAccessMethod$de_fhdw_wtf_context_model_AnyTypeDbAspect$de_fhdw_wtf_context_model_collections_MutableMap$setObject(
			final MutableMap<?, ?> map, final UserObject object) {
		((AnyType) map).object = object;
	}

	public static void ajc$inlineAccessMethod$de_fhdw_wtf_context_model_AnyTypeDbAspect$de_fhdw_wtf_context_model_collections_MutableList$setObject(
			final MutableList<?> list, final UserObject object) {
		((AnyType) list).object = object;
	}

	/**
	 * "Type declaring.Type.field" becomes "declaring.Type.field", one key per field.
	 */
	private String stripSignature(final String signature) {
		// A signature with no space gives index -1, so the whole signature is returned.
		return signature.substring(signature.lastIndexOf(' ') + 1);
	}

	private String key(final JoinPoint.StaticPart joinPoint) {
		return this.stripSignature(joinPoint.getSignature().toString());
	}

	private void store(final AnyType owner, final JoinPoint.StaticPart joinPoint, final Object value) {
		TransactionManager.getContext().set(owner.getObject(), this.key(joinPoint), value);
	}
}
