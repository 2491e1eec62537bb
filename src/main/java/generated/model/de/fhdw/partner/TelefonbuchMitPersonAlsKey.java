/*
 * TelefonbuchMitPersonAlsKey holds one map field, eintraege, keyed by NatuerlichePerson with a
 * MutableList of Telefon per person. All reads and writes of it go through AnyTypeDbAspect. Built
 * without arguments, it gets a fresh PersistentMap and the aspect is told of the assignment. Built
 * from a UserObject, the field is left for the first getEintraege call to resolve. That getter
 * relies on getEintraegeAdvice, which serves the cached field once its name is in the object's
 * valid set. Otherwise it fetches, or first creates and links, the stored map through the
 * transaction context, shares it via the context cache and writes it into the field.
 */
package generated.model.de.fhdw.partner;

import de.fhdw.wtf.context.core.ObjectFactoryProvider;
import de.fhdw.wtf.context.core.TransactionManager;
import de.fhdw.wtf.context.exception.FrameworkException;
import de.fhdw.wtf.context.model.AnyType;
import de.fhdw.wtf.context.model.AnyTypeDbAspect;
import de.fhdw.wtf.context.model.collections.MutableList;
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

public class TelefonbuchMitPersonAlsKey extends AnyType {
    private MutableMap<NatuerlichePerson, MutableList<Telefon>> eintraege;
    /**
     * Three static join-point parts: index 0 for the constructor's write, 1 for the getter's read
     * and 2 for the setter's write of eintraege.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;
    private static JoinPoint.StaticPart ajc$tjp_1;
    private static JoinPoint.StaticPart ajc$tjp_2;

    static {
        // Runs at class initialisation, before any instance exists, so the join-point fields are
        // ready when the accessors pass them to the aspect.
        ajc$preClinit();
    }

    public TelefonbuchMitPersonAlsKey() {
        // createMapAdvice supplies a PersistentMap, not the plain MutableMap of createMap.
        MutableMap map = createMapAdvice(this, AnyTypeDbAspect.aspectOf(), null);
        try {
            try {
                eintraege = map;
            } finally {
                // Both aspect callbacks run after the write, this one first, in finally blocks so
                // the second still runs if the first throws.
                AnyTypeDbAspect.aspectOf().ajc$after$de_fhdw_wtf_context_model_AnyTypeDbAspect$4$1ba54c15(this, map, ajc$tjp_0);
            }
        } finally {
            AnyTypeDbAspect.aspectOf().ajc$after$de_fhdw_wtf_context_model_AnyTypeDbAspect$12$f186a895(this, map, ajc$tjp_0);
        }
    }

    /**
     * Only the stored object is handed to the superclass; eintraege is resolved lazily on first
     * read.
     */
    public TelefonbuchMitPersonAlsKey(UserObject nativeObject) {
        super(nativeObject);
    }

    public MutableMap<NatuerlichePerson, MutableList<Telefon>> getEintraege() {
        // The same object is passed three times, as owner, alias and target, and the null closure
        // means no further around advice is chained.
        return getEintraegeAdvice(this, this, AnyTypeDbAspect.aspectOf(), this, null, ajc$tjp_1);
    }

    public void setEintraege(MutableMap<NatuerlichePerson, MutableList<Telefon>> object) {
        try {
            try {
                // The given map is stored as passed, null included, and then reported to the
                // aspect with the setter's join point.
                eintraege = object;
            } finally {
                AnyTypeDbAspect.aspectOf().ajc$after$de_fhdw_wtf_context_model_AnyTypeDbAspect$4$1ba54c15(this, object, ajc$tjp_2);
            }
        } finally {
            AnyTypeDbAspect.aspectOf().ajc$after$de_fhdw_wtf_context_model_AnyTypeDbAspect$12$f186a895(this, object, ajc$tjp_2);
        }
    }

    private static final MutableMap createMap(TelefonbuchMitPersonAlsKey self) {
        return new MutableMap();
    }

    private static final MutableMap createMapAdvice(TelefonbuchMitPersonAlsKey self, AnyTypeDbAspect aspects, AroundClosure ajc$aroundClosure) {
        return new PersistentMap();
    }

    private static final MutableMap getEintraegeField(TelefonbuchMitPersonAlsKey self, TelefonbuchMitPersonAlsKey selfAlias) {
        return selfAlias.eintraege;
    }

    private static final MutableMap getEintraegeAdvice(TelefonbuchMitPersonAlsKey self, TelefonbuchMitPersonAlsKey selfAlias, AnyTypeDbAspect aspects, AnyType thisAlias, AroundClosure ajc$aroundClosure, JoinPoint.StaticPart thisJoinPointStaticPart) {
        UserObject obj;
        FieldSignature fSig = (FieldSignature) thisJoinPointStaticPart.getSignature();
        // stripSignature turns the field signature into the name used both in the valid set and as
        // the key into the transaction context.
        String fieldName = AnyTypeDbAspect.ajc$inlineAccessMethod$de_fhdw_wtf_context_model_AnyTypeDbAspect$de_fhdw_wtf_context_model_AnyTypeDbAspect$stripSignature(aspects, fSig.toString());
        // A name already in the valid set means the field holds the resolved map, so it is
        // returned directly.
        if (AnyTypeDbAspect.ajc$interFieldGetDispatch$de_fhdw_wtf_context_model_AnyTypeDbAspect$de_fhdw_wtf_context_model_AnyType$valid(thisAlias).contains(fieldName)) {
            return getEintraegeField(self, (TelefonbuchMitPersonAlsKey) thisAlias);
        }
        Collection users = TransactionManager.getContext().get(thisAlias.getObject(), fieldName);
        // No link yet for this field: a new empty PersistentMap's object is set on the owner and
        // the lookup is rerun, making the collection non-empty.
        if (users.isEmpty()) {
            PersistentMap pMap = new PersistentMap();
            TransactionManager.getContext().set(thisAlias.getObject(), fieldName, pMap.getObject());
            users = TransactionManager.getContext().get(thisAlias.getObject(), fieldName);
        }
        // The stored map object is the second element of the first returned tuple; any further
        // tuples are ignored.
        obj = (UserObject) ((Tuple) users.iterator().next()).getSecond();
        // Looking up by object id first means two owners that read the same stored map get the
        // same MutableMap instance; the factory only builds one when the cache has none.
        MutableMap mutableMap = (MutableMap) TransactionManager.getContext().getCache().get(obj.getId());
        if (mutableMap == null) {
            mutableMap = (MutableMap) ObjectFactoryProvider.instance().createObject(obj);
            TransactionManager.getContext().getCache().put(obj.getId(), mutableMap);
        }
        // The map is bound to obj whether it came from the cache or the factory.
        AnyTypeDbAspect.ajc$inlineAccessMethod$de_fhdw_wtf_context_model_AnyTypeDbAspect$de_fhdw_wtf_context_model_collections_MutableMap$setObject(mutableMap, obj);
        Field field = fSig.getField();
        // Needed because eintraege is private and is written reflectively from a static method.
        field.setAccessible(true);
        try {
            field.set(thisAlias, mutableMap);
            // Adding the name after the write succeeds lets later reads skip the context, while a
            // failed write leaves it unmarked for a retry.
            AnyTypeDbAspect.ajc$interFieldGetDispatch$de_fhdw_wtf_context_model_AnyTypeDbAspect$de_fhdw_wtf_context_model_AnyType$valid(thisAlias).add(fieldName);
            return mutableMap;
        } catch (IllegalAccessException e) {
            // An IllegalAccessException is rethrown as FrameworkException carrying its message.
            throw new FrameworkException("Field access error : " + e.getMessage());
        }
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("TelefonbuchMitPersonAlsKey.java", TelefonbuchMitPersonAlsKey.class);
        ajc$tjp_0 = factory.makeSJP("field-set", factory.makeFieldSig("2", "eintraege", "generated.model.de.fhdw.partner.TelefonbuchMitPersonAlsKey", "de.fhdw.wtf.context.model.collections.MutableMap"), 22);
        ajc$tjp_1 = factory.makeSJP("field-get", factory.makeFieldSig("2", "eintraege", "generated.model.de.fhdw.partner.TelefonbuchMitPersonAlsKey", "de.fhdw.wtf.context.model.collections.MutableMap"), 41);
        ajc$tjp_2 = factory.makeSJP("field-set", factory.makeFieldSig("2", "eintraege", "generated.model.de.fhdw.partner.TelefonbuchMitPersonAlsKey", "de.fhdw.wtf.context.model.collections.MutableMap"), 51);
    }
}
