/*
 * Builds equality and inequality conditions on a Date field, each passing the stored field name
 * and the date straight to the matching RealmQuery method.
 */
package com.lorvera.android.realmtypesafequery.properties;

import io.realm.RealmModel;
import io.realm.RealmQuery;

import java.util.Date;

public class DateProperty<Model extends RealmModel> extends ObjectProperty<Model, Date> {

    public DateProperty(Class<Model> modelClass, String name) {
        super(modelClass, name);
    }

    @Override
    public void equalTo(RealmQuery<Model> query, Date value) {
        query.equalTo(name, value);
    }

    @Override
    public void notEqualTo(RealmQuery<Model> query, Date value) {
        query.notEqualTo(name, value);
    }
}
