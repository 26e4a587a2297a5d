/*
 * A float field whose conditions NumericProperty builds, picking the query overload by the value's
 * boxed type.
 */
package com.lorvera.android.realmtypesafequery.properties;

import io.realm.RealmModel;

/**
 * A float field.
 */
public class FloatProperty<Model extends RealmModel> extends NumericProperty<Model> {

    public FloatProperty(Class<Model> modelClass, String name) {
        super(modelClass, name);
    }
}
