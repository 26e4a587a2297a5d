package com.lorvera.android.realmtypesafequery;

import com.lorvera.android.realmtypesafequery.properties.ObjectProperty;
import com.lorvera.android.realmtypesafequery.properties.SortableProperty;
import com.lorvera.android.realmtypesafequery.properties.StringProperty;
import com.lorvera.android.realmtypesafequery.properties.ValueProperty;

import io.realm.M;
import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.h;

/**
 * Each method applies to the single RealmQuery built in the constructor and returns this, so
 * chained calls accumulate on one query. The Model type parameter limits every property argument
 * to fields of that same model class.
 */
public class TypeSafeQuery<Model extends M> {

    private final RealmQuery<Model> query;

    public TypeSafeQuery(Class<Model> clazz, Realm realm) {
        // The query is created once per instance. Start a new TypeSafeQuery to begin from an empty
        // set of conditions.
        query = realm.c(clazz);
    }

    public static <Model extends M> TypeSafeQuery<Model> from(Class<Model> clazz, Realm realm) {
        return new TypeSafeQuery<>(clazz, realm);
    }

    /**
     * @param <V> The field value type. Enforced by ValueProperty.
     * @return The query instance so methods can be chained.
     */
    public <V> TypeSafeQuery<Model> equalTo(ValueProperty<Model, V> property, V value) {
        property.b(query, value);
        return this;
    }

    public <V> TypeSafeQuery<Model> notEqualTo(ValueProperty<Model, V> property, V value) {
        property.c(query, value);
        return this;
    }

    public <V> TypeSafeQuery<Model> equalToValue(ObjectProperty<Model, V> property, V value) {
        property.a(query, value);
        return this;
    }

    /**
     * Java picks this overload over the generic equalTo whenever the property argument's static
     * type is StringProperty.
     */
    public TypeSafeQuery<Model> equalTo(StringProperty<Model> property, String value) {
        property.a(query, value);
        return this;
    }

    public TypeSafeQuery<Model> equalToCase(StringProperty<Model> property, String value, h caseType) {
        property.a(query, value, caseType);
        return this;
    }

    public TypeSafeQuery<Model> beginsWith(StringProperty<Model> property, String prefix, String value) {
        property.a(query, prefix, value);
        return this;
    }

    public TypeSafeQuery<Model> isNotNull() {
        query.b();
        return this;
    }

    public TypeSafeQuery<Model> beginGroup() {
        query.a();
        return this;
    }

    public TypeSafeQuery<Model> distinct() {
        query.e();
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
        return query.c();
    }

    /**
     * Get the first object that matches the query.
     */
    public Model findFirst() {
        return query.d();
    }

    /**
     * Shortcut for where(property, value).findAll().
     */
    @Deprecated
    public RealmResults<Model> findAllBy(SortableProperty<Model> property, io.realm.Sort value) {
        return where(property, value).findAll();
    }
}
