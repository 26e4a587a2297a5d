package com.lorvera.android.realmtypesafequery.properties;

import io.realm.Case;
import io.realm.RealmModel;
import io.realm.RealmQuery;

public class StringProperty<Model extends RealmModel> extends ObjectProperty<Model, String> {

    public StringProperty(Class<Model> modelClass, String name) {
        super(modelClass, name);
    }

    @Override
    public void equalTo(RealmQuery<Model> query, String value) {
        query.equalTo(name, value);
    }

    @Override
    public void notEqualTo(RealmQuery<Model> query, String value) {
        query.notEqualTo(name, value);
    }

    /**
     * The field contains value anywhere in its text.
     */
    public void contains(RealmQuery<Model> query, String value) {
        query.contains(name, value);
    }

    public void contains(RealmQuery<Model> query, String value, Case casing) {
        query.contains(name, value, casing);
    }

    /**
     * The field is a list of items joined by separator (such as "3,12,40"), and item is one of them:
     * the whole text, its first or last item, or an item in between.
     */
    public void containsItem(RealmQuery<Model> query, String item, String separator) {
        query.beginGroup()
                .equalTo(name, item)
                .or().beginsWith(name, item + separator)
                .or().endsWith(name, separator + item)
                .or().contains(name, separator + item + separator)
                .endGroup();
    }
}
