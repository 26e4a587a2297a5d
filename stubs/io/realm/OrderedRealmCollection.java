// Stand-in for io.realm.OrderedRealmCollection (Realm Java): the list view shared by RealmResults and RealmList.
package io.realm;

import java.util.List;

public interface OrderedRealmCollection<E> extends List<E> {
    /**
     * @return false once the collection can no longer be read (its Realm was closed).
     */
    boolean isValid();
}
