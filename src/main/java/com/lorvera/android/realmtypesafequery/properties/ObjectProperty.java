package com.lorvera.android.realmtypesafequery.properties;

import io.realm.RealmModel;

/**
 * Base of the typed properties: the name of a field of Model (the class argument fixes Model). Each subclass
 * builds its conditions through the RealmQuery method for its value type.
 */
public abstract class ObjectProperty<Model extends RealmModel, V> implements ValueProperty<Model, V>, SortableProperty<Model> {
    protected final String name;

    public ObjectProperty(Class<Model> modelClass, String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }
}
