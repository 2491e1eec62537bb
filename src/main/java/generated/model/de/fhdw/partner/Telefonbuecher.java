/*
 * Keeps a persistent list of phone-book maps, each mapping a NatuerlichePerson to a MutableList of
 * Telefon, and routes reads of that list and the constructor's write through AnyTypeDbAspect. The
 * no-argument constructor installs a fresh PersistentList and reports the assignment to two
 * after-advice hooks. The UserObject constructor leaves the field empty, so the list is filled on
 * first read. Reads from getTelefonbuecher and addTelefonbuch each go through one of three
 * identical lookup methods, each bound to its own field-get join point. A lookup returns the field
 * once its signature is in the owner's valid set; otherwise it resolves the list through the
 * transaction context, the object cache and reflection.
 */
package generated.model.de.fhdw.partner;

import de.fhdw.wtf.context.core.ObjectFactoryProvider;
import de.fhdw.wtf.context.core.TransactionManager;
import de.fhdw.wtf.context.exception.FrameworkException;
import de.fhdw.wtf.context.model.AnyType;
import de.fhdw.wtf.context.model.AnyTypeDbAspect;
import de.fhdw.wtf.context.model.collections.MutableList;
import de.fhdw.wtf.context.model.collections.MutableMap;
import de.fhdw.wtf.context.model.collections.PersistentList;
import de.fhdw.wtf.persistence.meta.UserObject;
import de.fhdw.wtf.persistence.utils.Tuple;

import java.lang.reflect.Field;
import java.util.Collection;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.reflect.FieldSignature;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

public class Telefonbuecher extends AnyType {
   /**
    * Holds the list once the constructor or a lookup method has set it; code here reads it
    * directly only after the owner's valid set names its signature, so an unset value on a loaded
    * object is replaced, not returned.
    */
   private MutableList<MutableMap<NatuerlichePerson, MutableList<Telefon>>> eintraege;
   /**
    * Static join-point descriptions for the field: one for the set and one per read site, so each
    * lookup method gets its own signature source; all are null until initJoinPoints runs.
    */
   private static JoinPoint.StaticPart eintraegeSetJp;
   private static JoinPoint.StaticPart eintraegeGetJp1;
   private static JoinPoint.StaticPart eintraegeGetJp2;
   private static JoinPoint.StaticPart eintraegeGetJp3;

   public Telefonbuecher() {
      // The list comes from createEintraegeListAdvice, which yields a PersistentList rather than
      // the plain MutableList of createEintraegeList.
      MutableList list = createEintraegeListAdvice(this, AnyTypeDbAspect.aspectOf(), null);

      // The nested finally blocks make both after-advice calls run, in this order, even if the
      // assignment throws.
      try {
         try {
            this.eintraege = list;
         } finally {
            AnyTypeDbAspect.aspectOf().ajc$after$de_fhdw_wtf_context_model_AnyTypeDbAspect$4$1ba54c15(this, list, eintraegeSetJp);
         }
      } finally {
         AnyTypeDbAspect.aspectOf().ajc$after$de_fhdw_wtf_context_model_AnyTypeDbAspect$12$f186a895(this, list, eintraegeSetJp);
      }

   }

   /**
    * Used for objects backed by an existing UserObject; eintraege stays unset here, and the first
    * read loads it through the transaction context.
    */
   public Telefonbuecher(UserObject userObject) {
      super(userObject);
   }

   /**
    * Each call passes eintraegeGetJp1, whose field signature names the database link to read.
    */
   public MutableList<MutableMap<NatuerlichePerson, MutableList<Telefon>>> getTelefonbuecher() {
      return getEintraegeAdvice(this, this, AnyTypeDbAspect.aspectOf(), this, null, eintraegeGetJp1);
   }

   /**
    * Duplicates are ignored: a list of size 1 holding map m stays at size 1 after
    * addTelefonbuch(m), because contains finds m and insert is skipped.
    */
   public void addTelefonbuch(MutableMap<NatuerlichePerson, MutableList<Telefon>> telefonbuch) {
      if (!getEintraegeForContainsAdvice(this, this, AnyTypeDbAspect.aspectOf(), this, null, eintraegeGetJp2).contains(telefonbuch)) {
         getEintraegeForInsertAdvice(this, this, AnyTypeDbAspect.aspectOf(), this, null, eintraegeGetJp3).insert(telefonbuch);
      }

   }

   private static final MutableList createEintraegeList(Telefonbuecher self) {
      return new MutableList();
   }

   /**
    * Ignores its arguments and returns a new PersistentList, the same list type the load path
    * creates when the database has no result.
    */
   private static final MutableList createEintraegeListAdvice(Telefonbuecher self, AnyTypeDbAspect aspectInstance, AroundClosure aroundClosure) {
      return new PersistentList();
   }

   /**
    * Direct field read, reached only once the owner's valid set shows the field is loaded; the
    * lookup passes the owner as target.
    */
   private static final MutableList readEintraegeGet(Telefonbuecher self, Telefonbuecher target) {
      return target.eintraege;
   }

   // Loads the list from the database on first access and caches it in the field.
   private static final MutableList getEintraegeAdvice(Telefonbuecher self, Telefonbuecher target, AnyTypeDbAspect aspectInstance, AnyType owner, AroundClosure aroundClosure, JoinPoint.StaticPart joinPoint) {
      // The field signature from the join point, stripped by the aspect, is the key for both the
      // valid set and the database link.
      FieldSignature signatur = (FieldSignature)joinPoint.getSignature();
      String signatureString = AnyTypeDbAspect.ajc$inlineAccessMethod$de_fhdw_wtf_context_model_AnyTypeDbAspect$de_fhdw_wtf_context_model_AnyTypeDbAspect$stripSignature(aspectInstance, signatur.toString());
      // A signature already in the owner's valid set means the field holds the loaded list, so no
      // database call is made.
      if (aspectInstance.ajc$interFieldGetDispatch$de_fhdw_wtf_context_model_AnyTypeDbAspect$de_fhdw_wtf_context_model_AnyType$valid(owner).contains(signatureString)) {
         return readEintraegeGet(self, (Telefonbuecher)owner);
      } else {
         Collection databaseResults = TransactionManager.getContext().get(owner.getObject(), signatureString);
         // An owner with no stored list gets a new PersistentList linked under the signature, and
         // the query is repeated so the code below sees at least one result.
         if (databaseResults.isEmpty()) {
            PersistentList newList = new PersistentList();
            TransactionManager.getContext().set(owner.getObject(), signatureString, newList.getObject());
            databaseResults = TransactionManager.getContext().get(owner.getObject(), signatureString);
         }

         // Only the first result is used; its second element is the UserObject of the list.
         UserObject object = (UserObject)((Tuple)databaseResults.iterator().next()).getSecond();
         MutableList result = (MutableList)TransactionManager.getContext().getCache().get(object.getId());
         // The cache is keyed by object id, so owners pointing at the same list object share one
         // MutableList instance from the context's cache.
         if (result == null) {
            result = (MutableList)ObjectFactoryProvider.instance().createObject(object);
            TransactionManager.getContext().getCache().put(object.getId(), result);
         }

         // The list is rebound to its UserObject on every load, whether it came from the cache or
         // was just created.
         aspectInstance.ajc$inlineAccessMethod$de_fhdw_wtf_context_model_AnyTypeDbAspect$de_fhdw_wtf_context_model_collections_MutableList$setObject(result, object);
         Field field = signatur.getField();
         field.setAccessible(true);

         try {
            // Writing through reflection does not pass the field-set join point; adding the
            // signature to the valid set afterwards makes later calls take the direct-read branch.
            field.set(owner, result);
            aspectInstance.ajc$interFieldGetDispatch$de_fhdw_wtf_context_model_AnyTypeDbAspect$de_fhdw_wtf_context_model_AnyType$valid(owner).add(signatureString);
            return result;
         } catch (IllegalAccessException e) {
            // An IllegalAccessException is turned into an unchecked FrameworkException carrying
            // only its message.
            throw new FrameworkException("Field access error : " + e.getMessage());
         }
      }
   }

   private static final MutableList readEintraegeForContains(Telefonbuecher self, Telefonbuecher target) {
      return target.eintraege;
   }

   /**
    * Same lookup as getEintraegeAdvice, fed by eintraegeGetJp2 and used for the contains check in
    * addTelefonbuch; any change to the load logic has to be made in all three lookup methods.
    */
   private static final MutableList getEintraegeForContainsAdvice(Telefonbuecher self, Telefonbuecher target, AnyTypeDbAspect aspectInstance, AnyType owner, AroundClosure aroundClosure, JoinPoint.StaticPart joinPoint) {
      FieldSignature signatur = (FieldSignature)joinPoint.getSignature();
      String signatureString = AnyTypeDbAspect.ajc$inlineAccessMethod$de_fhdw_wtf_context_model_AnyTypeDbAspect$de_fhdw_wtf_context_model_AnyTypeDbAspect$stripSignature(aspectInstance, signatur.toString());
      if (aspectInstance.ajc$interFieldGetDispatch$de_fhdw_wtf_context_model_AnyTypeDbAspect$de_fhdw_wtf_context_model_AnyType$valid(owner).contains(signatureString)) {
         return readEintraegeForContains(self, (Telefonbuecher)owner);
      } else {
         Collection databaseResults = TransactionManager.getContext().get(owner.getObject(), signatureString);
         if (databaseResults.isEmpty()) {
            PersistentList newList = new PersistentList();
            TransactionManager.getContext().set(owner.getObject(), signatureString, newList.getObject());
            databaseResults = TransactionManager.getContext().get(owner.getObject(), signatureString);
         }

         UserObject object = (UserObject)((Tuple)databaseResults.iterator().next()).getSecond();
         MutableList result = (MutableList)TransactionManager.getContext().getCache().get(object.getId());
         if (result == null) {
            result = (MutableList)ObjectFactoryProvider.instance().createObject(object);
            TransactionManager.getContext().getCache().put(object.getId(), result);
         }

         aspectInstance.ajc$inlineAccessMethod$de_fhdw_wtf_context_model_AnyTypeDbAspect$de_fhdw_wtf_context_model_collections_MutableList$setObject(result, object);
         Field field = signatur.getField();
         field.setAccessible(true);

         try {
            field.set(owner, result);
            aspectInstance.ajc$interFieldGetDispatch$de_fhdw_wtf_context_model_AnyTypeDbAspect$de_fhdw_wtf_context_model_AnyType$valid(owner).add(signatureString);
            return result;
         } catch (IllegalAccessException e) {
            throw new FrameworkException("Field access error : " + e.getMessage());
         }
      }
   }

   private static final MutableList readEintraegeForInsert(Telefonbuecher self, Telefonbuecher target) {
      return target.eintraege;
   }

   /**
    * Same lookup again, fed by eintraegeGetJp3 and used for the insert in addTelefonbuch.
    */
   private static final MutableList getEintraegeForInsertAdvice(Telefonbuecher self, Telefonbuecher target, AnyTypeDbAspect aspectInstance, AnyType owner, AroundClosure aroundClosure, JoinPoint.StaticPart joinPoint) {
      FieldSignature signatur = (FieldSignature)joinPoint.getSignature();
      String signatureString = AnyTypeDbAspect.ajc$inlineAccessMethod$de_fhdw_wtf_context_model_AnyTypeDbAspect$de_fhdw_wtf_context_model_AnyTypeDbAspect$stripSignature(aspectInstance, signatur.toString());
      if (aspectInstance.ajc$interFieldGetDispatch$de_fhdw_wtf_context_model_AnyTypeDbAspect$de_fhdw_wtf_context_model_AnyType$valid(owner).contains(signatureString)) {
         return readEintraegeForInsert(self, (Telefonbuecher)owner);
      } else {
         Collection databaseResults = TransactionManager.getContext().get(owner.getObject(), signatureString);
         if (databaseResults.isEmpty()) {
            PersistentList newList = new PersistentList();
            TransactionManager.getContext().set(owner.getObject(), signatureString, newList.getObject());
            databaseResults = TransactionManager.getContext().get(owner.getObject(), signatureString);
         }

         UserObject object = (UserObject)((Tuple)databaseResults.iterator().next()).getSecond();
         MutableList result = (MutableList)TransactionManager.getContext().getCache().get(object.getId());
         if (result == null) {
            result = (MutableList)ObjectFactoryProvider.instance().createObject(object);
            TransactionManager.getContext().getCache().put(object.getId(), result);
         }

         aspectInstance.ajc$inlineAccessMethod$de_fhdw_wtf_context_model_AnyTypeDbAspect$de_fhdw_wtf_context_model_collections_MutableList$setObject(result, object);
         Field field = signatur.getField();
         field.setAccessible(true);

         try {
            field.set(owner, result);
            aspectInstance.ajc$interFieldGetDispatch$de_fhdw_wtf_context_model_AnyTypeDbAspect$de_fhdw_wtf_context_model_AnyType$valid(owner).add(signatureString);
            return result;
         } catch (IllegalAccessException e) {
            throw new FrameworkException("Field access error : " + e.getMessage());
         }
      }
   }

   /**
    * Builds the set join point and three get join points, all with the same field signature for
    * eintraege and differing only in their final argument.
    */
   private static void initJoinPoints() {
      Factory factory = new Factory("Telefonbuecher.java", Telefonbuecher.class);
      eintraegeSetJp = factory.makeSJP("field-set", factory.makeFieldSig("2", "eintraege", "generated.model.de.fhdw.partner.Telefonbuecher", "de.fhdw.wtf.context.model.collections.MutableList"), 23);
      eintraegeGetJp1 = factory.makeSJP("field-get", factory.makeFieldSig("2", "eintraege", "generated.model.de.fhdw.partner.Telefonbuecher", "de.fhdw.wtf.context.model.collections.MutableList"), 42);
      eintraegeGetJp2 = factory.makeSJP("field-get", factory.makeFieldSig("2", "eintraege", "generated.model.de.fhdw.partner.Telefonbuecher", "de.fhdw.wtf.context.model.collections.MutableList"), 52);
      eintraegeGetJp3 = factory.makeSJP("field-get", factory.makeFieldSig("2", "eintraege", "generated.model.de.fhdw.partner.Telefonbuecher", "de.fhdw.wtf.context.model.collections.MutableList"), 53);
   }

   static {
      // Runs at class initialization, before any constructor or getter can use a join point;
      // without it the lookups would fail on a null joinPoint.
      initJoinPoints();
   }
}
