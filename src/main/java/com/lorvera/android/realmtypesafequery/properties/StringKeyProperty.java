package com.lorvera.android.realmtypesafequery.properties;

import io.realm.RealmModel;

/**
 * A string field that identifies the object (its primary key or a key of another object).
 */
public class StringKeyProperty<Model extends RealmModel> extends StringProperty<Model> {

    public StringKeyProperty(Class<Model> modelClass, String name) {
        super(modelClass, name);
    }
}
