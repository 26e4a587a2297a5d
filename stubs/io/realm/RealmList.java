// Stand-in for io.realm.RealmList (Realm Java): the list type of a model's to-many fields.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class RealmList<E> extends AbstractList<E> implements OrderedRealmCollection<E> {
    private final List<E> items = new ArrayList<>();

    public RealmList() {
    }

    @Override
    public E get(int location) {
        return items.get(location);
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public E set(int location, E object) {
        return items.set(location, object);
    }

    @Override
    public void add(int location, E object) {
        items.add(location, object);
        modCount++;
    }

    @Override
    public E remove(int location) {
        modCount++;
        return items.remove(location);
    }

    @Override
    public boolean isValid() {
        return true;
    }

    /**
     * Deletes every managed object of this list from its Realm, and empties the list.
     *
     * @return true if any object was deleted.
     */
    public boolean deleteAllFromRealm() {
        List<RealmModel> managed = new ArrayList<>();
        ObjectStore store = null;
        for (E item : items) {
            if (item instanceof RealmObject && ((RealmObject) item).realm$store != null) {
                store = ((RealmObject) item).realm$store;
                managed.add((RealmModel) item);
            }
        }
        if (store != null) store.delete(managed);
        clear();
        return !managed.isEmpty();
    }
}
