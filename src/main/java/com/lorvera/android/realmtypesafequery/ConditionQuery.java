package com.lorvera.android.realmtypesafequery;

import android.util.Pair;

import com.lorvera.android.realmtypesafequery.properties.SortableProperty;

import io.realm.RealmModel;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.LinkedList;
import java.util.List;

/**
 * Wraps a RealmQuery with an ordered list of (field name, Sort) pairs. The pairs are handed over
 * together in findAll().
 */
public final class ConditionQuery<Model extends RealmModel> {

    /**
     * Holds the queued field names and their sort orders in the form passed to the Realm query
     * when doing the final findAll().
     */
    private static class ConditionArrays {
        public final String[] names;
        public final Sort[] values;

        public ConditionArrays(String[] names, Sort[] values) {
            this.names = names;
            this.values = values;
        }
    }

    private final RealmQuery<Model> query;
    private final List<Pair<String, Sort>> conditions = new LinkedList<>();

    protected ConditionQuery(RealmQuery<Model> query) {
        this.query = query;
    }

    /**
     * Take the (field, sort order) pairs that have been queued up by addCondition() and use them
     * to create the arrays to be used in the Realm query.
     */
    private ConditionArrays toArrays() {
        String[] names = new String[conditions.size()];
        Sort[] values  = new Sort[conditions.size()];

        // Index i in both arrays comes from the same pair, so insertion order is kept. Adding rank
        // ASCENDING then orderIndex DESCENDING gives names ["rank", "orderIndex"] and values
        // [ASCENDING, DESCENDING].
        for (int i = 0; i < conditions.size(); i++) {
            Pair<String, Sort> condition = conditions.get(i);
            names[i]  = condition.first;
            values[i] = condition.second;
        }

        return new ConditionArrays(names, values);
    }

    /**
     * Queues the property's field name together with a sort order.
     */
    public ConditionQuery<Model> addCondition(SortableProperty<Model> property, Sort value) {
        // A null property throws here on getName(). A null Sort is stored as given.
        conditions.add(new Pair<>(property.getName(), value));
        return this;
    }

    /**
     * Get all objects matching this query.
     *
     * @return A non-null RealmResults containing objects matching this query. Can be empty
     * if no objects match this query.
     */
    public RealmResults<Model> findAll() {
        final ConditionArrays arrays = toArrays();
        // This is the same RealmQuery object the creating TypeSafeQuery holds, not a copy, so the
        // call below acts on that shared query.
        RealmQuery<Model> query = this.query;
        query.sort(arrays.names, arrays.values);
        return query.findAll();
    }
}
