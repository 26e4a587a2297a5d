package com.lorvera.android.realmtypesafequery.properties;

import io.realm.RealmModel;

/**
 * A number field that identifies the object (its primary key or the id of another object).
 */
public class IdProperty<Model extends RealmModel> extends NumericProperty<Model> {

    public IdProperty(Class<Model> modelClass, String name) {
        super(modelClass, name);
    }
}
