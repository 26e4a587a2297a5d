package com.lorvera.android.realmtypesafequery.properties;

import io.realm.RealmModel;
import io.realm.RealmQuery;

/**
 * A field of Model holding values of type V, which a query can compare with a value.
 */
public interface ValueProperty<Model extends RealmModel, V> {
    String getName();

    void equalTo(RealmQuery<Model> query, V value);

    void notEqualTo(RealmQuery<Model> query, V value);
}
