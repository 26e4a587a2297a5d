package com.lorvera.android.realmtypesafequery.properties;

import io.realm.RealmModel;

/**
 * A field of Model that results can be sorted by.
 */
public interface SortableProperty<Model extends RealmModel> {
    String getName();
}
