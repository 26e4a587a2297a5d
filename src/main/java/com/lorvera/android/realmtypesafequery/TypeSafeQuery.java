package com.lorvera.android.realmtypesafequery;

import com.lorvera.android.realmtypesafequery.properties.ObjectProperty;
import com.lorvera.android.realmtypesafequery.properties.SortableProperty;
import com.lorvera.android.realmtypesafequery.properties.StringProperty;
import com.lorvera.android.realmtypesafequery.properties.ValueProperty;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmModel;
import io.realm.RealmQuery;
import io.realm.RealmResults;

/**
 * Each method applies to the single RealmQuery built in the constructor and returns this, so
 * chained calls accumulate on one query. The Model type parameter limits every property argument
 * to fields of that same model class.
 */
public class TypeSafeQuery<Model extends RealmModel> {

    private final RealmQuery<Model> query;

    public TypeSafeQuery(Class<Model> clazz, Realm realm) {
        // The query is created once per instance. Start a new TypeSafeQuery to begin from an empty
        // set of conditions.
        query = realm.where(clazz);
    }

    public static <Model extends RealmModel> TypeSafeQuery<Model> from(Class<Model> clazz, Realm realm) {
        return new TypeSafeQuery<>(clazz, realm);
    }

    /**
     * @param <V> The field value type. Enforced by ValueProperty.
     * @return The query instance so methods can be chained.
     */
    public <V> TypeSafeQuery<Model> equalTo(ValueProperty<Model, V> property, V value) {
        property.equalTo(query, value);
        return this;
    }

    public <V> TypeSafeQuery<Model> notEqualTo(ValueProperty<Model, V> property, V value) {
        property.notEqualTo(query, value);
        return this;
    }

    public <V> TypeSafeQuery<Model> equalToValue(ObjectProperty<Model, V> property, V value) {
        property.equalTo(query, value);
        return this;
    }

    /**
     * The field's text contains value.
     */
    public TypeSafeQuery<Model> contains(StringProperty<Model> property, String value) {
        property.contains(query, value);
        return this;
    }

    public TypeSafeQuery<Model> contains(StringProperty<Model> property, String value, Case caseType) {
        property.contains(query, value, caseType);
        return this;
    }

    /**
     * The field holds items joined by separator, and item is one of them.
     */
    public TypeSafeQuery<Model> containsItem(StringProperty<Model> property, String item, String separator) {
        property.containsItem(query, item, separator);
        return this;
    }

    public TypeSafeQuery<Model> endGroup() {
        query.endGroup();
        return this;
    }

    public TypeSafeQuery<Model> beginGroup() {
        query.beginGroup();
        return this;
    }

    public TypeSafeQuery<Model> or() {
        query.or();
        return this;
    }

    /**
     * The returned ConditionQuery shares this object's query, so conditions chained before where()
     * still apply to its findAll().
     */
    public ConditionQuery<Model> where(SortableProperty<Model> property, io.realm.Sort value) {
        ConditionQuery<Model> conditionQuery = new ConditionQuery<>(query);
        conditionQuery.addCondition(property, value);
        return conditionQuery;
    }

    /**
     * property1 is queued before property2, so it comes first in the arrays ConditionQuery passes
     * on.
     */
    public ConditionQuery<Model> whereAll(SortableProperty<Model> property1, io.realm.Sort value1,
                                          SortableProperty<Model> property2, io.realm.Sort value2) {
        ConditionQuery<Model> conditionQuery = new ConditionQuery<>(query);
        conditionQuery.addCondition(property1, value1);
        conditionQuery.addCondition(property2, value2);
        return conditionQuery;
    }

    /**
     * Get all objects matching this query.
     *
     * @return A non-null RealmResults containing objects matching this query. Can be empty
     * if no objects match this query.
     */
    public RealmResults<Model> findAll() {
        return query.findAll();
    }

    /**
     * Get the first object that matches the query.
     */
    public Model findFirst() {
        return query.findFirst();
    }

    /**
     * Shortcut for where(property, value).findAll().
     */
    @Deprecated
    public RealmResults<Model> findAllBy(SortableProperty<Model> property, io.realm.Sort value) {
        return where(property, value).findAll();
    }
}
