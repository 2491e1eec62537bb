/*
 * Models a natural person with a name, a house it lives in and a list of communication channels,
 * all kept in a persistent store through the wtf context framework. Each setter and the Str
 * constructor first assign the field and then call two AnyTypeDbAspect after-methods with the new
 * value and a static join-point descriptor. Each getter goes through a load advice method. That
 * method returns the field directly when its name is already in the object's valid set. Otherwise
 * it reads the value from the current TransactionManager context, writes it into the field
 * reflectively and adds the name to that set. The static initializer must fill the join-point
 * statics before any of this runs.
 */
package generated.model.de.fhdw.partner;

import de.fhdw.wtf.context.core.ObjectFactoryProvider;
import de.fhdw.wtf.context.core.TransactionManager;
import de.fhdw.wtf.context.exception.FrameworkException;
import de.fhdw.wtf.context.model.AnyType;
import de.fhdw.wtf.context.model.AnyTypeDbAspect;
import de.fhdw.wtf.context.model.Str;
import de.fhdw.wtf.context.model.collections.ImmutableCollection;
import de.fhdw.wtf.context.model.collections.MutableList;
import de.fhdw.wtf.context.model.collections.PersistentList;
import de.fhdw.wtf.persistence.meta.StringValue;
import de.fhdw.wtf.persistence.meta.UserObject;
import de.fhdw.wtf.persistence.utils.Tuple;

import generated.model.FinderAspect;

import java.lang.reflect.Field;
import java.util.Collection;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.reflect.FieldSignature;
import org.aspectj.runtime.reflect.Factory;

public class NatuerlichePerson extends AnyType {

    /**
     * These fields hold the values read from or written to the store; the getters use them
     * directly only once the field name is in the valid set.
     */
    private Str name;
    private Haus wohnhaft;
    private MutableList<Kommunikationskanal> kanal;

    /**
     * Static descriptors passed to AnyTypeDbAspect and read by the load advice for the field
     * signature; there are separate get and set descriptors, set descriptors for constructor
     * writes, and a separate descriptor for the name read in toString.
     */
    private static JoinPoint.StaticPart kanalGetJoinPoint;
    private static JoinPoint.StaticPart kanalSetJoinPoint;
    private static JoinPoint.StaticPart nameSetConstructorJoinPoint;
    private static JoinPoint.StaticPart kanalSetConstructorJoinPoint;
    private static JoinPoint.StaticPart nameGetJoinPoint;
    private static JoinPoint.StaticPart nameSetJoinPoint;
    private static JoinPoint.StaticPart nameToStringJoinPoint;
    private static JoinPoint.StaticPart wohnhaftGetJoinPoint;
    private static JoinPoint.StaticPart wohnhaftSetJoinPoint;

    static {
        // This must run before any getter or setter, since both paths dereference these statics.
        initJoinPoints();
    }

    private static MutableList<Kommunikationskanal> newKanalList(NatuerlichePerson self) {
        return new MutableList<>();
    }

    /**
     * The first call on a person with no stored list creates and stores one, so this getter can
     * write to the context.
     */
    public MutableList<Kommunikationskanal> getKanal() {
        return loadKanalAdvice(this, this);
    }

    public void setKanal(MutableList<Kommunikationskanal> kanalValue) {
        // The nested try/finally makes the first after-call run, then the second, even if the
        // assignment throws; for kanal and wohnhaft the second call is the ...$12... method, while
        // name uses ...$10....
        try {
            try {
                this.kanal = kanalValue;
            } finally {
                AnyTypeDbAspect.aspectOf().ajc$after$de_fhdw_wtf_context_model_AnyTypeDbAspect$4$1ba54c15(this, kanalValue, kanalSetJoinPoint);
            }
        } finally {
            AnyTypeDbAspect.aspectOf().ajc$after$de_fhdw_wtf_context_model_AnyTypeDbAspect$12$f186a895(this, kanalValue, kanalSetJoinPoint);
        }
    }

    /**
     * Writes name first, then kanal, each followed by the same two after-calls a setter makes but
     * with the constructor join points.
     */
    public NatuerlichePerson(Str name) {
        try {
            try {
                this.name = name;
            } finally {
                AnyTypeDbAspect.aspectOf().ajc$after$de_fhdw_wtf_context_model_AnyTypeDbAspect$4$1ba54c15(this, name, nameSetConstructorJoinPoint);
            }
        } finally {
            AnyTypeDbAspect.aspectOf().ajc$after$de_fhdw_wtf_context_model_AnyTypeDbAspect$10$960af406(this, name, nameSetConstructorJoinPoint);
        }
        // The list is built before the assignment so that both after-calls receive the exact
        // instance now stored in the field.
        MutableList<Kommunikationskanal> kanalList = newKanalListAdvice(this);
        try {
            try {
                this.kanal = kanalList;
            } finally {
                AnyTypeDbAspect.aspectOf().ajc$after$de_fhdw_wtf_context_model_AnyTypeDbAspect$4$1ba54c15(this, kanalList, kanalSetConstructorJoinPoint);
            }
        } finally {
            AnyTypeDbAspect.aspectOf().ajc$after$de_fhdw_wtf_context_model_AnyTypeDbAspect$12$f186a895(this, kanalList, kanalSetConstructorJoinPoint);
        }
    }

    /**
     * No field is assigned here; each getter then fetches its value through the load advice for as
     * long as the field name is absent from the valid set.
     */
    public NatuerlichePerson(UserObject object) {
        super(object);
    }

    public Str getName() {
        return loadNameAdvice(this, this);
    }

    public void setName(Str nameVal) {
        try {
            try {
                this.name = nameVal;
            } finally {
                AnyTypeDbAspect.aspectOf().ajc$after$de_fhdw_wtf_context_model_AnyTypeDbAspect$4$1ba54c15(this, nameVal, nameSetJoinPoint);
            }
        } finally {
            AnyTypeDbAspect.aspectOf().ajc$after$de_fhdw_wtf_context_model_AnyTypeDbAspect$10$960af406(this, nameVal, nameSetJoinPoint);
        }
    }

    /**
     * Reads name through its own join point and advice rather than through getName, with the same
     * load logic, then returns the Str's string form.
     */
    @Override
    public String toString() {
        return nameForToStringAdvice(this, this).toString();
    }

    /**
     * loadWohnhaftAdvice returns Object, hence the cast; null passes through when no house is
     * stored.
     */
    public Haus getWohnhaft() {
        return (Haus) loadWohnhaftAdvice(this, this);
    }

    public void setWohnhaft(Haus wohnhaft) {
        try {
            try {
                this.wohnhaft = wohnhaft;
            } finally {
                AnyTypeDbAspect.aspectOf().ajc$after$de_fhdw_wtf_context_model_AnyTypeDbAspect$4$1ba54c15(this, wohnhaft, wohnhaftSetJoinPoint);
            }
        } finally {
            AnyTypeDbAspect.aspectOf().ajc$after$de_fhdw_wtf_context_model_AnyTypeDbAspect$12$f186a895(this, wohnhaft, wohnhaftSetJoinPoint);
        }
    }

    /**
     * Used by the Str constructor, so a newly made person holds a PersistentList (raw type) as its
     * channel list.
     */
    private static MutableList<Kommunikationskanal> newKanalListAdvice(NatuerlichePerson ref) {
        return new PersistentList();
    }

    /**
     * Plain field read, reached only after the valid-set check passes.
     */
    private static MutableList<Kommunikationskanal> loadKanal(NatuerlichePerson ref, NatuerlichePerson self) {
        return self.kanal;
    }

    // Loads the list lazily from the database, creating an empty persistent list on first access.
    private static MutableList<Kommunikationskanal> loadKanalAdvice(NatuerlichePerson ref,
                                                                    NatuerlichePerson self) {
        // The field signature yields both the lookup key and the reflective Field handle.
        FieldSignature sign = (FieldSignature) kanalGetJoinPoint.getSignature();
        // The stripped signature string is the key for the valid set and for the context's get and
        // set calls.
        String feldName = AnyTypeDbAspect.ajc$inlineAccessMethod$de_fhdw_wtf_context_model_AnyTypeDbAspect$de_fhdw_wtf_context_model_AnyTypeDbAspect$stripSignature(AnyTypeDbAspect.aspectOf(), sign.toString());
        if (AnyTypeDbAspect.ajc$interFieldGetDispatch$de_fhdw_wtf_context_model_AnyTypeDbAspect$de_fhdw_wtf_context_model_AnyType$valid(self).contains(feldName)) {
            return loadKanal(self, self);
        } else {
            // The context returns a collection of tuples whose second element is the stored value;
            // only the first tuple is used.
            Collection set = TransactionManager.getContext().get(self.getObject(), feldName);
            // Example: for a person read back from the store with no list yet, a fresh
            // PersistentList is linked under feldName, and the query is repeated so the code below
            // handles it like any stored list.
            if (set.isEmpty()) {
                PersistentList kanal = new PersistentList();
                TransactionManager.getContext().set(self.getObject(), feldName, kanal.getObject());
                set = TransactionManager.getContext().get(self.getObject(), feldName);
            }
            UserObject obj = (UserObject) ((Tuple) set.iterator().next()).getSecond();

            // Looking up by id first means every holder of the same stored list in this context
            // shares one MutableList instance.
            MutableList load = (MutableList) TransactionManager.getContext().getCache().get(obj.getId());
            if (load == null) {
                load = (MutableList) ObjectFactoryProvider.instance().createObject(obj);
                TransactionManager.getContext().getCache().put(obj.getId(), load);
            }
            // Runs for cached and newly created lists alike, binding the instance to the
            // UserObject just read.
            AnyTypeDbAspect.ajc$inlineAccessMethod$de_fhdw_wtf_context_model_AnyTypeDbAspect$de_fhdw_wtf_context_model_collections_MutableList$setObject(load, obj);
            Field field = sign.getField();
            field.setAccessible(true);
            try {
                // The reflective write does not call the AnyTypeDbAspect after-methods that
                // setKanal calls.
                field.set(self, load);
                // The field is marked valid only after a successful write; if the write throws,
                // the name is not added and the next call queries again.
                AnyTypeDbAspect.ajc$interFieldGetDispatch$de_fhdw_wtf_context_model_AnyTypeDbAspect$de_fhdw_wtf_context_model_AnyType$valid(self).add(feldName);
                return load;
            } catch (IllegalAccessException e) {
                throw new FrameworkException("Field access error : " + e.getMessage());
            }
        }
    }

    private static Str loadName(NatuerlichePerson ref, NatuerlichePerson self) {
        return self.name;
    }

    // Reads the name from the database unless the field is already marked valid.
    private static Str loadNameAdvice(NatuerlichePerson ref,
                                      NatuerlichePerson self) {
        FieldSignature sign = (FieldSignature) nameGetJoinPoint.getSignature();
        String feldName = AnyTypeDbAspect.ajc$inlineAccessMethod$de_fhdw_wtf_context_model_AnyTypeDbAspect$de_fhdw_wtf_context_model_AnyTypeDbAspect$stripSignature(AnyTypeDbAspect.aspectOf(), sign.toString());
        if (AnyTypeDbAspect.ajc$interFieldGetDispatch$de_fhdw_wtf_context_model_AnyTypeDbAspect$de_fhdw_wtf_context_model_AnyType$valid(self).contains(feldName)) {
            return loadName(self, self);
        } else {
            // Takes the first entry's second element as a StringValue; on an empty result
            // Iterator.next throws NoSuchElementException.
            Str load = new Str((StringValue) TransactionManager.getContext().get(self.getObject(), feldName).iterator().next().getSecond());
            Field field = sign.getField();
            field.setAccessible(true);
            try {
                field.set(self, load);
                AnyTypeDbAspect.ajc$interFieldGetDispatch$de_fhdw_wtf_context_model_AnyTypeDbAspect$de_fhdw_wtf_context_model_AnyType$valid(self).add(feldName);
                return load;
            } catch (IllegalAccessException e) {
                throw new FrameworkException("Field access error : " + e.getMessage());
            }
        }
    }

    private static Str loadNameForToString(NatuerlichePerson ref, NatuerlichePerson self) {
        return self.name;
    }

    /**
     * Same steps as loadNameAdvice, but it uses the join point built for the toString read.
     */
    private static Str nameForToStringAdvice(NatuerlichePerson ref,
                                             NatuerlichePerson self) {
        FieldSignature sign = (FieldSignature) nameToStringJoinPoint.getSignature();
        String feldName = AnyTypeDbAspect.ajc$inlineAccessMethod$de_fhdw_wtf_context_model_AnyTypeDbAspect$de_fhdw_wtf_context_model_AnyTypeDbAspect$stripSignature(AnyTypeDbAspect.aspectOf(), sign.toString());
        if (AnyTypeDbAspect.ajc$interFieldGetDispatch$de_fhdw_wtf_context_model_AnyTypeDbAspect$de_fhdw_wtf_context_model_AnyType$valid(self).contains(feldName)) {
            return loadNameForToString(self, self);
        } else {
            Str load = new Str((StringValue) TransactionManager.getContext().get(self.getObject(), feldName).iterator().next().getSecond());
            Field field = sign.getField();
            field.setAccessible(true);
            try {
                field.set(self, load);
                AnyTypeDbAspect.ajc$interFieldGetDispatch$de_fhdw_wtf_context_model_AnyTypeDbAspect$de_fhdw_wtf_context_model_AnyType$valid(self).add(feldName);
                return load;
            } catch (IllegalAccessException e) {
                throw new FrameworkException("Field access error : " + e.getMessage());
            }
        }
    }

    private static Haus loadWohnhaft(NatuerlichePerson ref, NatuerlichePerson self) {
        return self.wohnhaft;
    }

    // Resolves the referenced house through the cache; returns null if none is stored.
    private static Object loadWohnhaftAdvice(NatuerlichePerson ref,
                                             NatuerlichePerson self) {
        FieldSignature sign = (FieldSignature) wohnhaftGetJoinPoint.getSignature();
        String feldName = AnyTypeDbAspect.ajc$inlineAccessMethod$de_fhdw_wtf_context_model_AnyTypeDbAspect$de_fhdw_wtf_context_model_AnyTypeDbAspect$stripSignature(AnyTypeDbAspect.aspectOf(), sign.toString());
        if (AnyTypeDbAspect.ajc$interFieldGetDispatch$de_fhdw_wtf_context_model_AnyTypeDbAspect$de_fhdw_wtf_context_model_AnyType$valid(self).contains(feldName)) {
            return loadWohnhaft(self, self);
        } else {
            // Unlike kanal, an empty result is not filled in: the method returns null and leaves
            // the field unmarked, so each later call queries the context again.
            Collection set = TransactionManager.getContext().get(self.getObject(), feldName);
            if (set.isEmpty()) {
                return null;
            }
            UserObject obj = (UserObject) ((Tuple) set.iterator().next()).getSecond();

            // The id lookup keeps one AnyType instance per stored object; on a miss,
            // ObjectFactoryProvider builds one and it is cached.
            AnyType load = TransactionManager.getContext().getCache().get(obj.getId());
            if (load == null) {
                load = (AnyType) ObjectFactoryProvider.instance().createObject(obj);
                TransactionManager.getContext().getCache().put(obj.getId(), load);
            }
            Field field = sign.getField();
            field.setAccessible(true);
            try {
                field.set(self, load);
                AnyTypeDbAspect.ajc$interFieldGetDispatch$de_fhdw_wtf_context_model_AnyTypeDbAspect$de_fhdw_wtf_context_model_AnyType$valid(self).add(feldName);
                return load;
            } catch (IllegalAccessException e) {
                throw new FrameworkException("Field access error : " + e.getMessage());
            }
        }
    }

    /**
     * Delegates to an inter-type method declared on FinderAspect, where the query itself is
     * defined.
     */
    public static ImmutableCollection<NatuerlichePerson> findByName(Str str) {
        return FinderAspect.ajc$interMethod$generated_model_FinderAspect$generated_model_de_fhdw_partner_NatuerlichePerson$findByName(str);
    }

    /**
     * Each descriptor pairs a join-point kind with a field signature of this class; the load
     * advice later calls getSignature().getField() on the get descriptors.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("NatuerlichePerson.java", NatuerlichePerson.class);
        kanalGetJoinPoint = factory.makeSJP("field-get",
                factory.makeFieldSig("2", "kanal", "generated.model.de.fhdw.partner.NatuerlichePerson",
                "de.fhdw.wtf.context.model.collections.MutableList"), 32);
        kanalSetJoinPoint = factory.makeSJP("field-set",
                factory.makeFieldSig("2", "kanal", "generated.model.de.fhdw.partner.NatuerlichePerson",
                "de.fhdw.wtf.context.model.collections.MutableList"), 42);
        nameSetConstructorJoinPoint = factory.makeSJP("field-set",
                factory.makeFieldSig("2", "name", "generated.model.de.fhdw.partner.NatuerlichePerson",
                "de.fhdw.wtf.context.model.Str"), 52);
        kanalSetConstructorJoinPoint = factory.makeSJP("field-set",
                factory.makeFieldSig("2", "kanal", "generated.model.de.fhdw.partner.NatuerlichePerson",
                "de.fhdw.wtf.context.model.collections.MutableList"), 53);
        nameGetJoinPoint = factory.makeSJP("field-get",
                factory.makeFieldSig("2", "name", "generated.model.de.fhdw.partner.NatuerlichePerson",
                "de.fhdw.wtf.context.model.Str"), 72);
        nameSetJoinPoint = factory.makeSJP("field-set",
                factory.makeFieldSig("2", "name", "generated.model.de.fhdw.partner.NatuerlichePerson",
                "de.fhdw.wtf.context.model.Str"), 82);
        nameToStringJoinPoint = factory.makeSJP("field-get",
                factory.makeFieldSig("2", "name", "generated.model.de.fhdw.partner.NatuerlichePerson",
                "de.fhdw.wtf.context.model.Str"), 87);
        wohnhaftGetJoinPoint = factory.makeSJP("field-get",
                factory.makeFieldSig("2", "wohnhaft", "generated.model.de.fhdw.partner.NatuerlichePerson",
                "generated.model.de.fhdw.partner.Haus"), 96);
        wohnhaftSetJoinPoint = factory.makeSJP("field-set",
                factory.makeFieldSig("2", "wohnhaft", "generated.model.de.fhdw.partner.NatuerlichePerson",
                "generated.model.de.fhdw.partner.Haus"), 106);
    }
}
