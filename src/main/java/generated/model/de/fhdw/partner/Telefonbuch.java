/*
 * Telefonbuch keeps a single map field, eintraege, from Telefon to NatuerlichePerson, and sends
 * every write of it and every read through AnyTypeDbAspect. The no-argument constructor starts the
 * field with a new PersistentMap and reports that assignment to the aspect. The UserObject
 * constructor does not assign eintraege, so it is resolved on the first read. getEintraege
 * delegates to getEintraegeAdvice. That method returns the in-memory field once its name is marked
 * valid on this object. Otherwise it loads the map through the transaction context, linking an
 * empty one first if none is stored.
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

public class Telefonbuch extends AnyType {
    private MutableMap<Telefon, NatuerlichePerson> eintraege;
    /**
     * Static join-point parts for the constructor's field-set, the getter's field-get and the
     * setter's field-set on eintraege; each accessor hands its own one to the aspect.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;
    private static JoinPoint.StaticPart ajc$tjp_1;
    private static JoinPoint.StaticPart ajc$tjp_2;

    static {
        // Fills the join-point fields at class load, so they are non-null before any constructor
        // or accessor passes them on.
        ajc$preClinit();
    }

    public Telefonbuch() {
        // The initial value comes from createMapAdvice, so a new instance holds a PersistentMap
        // rather than a plain MutableMap.
        MutableMap map = createMapAdvice(this, AnyTypeDbAspect.aspectOf(), null);
        try {
            try {
                eintraege = map;
            } finally {
                // The nested finally blocks run both aspect callbacks after the assignment, always
                // in this order, with the new map and the field-set join point.
                AnyTypeDbAspect.aspectOf().ajc$after$de_fhdw_wtf_context_model_AnyTypeDbAspect$4$1ba54c15(this, map, ajc$tjp_0);
            }
        } finally {
            AnyTypeDbAspect.aspectOf().ajc$after$de_fhdw_wtf_context_model_AnyTypeDbAspect$12$f186a895(this, map, ajc$tjp_0);
        }
    }

    /**
     * Wraps an already stored object; eintraege stays unassigned here and is filled by the first
     * getEintraege call.
     */
    public Telefonbuch(UserObject nativeObject) {
        super(nativeObject);
    }

    public MutableMap<Telefon, NatuerlichePerson> getEintraege() {
        // Passes this as owner, alias and target, with no around closure, and the field-get join
        // point whose signature yields the field name to look up.
        return getEintraegeAdvice(this, this, AnyTypeDbAspect.aspectOf(), this, null, ajc$tjp_1);
    }

    public void setEintraege(MutableMap<Telefon, NatuerlichePerson> object) {
        try {
            try {
                // No null check: whatever is passed is assigned, then reported through the same
                // two callbacks as the constructor, using the setter's join point.
                eintraege = object;
            } finally {
                AnyTypeDbAspect.aspectOf().ajc$after$de_fhdw_wtf_context_model_AnyTypeDbAspect$4$1ba54c15(this, object, ajc$tjp_2);
            }
        } finally {
            AnyTypeDbAspect.aspectOf().ajc$after$de_fhdw_wtf_context_model_AnyTypeDbAspect$12$f186a895(this, object, ajc$tjp_2);
        }
    }

    private static final MutableMap createMap(Telefonbuch self) {
        return new MutableMap();
    }

    private static final MutableMap createMapAdvice(Telefonbuch self, AnyTypeDbAspect aspects, AroundClosure ajc$aroundClosure) {
        return new PersistentMap();
    }

    private static final MutableMap getEintraegeField(Telefonbuch self, Telefonbuch selfAlias) {
        return selfAlias.eintraege;
    }

    private static final MutableMap getEintraegeAdvice(Telefonbuch self, Telefonbuch selfAlias, AnyTypeDbAspect aspects, AnyType thisAlias, AroundClosure ajc$aroundClosure, JoinPoint.StaticPart thisJoinPointStaticPart) {
        UserObject obj;
        FieldSignature fSig = (FieldSignature) thisJoinPointStaticPart.getSignature();
        // The field name, taken from the signature text by stripSignature, keys both the valid-set
        // check and the context lookup.
        String fieldName = AnyTypeDbAspect.ajc$inlineAccessMethod$de_fhdw_wtf_context_model_AnyTypeDbAspect$de_fhdw_wtf_context_model_AnyTypeDbAspect$stripSignature(aspects, fSig.toString());
        // Fast path: once the name is in this object's valid set, the stored field is returned
        // without touching the transaction context.
        if (AnyTypeDbAspect.ajc$interFieldGetDispatch$de_fhdw_wtf_context_model_AnyTypeDbAspect$de_fhdw_wtf_context_model_AnyType$valid(thisAlias).contains(fieldName)) {
            return getEintraegeField(self, (Telefonbuch) thisAlias);
        }
        Collection users = TransactionManager.getContext().get(thisAlias.getObject(), fieldName);
        // With no stored link, an empty PersistentMap is linked and the lookup repeated, so the
        // next step always finds at least one tuple.
        if (users.isEmpty()) {
            PersistentMap pMap = new PersistentMap();
            TransactionManager.getContext().set(thisAlias.getObject(), fieldName, pMap.getObject());
            users = TransactionManager.getContext().get(thisAlias.getObject(), fieldName);
        }
        // Only the first tuple is read; its second element is the stored map object.
        obj = (UserObject) ((Tuple) users.iterator().next()).getSecond();
        // The context cache, keyed by object id, yields one shared MutableMap per stored object; a
        // missing entry is built by the object factory and cached.
        MutableMap mutableMap = (MutableMap) TransactionManager.getContext().getCache().get(obj.getId());
        if (mutableMap == null) {
            mutableMap = (MutableMap) ObjectFactoryProvider.instance().createObject(obj);
            TransactionManager.getContext().getCache().put(obj.getId(), mutableMap);
        }
        AnyTypeDbAspect.ajc$inlineAccessMethod$de_fhdw_wtf_context_model_AnyTypeDbAspect$de_fhdw_wtf_context_model_collections_MutableMap$setObject(mutableMap, obj);
        Field field = fSig.getField();
        // eintraege is private, so reflection must be allowed access before writing it.
        field.setAccessible(true);
        try {
            field.set(thisAlias, mutableMap);
            // The name is marked valid only after a successful write, so a failed write makes the
            // next call repeat the full lookup.
            AnyTypeDbAspect.ajc$interFieldGetDispatch$de_fhdw_wtf_context_model_AnyTypeDbAspect$de_fhdw_wtf_context_model_AnyType$valid(thisAlias).add(fieldName);
            return mutableMap;
        } catch (IllegalAccessException e) {
            throw new FrameworkException("Field access error : " + e.getMessage());
        }
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("Telefonbuch.java", Telefonbuch.class);
        ajc$tjp_0 = factory.makeSJP("field-set", factory.makeFieldSig("2", "eintraege", "generated.model.de.fhdw.partner.Telefonbuch", "de.fhdw.wtf.context.model.collections.MutableMap"), 21);
        ajc$tjp_1 = factory.makeSJP("field-get", factory.makeFieldSig("2", "eintraege", "generated.model.de.fhdw.partner.Telefonbuch", "de.fhdw.wtf.context.model.collections.MutableMap"), 40);
        ajc$tjp_2 = factory.makeSJP("field-set", factory.makeFieldSig("2", "eintraege", "generated.model.de.fhdw.partner.Telefonbuch", "de.fhdw.wtf.context.model.collections.MutableMap"), 50);
    }
}
