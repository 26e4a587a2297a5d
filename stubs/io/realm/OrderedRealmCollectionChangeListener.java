// Stand-in for io.realm.OrderedRealmCollectionChangeListener (Realm Java): a result-set listener that also gets the change set.
package io.realm;

public interface OrderedRealmCollectionChangeListener<T> {
    void onChange(T t, OrderedCollectionChangeSet changeSet);
}
