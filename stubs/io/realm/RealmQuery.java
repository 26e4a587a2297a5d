// Stand-in for io.realm.RealmQuery (Realm Java): conditions, groups and sort order over one model class of the in-memory store.
package io.realm;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Date;
import java.util.Deque;
import java.util.List;
import java.util.Locale;
import java.util.function.BiPredicate;
import java.util.function.Predicate;

/**
 * Conditions are ANDed; or() starts an alternative; beginGroup()/endGroup() nest. A field name may
 * be a dotted path through links, and a condition on a path through a list holds if it holds for
 * any entry.
 */
public class RealmQuery<E extends RealmModel> {
    private final Realm realm;
    private final Class<E> clazz;
    /** Open groups, innermost first: each is a list of alternatives, each a list of ANDed conditions. */
    private final Deque<List<List<Predicate<Object>>>> groups = new ArrayDeque<>();
    private String[] sortFields;
    private Sort[] sortOrders;

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
        groups.push(newGroup());
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return equalTo(fieldName, value, Case.SENSITIVE);
    }

    public RealmQuery<E> equalTo(String fieldName, String value, Case casing) {
        return condition(fieldName, value, (field, arg) -> ObjectStore.equal(field, arg, casing));
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return equal(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Short value) {
        return equal(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return equal(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return equal(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Float value) {
        return equal(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Double value) {
        return equal(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Date value) {
        return equal(fieldName, value);
    }

    public RealmQuery<E> notEqualTo(String fieldName, String value) {
        return notEqual(fieldName, value);
    }

    public RealmQuery<E> notEqualTo(String fieldName, Boolean value) {
        return notEqual(fieldName, value);
    }

    public RealmQuery<E> notEqualTo(String fieldName, Short value) {
        return notEqual(fieldName, value);
    }

    public RealmQuery<E> notEqualTo(String fieldName, Integer value) {
        return notEqual(fieldName, value);
    }

    public RealmQuery<E> notEqualTo(String fieldName, Long value) {
        return notEqual(fieldName, value);
    }

    public RealmQuery<E> notEqualTo(String fieldName, Float value) {
        return notEqual(fieldName, value);
    }

    public RealmQuery<E> notEqualTo(String fieldName, Double value) {
        return notEqual(fieldName, value);
    }

    public RealmQuery<E> notEqualTo(String fieldName, Date value) {
        return notEqual(fieldName, value);
    }

    public RealmQuery<E> contains(String fieldName, String value) {
        return contains(fieldName, value, Case.SENSITIVE);
    }

    public RealmQuery<E> contains(String fieldName, String value, Case casing) {
        return text(fieldName, value, casing, String::contains);
    }

    public RealmQuery<E> beginsWith(String fieldName, String value) {
        return text(fieldName, value, Case.SENSITIVE, String::startsWith);
    }

    public RealmQuery<E> endsWith(String fieldName, String value) {
        return text(fieldName, value, Case.SENSITIVE, String::endsWith);
    }

    public RealmQuery<E> beginGroup() {
        groups.push(newGroup());
        return this;
    }

    public RealmQuery<E> endGroup() {
        if (groups.size() < 2) throw new UnsupportedOperationException("Subgroup was not started (beginGroup).");
        final List<List<Predicate<Object>>> group = groups.pop();
        return add(row -> matches(group, row));
    }

    public RealmQuery<E> or() {
        List<List<Predicate<Object>>> group = groups.peek();
        if (group.get(group.size() - 1).isEmpty()) throw new UnsupportedOperationException("Missing left-hand side of OR.");
        group.add(new ArrayList<>());
        return this;
    }

    public RealmQuery<E> sort(String[] fieldNames, Sort[] sortOrders) {
        if (fieldNames.length != sortOrders.length) {
            throw new IllegalArgumentException("Number of fields and sort orders do not match.");
        }
        this.sortFields = fieldNames.clone();
        this.sortOrders = sortOrders.clone();
        return this;
    }

    public RealmResults<E> findAll() {
        if (groups.size() != 1) throw new UnsupportedOperationException("Missing endGroup() for a beginGroup().");
        // The results keep the conditions as they are now; later calls on this query do not change them.
        List<List<Predicate<Object>>> copy = new ArrayList<>();
        for (List<Predicate<Object>> alternative : groups.peek()) copy.add(new ArrayList<>(alternative));
        return new RealmResults<>(realm, clazz, row -> matches(copy, row), sortFields, sortOrders);
    }

    public E findFirst() {
        RealmResults<E> results = findAll();
        return results.isEmpty() ? null : results.get(0);
    }

    private RealmQuery<E> equal(String fieldName, Object value) {
        return condition(fieldName, value, (field, arg) -> ObjectStore.equal(field, arg, Case.SENSITIVE));
    }

    private RealmQuery<E> notEqual(String fieldName, Object value) {
        checkField(fieldName);
        return add(row -> {
            for (Object field : ObjectStore.values(row, fieldName)) {
                if (ObjectStore.equal(field, value, Case.SENSITIVE)) return false;
            }
            return true;
        });
    }

    private RealmQuery<E> text(String fieldName, String value, Case casing, BiPredicate<String, String> test) {
        if (value == null) throw new IllegalArgumentException("Non-null 'value' required.");
        final String argument = casing == Case.INSENSITIVE ? value.toLowerCase(Locale.ROOT) : value;
        return condition(fieldName, argument, (field, arg) -> field instanceof String
                && test.test(casing == Case.INSENSITIVE ? ((String) field).toLowerCase(Locale.ROOT) : (String) field, (String) arg));
    }

    /** A condition that holds when it holds for any value the field path reaches. */
    private RealmQuery<E> condition(String fieldName, Object argument, BiPredicate<Object, Object> test) {
        checkField(fieldName);
        return add(row -> {
            for (Object field : ObjectStore.values(row, fieldName)) {
                if (test.test(field, argument)) return true;
            }
            return false;
        });
    }

    /**
     * Only the first segment of a dotted path is checked, and only when the condition is added.
     * Realm Java checks every segment of the path at that point and throws
     * IllegalArgumentException for an unknown field anywhere along it.
     */
    private void checkField(String fieldName) {
        ObjectStore.field(clazz, fieldName.split("\\.")[0]);
    }

    private RealmQuery<E> add(Predicate<Object> condition) {
        List<List<Predicate<Object>>> group = groups.peek();
        group.get(group.size() - 1).add(condition);
        return this;
    }

    private static List<List<Predicate<Object>>> newGroup() {
        List<List<Predicate<Object>>> group = new ArrayList<>();
        group.add(new ArrayList<>());
        return group;
    }

    private static boolean matches(List<List<Predicate<Object>>> group, Object row) {
        for (List<Predicate<Object>> alternative : group) {
            boolean all = true;
            for (Predicate<Object> condition : alternative) {
                if (!condition.test(row)) {
                    all = false;
                    break;
                }
            }
            if (all) return true;
        }
        return false;
    }
}
