// Stand-in for io.realm.RealmObject (Realm Java): base class of the models; an object made by Realm.createObject is managed by the in-memory store.
package io.realm;

import java.util.Collections;

public abstract class RealmObject implements RealmModel {
    /** The store that manages this object; null while unmanaged. Transient: not a persisted field. */
    transient ObjectStore realm$store;
    /** Set once the object is deleted from its store. */
    transient boolean realm$removed;
    /** The committed row that this thread's object shows (a committed row shows itself); null until its transaction commits. */
    transient RealmObject realm$row;
    /** On a committed row: the version of the last commit that changed it. */
    transient long realm$version;

    /**
     * @return false once this object was deleted; an unmanaged object is always valid.
     */
    public final boolean isValid() {
        return RealmObject.isValid(this);
    }

    public final void deleteFromRealm() {
        RealmObject.deleteFromRealm(this);
    }

    /**
     * The listener is called on the main looper after each commit that changes or deletes this object.
     */
    public final <E extends RealmModel> void addChangeListener(RealmChangeListener<E> listener) {
        if (listener == null) throw new IllegalArgumentException("Listener should not be null");
        managingStore(this).addObjectListener(this, listener);
    }

    public final <E extends RealmModel> void removeChangeListener(RealmChangeListener<E> listener) {
        if (listener == null) throw new IllegalArgumentException("Listener should not be null");
        managingStore(this).removeObjectListeners(this, listener);
    }

    public final void removeAllChangeListeners() {
        managingStore(this).removeObjectListeners(this, null);
    }

    public static <E extends RealmModel> boolean isValid(E object) {
        if (object instanceof RealmObject) {
            return !((RealmObject) object).realm$removed;
        }
        return object != null;
    }

    public static <E extends RealmModel> void deleteFromRealm(E object) {
        if (!(object instanceof RealmObject) || ((RealmObject) object).realm$store == null) {
            throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        }
        ((RealmObject) object).realm$store.delete(Collections.singletonList(object));
    }

    private static ObjectStore managingStore(RealmModel object) {
        if (!(object instanceof RealmObject) || ((RealmObject) object).realm$store == null) {
            throw new IllegalArgumentException("Only RealmObjects managed by Realm can be listened to.");
        }
        return ((RealmObject) object).realm$store;
    }
}
