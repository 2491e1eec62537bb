/*
 * Finds persons by scanning the live-instance cache of the shared TransactionContext. Only cached
 * instances are seen, in the cache's insertion order.
 */
package generated.model;

import de.fhdw.wtf.context.core.TransactionManager;
import de.fhdw.wtf.context.model.AnyType;
import de.fhdw.wtf.context.model.Str;
import de.fhdw.wtf.context.model.collections.ImmutableCollection;
import generated.model.de.fhdw.partner.NatuerlichePerson;

import java.util.ArrayList;
import java.util.List;

/**
 * The finders that the model classes call.
 */
public final class FinderAspect {

	private FinderAspect() {
	}

	/**
	 * Every live NatuerlichePerson whose name is the given text now.
	 */
	public static ImmutableCollection<NatuerlichePerson> ajc$interMethod$generated_model_FinderAspect$generated_model_de_fhdw_partner_NatuerlichePerson$findByName(
			final Str name) {
		final List<NatuerlichePerson> found = new ArrayList<>();
		for (final AnyType each : TransactionManager.getContext().getCache().values()) {
			// Matching is by text, so a different Str with the same text matches. The result is a
			// fresh list, so later renames don't change a collection already returned.
			if (each instanceof NatuerlichePerson && name.toString().equals(String.valueOf(((NatuerlichePerson) each).getName()))) {
				found.add((NatuerlichePerson) each);
			}
		}
		return new ImmutableCollection<>(found);
	}
}
