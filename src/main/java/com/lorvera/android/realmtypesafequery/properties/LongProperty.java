/*
 * A long field whose conditions NumericProperty builds, picking the query overload by the value's
 * boxed type.
 */
package com.lorvera.android.realmtypesafequery.properties;

import io.realm.RealmModel;

/**
 * A long field.
 */
public class LongProperty<Model extends RealmModel> extends NumericProperty<Model> {

    public LongProperty(Class<Model> modelClass, String name) {
        super(modelClass, name);
    }
}
