// Stand-in for io.realm.RealmChangeListener (Realm Java): told of changes to a Realm, a result set or an object.
package io.realm;

public interface RealmChangeListener<T> {
    void onChange(T t);
}
