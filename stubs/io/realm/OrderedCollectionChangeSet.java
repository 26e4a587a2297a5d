// Stand-in for io.realm.OrderedCollectionChangeSet (Realm Java): the change set handed to OrderedRealmCollectionChangeListener.
package io.realm;

public interface OrderedCollectionChangeSet {
}
