/*
 * An int field whose conditions NumericProperty builds, picking the query overload by the value's
 * boxed type.
 */
package com.lorvera.android.realmtypesafequery.properties;

import io.realm.RealmModel;

/**
 * An int field.
 */
public class IntProperty<Model extends RealmModel> extends NumericProperty<Model> {

    public IntProperty(Class<Model> modelClass, String name) {
        super(modelClass, name);
    }
}
