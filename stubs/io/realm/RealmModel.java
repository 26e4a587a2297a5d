// Stand-in for io.realm.RealmModel (Realm Java): the marker interface of every Realm model class.
package io.realm;

public interface RealmModel {
}
