/*
 * Turns a Number into a RealmQuery equality or inequality condition by testing its boxed type and
 * calling the overload for that type; both methods use the same branch order.
 */
package com.lorvera.android.realmtypesafequery.properties;

import io.realm.RealmModel;
import io.realm.RealmQuery;

/**
 * A number field of any width. The value is compared by number, so a short field matches an
 * Integer value of the same amount.
 */
public class NumericProperty<Model extends RealmModel> extends ObjectProperty<Model, Number> {

    public NumericProperty(Class<Model> modelClass, String name) {
        super(modelClass, name);
    }

    @Override
    public void equalTo(RealmQuery<Model> query, Number value) {
        // Byte and Short both go through shortValue, so Byte 5 becomes short 5; any other Number
        // type, such as BigDecimal, and null fall to the last branch, which passes doubleValue or
        // a null Double.
        if (value instanceof Short || value instanceof Byte) query.equalTo(name, value.shortValue());
        else if (value instanceof Integer) query.equalTo(name, (Integer) value);
        else if (value instanceof Long) query.equalTo(name, (Long) value);
        else if (value instanceof Float) query.equalTo(name, (Float) value);
        else query.equalTo(name, value == null ? null : value.doubleValue());
    }

    @Override
    public void notEqualTo(RealmQuery<Model> query, Number value) {
        if (value instanceof Short || value instanceof Byte) query.notEqualTo(name, value.shortValue());
        else if (value instanceof Integer) query.notEqualTo(name, (Integer) value);
        else if (value instanceof Long) query.notEqualTo(name, (Long) value);
        else if (value instanceof Float) query.notEqualTo(name, (Float) value);
        else query.notEqualTo(name, value == null ? null : value.doubleValue());
    }
}
