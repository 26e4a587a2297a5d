package com.lorvera.android.realmtypesafequery.properties;

import io.realm.RealmModel;

/**
 * A field of Model linking to Target objects (a RealmList of them).
 */
public class LinkProperty<Model extends RealmModel, Target extends RealmModel> {
    protected final String name;

    public LinkProperty(Class<Model> modelClass, String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
