/*
 * Passes the model class and field name to the parent, then applies Boolean equality and
 * inequality filters to a RealmQuery by that field name.
 */
package com.lorvera.android.realmtypesafequery.properties;

import io.realm.RealmModel;
import io.realm.RealmQuery;

public class BooleanProperty<Model extends RealmModel> extends ObjectProperty<Model, Boolean> {

    public BooleanProperty(Class<Model> modelClass, String name) {
        super(modelClass, name);
    }

    @Override
    public void equalTo(RealmQuery<Model> query, Boolean value) {
        query.equalTo(name, value);
    }

    @Override
    public void notEqualTo(RealmQuery<Model> query, Boolean value) {
        query.notEqualTo(name, value);
    }
}
