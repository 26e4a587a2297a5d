// Stands for Realm Core, the native storage engine under Realm Java: one in-memory object store per Realm file, with write transactions and change notifications.
package io.realm;

import android.os.Handler;
import android.os.Looper;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;
import java.util.function.Predicate;
import java.util.function.UnaryOperator;

/**
 * The committed rows are model objects kept per class in insertion order, and never handed out: as
 * in Realm, each thread sees them through its own copies (a View), brought up to date when it
 * queries or begins a transaction; the main thread's only when it begins a transaction, refreshes
 * or its looper hears of a commit, so the rows it iterates keep still in between. A write
 * transaction works on the writer's copies, so no other thread sees its writes, and takes a
 * snapshot of them: committing compares against it to find the changed rows, writes them to the
 * committed rows and calls their listeners on the main looper; cancelling copies the committed rows
 * back.
 */
final class ObjectStore {
    /** By Realm file path: a new files directory (a fresh app install) starts with empty Realms. */
    private static final Map<String, ObjectStore> STORES = new HashMap<>();
    private static final Map<Class<?>, Field[]> FIELDS = new ConcurrentHashMap<>();
    private static final Map<Class<?>, Field[]> LINKS = new ConcurrentHashMap<>();
    private static final Map<Class<?>, Optional<Field>> KEYS = new ConcurrentHashMap<>();
    private static Handler mainHandler;

    /**
     * The stores live only in this process's memory, keyed by path, so every row is lost when the
     * process ends, unlike Realm, which keeps a Realm's data in the file at the configuration's
     * path.
     */
    static synchronized ObjectStore of(RealmConfiguration configuration) {
        ObjectStore store = STORES.get(configuration.getPath());
        if (store == null) {
            store = new ObjectStore();
            STORES.put(configuration.getPath(), store);
        }
        return store;
    }

    private final Map<Class<?>, List<RealmModel>> tables = new LinkedHashMap<>();
    private final Map<Thread, View> views = new WeakHashMap<>();
    private final ReentrantLock writeLock = new ReentrantLock();
    private volatile Thread writer;
    /** Bumped by every change of the tables and by every commit or cancel. */
    private volatile long version;
    /** The version the main thread's results show: it moves on when the main looper hears of a commit. */
    private volatile long mainVersion;

    private IdentityHashMap<RealmModel, Object[]> before;
    private List<RealmModel> created;
    private List<RealmModel> deleted;

    /** Each listener entry also holds the version it was added at: it hears only of later commits. */
    private final List<Object[]> realmListeners = new ArrayList<>();
    private final Set<RealmResults<?>> watchedResults = Collections.newSetFromMap(new IdentityHashMap<>());
    private final Map<RealmModel, List<Object[]>> objectListeners = new IdentityHashMap<>();

    private ObjectStore() {
    }

    /** One thread's copies: by committed row, and per class in the committed order; version is the one they show. */
    private static final class View {
        final Map<RealmModel, RealmModel> copies = new IdentityHashMap<>();
        final Map<Class<?>, List<RealmModel>> tables = new LinkedHashMap<>();
        long version = -1;
    }

    // ---- reading ----

    long version(boolean mainThread) {
        return mainThread ? mainVersion : version;
    }

    static boolean onMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    synchronized List<RealmModel> rows(Class<?> clazz) {
        List<RealmModel> table = view().tables.get(clazz);
        return table == null ? new ArrayList<>() : new ArrayList<>(table);
    }

    /** The calling thread's copies, brought up to the committed rows unless the thread is writing; the main thread's only once mainVersion passed them. */
    private synchronized View view() {
        View view = views.get(Thread.currentThread());
        if (view == null) {
            view = new View();
            views.put(Thread.currentThread(), view);
        }
        // Outside the main thread the copies are brought up to the latest commit on every read,
        // unlike Realm, where a Realm on a thread without a looper stays at its version until it
        // is refreshed or begins a write transaction.
        if (!inTransaction() && view.version != version && (!onMainThread() || view.version < mainVersion)) sync(view, false);
        return view;
    }

    /** Copies the committed rows changed since the view's version (every row if all) into it, and drops deleted ones. */
    private void sync(View view, boolean all) {
        view.tables.clear();
        for (Map.Entry<Class<?>, List<RealmModel>> entry : tables.entrySet()) {
            List<RealmModel> table = new ArrayList<>();
            for (RealmModel row : entry.getValue()) {
                RealmModel copy = copy(view, row);
                if (all || ((RealmObject) row).realm$version > view.version) {
                    fill(copy, row, value -> value instanceof RealmObject && ((RealmObject) value).realm$row == value ? copy(view, (RealmModel) value) : value);
                }
                table.add(copy);
            }
            view.tables.put(entry.getKey(), table);
        }
        for (RealmModel row : new ArrayList<>(view.copies.keySet())) {
            if (((RealmObject) row).realm$removed) ((RealmObject) view.copies.remove(row)).realm$removed = true;
        }
        view.version = version;
    }

    private RealmModel copy(View view, RealmModel row) {
        RealmModel copy = view.copies.get(row);
        if (copy == null) {
            copy = instantiate(row.getClass());
            ((RealmObject) copy).realm$store = this;
            ((RealmObject) copy).realm$row = (RealmObject) row;
            view.copies.put(row, copy);
        }
        return copy;
    }

    /** The committed row that a thread's object shows; any other value is itself. */
    static Object committed(Object value) {
        return value instanceof RealmObject && ((RealmObject) value).realm$row != null ? ((RealmObject) value).realm$row : value;
    }

    <E> List<E> find(Class<E> clazz, Predicate<Object> filter, String[] sortFields, Sort[] sortOrders) {
        List<E> found = new ArrayList<>();
        for (RealmModel row : rows(clazz)) {
            if (filter.test(row)) found.add(clazz.cast(row));
        }
        if (sortFields != null && sortFields.length > 0) {
            Comparator<Object> order = null;
            for (int i = 0; i < sortFields.length; i++) {
                final String path = sortFields[i];
                Comparator<Object> byField = (a, b) -> compare(first(a, path), first(b, path));
                if (sortOrders[i] == Sort.DESCENDING) byField = byField.reversed();
                order = order == null ? byField : order.thenComparing(byField);
            }
            found.sort(order);
        }
        return found;
    }

    boolean manages(Object row) {
        return row instanceof RealmObject && ((RealmObject) row).realm$store == this
                && !((RealmObject) row).realm$removed;
    }

    // ---- write transactions ----

    boolean inTransaction() {
        return writer == Thread.currentThread();
    }

    private void requireWrite() {
        if (!inTransaction()) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    void begin() {
        if (inTransaction()) {
            throw new IllegalStateException("The Realm is already in a write transaction.");
        }
        writeLock.lock();
        seen();
        View view = view();
        writer = Thread.currentThread();
        created = new ArrayList<>();
        deleted = new ArrayList<>();
        before = new IdentityHashMap<>();
        for (List<RealmModel> table : view.tables.values()) {
            for (RealmModel row : table) before.put(row, snapshot(row));
        }
    }

    /** Writes the writer's new, changed and deleted rows to the committed rows. */
    void commit() {
        requireWrite();
        View view = view();
        Set<RealmModel> changed = Collections.newSetFromMap(new IdentityHashMap<>());
        long published;
        synchronized (this) {
            published = ++version;
            List<RealmModel> written = new ArrayList<>();
            for (RealmModel row : created) {
                if (((RealmObject) row).realm$removed) continue;
                RealmObject committed = (RealmObject) instantiate(row.getClass());
                committed.realm$store = this;
                committed.realm$row = committed;
                ((RealmObject) row).realm$row = committed;
                view.copies.put(committed, row);
                tables.computeIfAbsent(row.getClass(), c -> new ArrayList<>()).add(committed);
                written.add(row);
            }
            for (Map.Entry<RealmModel, Object[]> entry : before.entrySet()) {
                if (!((RealmObject) entry.getKey()).realm$removed && differs(entry.getKey(), entry.getValue())) {
                    written.add(entry.getKey());
                }
            }
            for (RealmModel row : written) {
                RealmObject committed = ((RealmObject) row).realm$row;
                fill(committed, row, ObjectStore::committed);
                committed.realm$version = published;
                changed.add(committed);
            }
            Set<Object> gone = Collections.newSetFromMap(new IdentityHashMap<>());
            for (RealmModel row : deleted) {
                RealmObject committed = ((RealmObject) row).realm$row;
                if (committed == null) continue;
                committed.realm$removed = true;
                view.copies.remove(committed);
                gone.add(committed);
                changed.add(committed);
            }
            for (List<RealmModel> table : tables.values()) table.removeIf(gone::contains);
            view.version = published;
        }
        end();
        publish(published, changed);
    }

    /** Drops the writer's writes: its copies become the committed rows again. */
    void cancel() {
        requireWrite();
        View view = view();
        for (RealmModel row : created) ((RealmObject) row).realm$removed = true;
        for (RealmModel row : deleted) ((RealmObject) row).realm$removed = ((RealmObject) row).realm$row == null;
        long published;
        synchronized (this) {
            published = ++version;
            sync(view, true);
        }
        end();
        publish(published, Collections.emptySet());
    }

    private void end() {
        seen();
        before = null;
        created = null;
        deleted = null;
        writer = null;
        writeLock.unlock();
    }

    <E extends RealmModel> E create(Class<E> clazz, boolean withKey, Object key) {
        requireWrite();
        Field keyField = primaryKey(clazz);
        if (withKey) {
            if (keyField == null) {
                throw new IllegalStateException("'" + clazz.getSimpleName() + "' does not have a primary key defined");
            }
            key = convertKey(key, keyField.getType());
            for (RealmModel row : rows(clazz)) {
                if (equal(get(keyField, row), key, Case.SENSITIVE)) {
                    throw new IllegalArgumentException("Primary key value already exists: " + key + " .");
                }
            }
        }
        E row = instantiate(clazz);
        // A managed object's list fields are never null.
        for (Field field : fields(clazz)) {
            if (field.getType() == RealmList.class && get(field, row) == null) set(field, row, new RealmList<>());
        }
        if (withKey) set(keyField, row, key);
        if (row instanceof RealmObject) ((RealmObject) row).realm$store = this;
        View view = view();
        synchronized (this) {
            view.tables.computeIfAbsent(clazz, c -> new ArrayList<>()).add(row);
            version++;
        }
        created.add(row);
        seen();
        return row;
    }

    void delete(Collection<? extends RealmModel> rows) {
        requireWrite();
        Set<RealmModel> gone = Collections.newSetFromMap(new IdentityHashMap<>());
        for (RealmModel row : rows) {
            if (!manages(row)) {
                throw new IllegalStateException("Object is no longer valid to operate on. Was it deleted by another thread?");
            }
            gone.add(row);
        }
        if (gone.isEmpty()) return;
        View view = view();
        synchronized (this) {
            for (List<RealmModel> table : view.tables.values()) table.removeIf(gone::contains);
            // Links to deleted objects disappear: list entries are removed, single links become null.
            for (List<RealmModel> table : view.tables.values()) {
                for (RealmModel row : table) {
                    for (Field link : links(row.getClass())) {
                        Object value = get(link, row);
                        if (value instanceof RealmList) {
                            ((RealmList<?>) value).removeIf(gone::contains);
                        } else if (value != null && gone.contains(value)) {
                            set(link, row, null);
                        }
                    }
                }
            }
            version++;
        }
        for (RealmModel row : gone) {
            ((RealmObject) row).realm$removed = true;
            deleted.add(row);
        }
        seen();
    }

    void deleteAll() {
        requireWrite();
        List<RealmModel> all = new ArrayList<>();
        for (List<RealmModel> table : view().tables.values()) all.addAll(table);
        delete(all);
    }

    /** The main thread's results show its own writes at once, as in Realm. */
    void seen() {
        if (onMainThread()) mainVersion = version;
    }

    // ---- change notifications, delivered on the main looper ----

    private void publish(long published, Set<RealmModel> changed) {
        synchronized (ObjectStore.class) {
            if (mainHandler == null) mainHandler = new Handler(Looper.getMainLooper());
        }
        // Every notification is posted to the main looper, whichever thread added the listener,
        // unlike Realm, which calls a listener on the looper of the thread whose Realm registered
        // it.
        mainHandler.post(() -> deliver(published, changed));
    }

    @SuppressWarnings("unchecked")
    private void deliver(long published, Set<RealmModel> changed) {
        if (mainVersion < published) mainVersion = published;
        view();
        if (changed.isEmpty()) return;
        List<Object[]> realms;
        List<RealmResults<?>> results;
        List<Object[]> objects = new ArrayList<>();
        synchronized (realmListeners) {
            realms = new ArrayList<>(realmListeners);
            results = new ArrayList<>(watchedResults);
            for (Map.Entry<RealmModel, List<Object[]>> entry : objectListeners.entrySet()) {
                if (!changed.contains(committed(entry.getKey()))) continue;
                for (Object[] listener : entry.getValue()) objects.add(new Object[]{entry.getKey(), listener[0], listener[1]});
            }
        }
        for (Object[] entry : realms) {
            Realm realm = (Realm) entry[0];
            if (!realm.isClosed() && (long) entry[2] < published) ((RealmChangeListener<Realm>) entry[1]).onChange(realm);
        }
        for (RealmResults<?> result : results) {
            result.notifyIfChanged(published, changed);
        }
        for (Object[] entry : objects) {
            if ((long) entry[2] < published) ((RealmChangeListener<RealmModel>) entry[1]).onChange((RealmModel) entry[0]);
        }
    }

    void addRealmListener(Realm realm, RealmChangeListener<Realm> listener) {
        synchronized (realmListeners) {
            realmListeners.add(new Object[]{realm, listener, version(onMainThread())});
        }
    }

    void removeRealmListeners(Realm realm, RealmChangeListener<Realm> listener) {
        synchronized (realmListeners) {
            realmListeners.removeIf(entry -> entry[0] == realm && (listener == null || listener.equals(entry[1])));
        }
    }

    void watch(RealmResults<?> results, boolean watched) {
        synchronized (realmListeners) {
            if (watched) watchedResults.add(results);
            else watchedResults.remove(results);
        }
    }

    void addObjectListener(RealmModel row, RealmChangeListener<?> listener) {
        synchronized (realmListeners) {
            List<Object[]> listeners = objectListeners.get(row);
            if (listeners == null) {
                listeners = new ArrayList<>();
                objectListeners.put(row, listeners);
            }
            listeners.add(new Object[]{listener, version(onMainThread())});
        }
    }

    void removeObjectListeners(RealmModel row, RealmChangeListener<?> listener) {
        synchronized (realmListeners) {
            List<Object[]> listeners = objectListeners.get(row);
            if (listeners == null) return;
            listeners.removeIf(entry -> listener == null || listener.equals(entry[0]));
            if (listeners.isEmpty()) objectListeners.remove(row);
        }
    }

    // ---- snapshots ----

    private static final class ListState {
        final RealmList<?> list;
        final Object[] items;

        ListState(RealmList<?> list) {
            this.list = list;
            this.items = list.toArray();
        }
    }

    private static Object[] snapshot(RealmModel row) {
        Field[] fields = fields(row.getClass());
        Object[] values = new Object[fields.length];
        for (int i = 0; i < fields.length; i++) {
            Object value = get(fields[i], row);
            values[i] = value instanceof RealmList ? new ListState((RealmList<?>) value) : value;
        }
        return values;
    }

    private static boolean differs(RealmModel row, Object[] was) {
        Field[] fields = fields(row.getClass());
        for (int i = 0; i < fields.length; i++) {
            Object now = get(fields[i], row);
            if (was[i] instanceof ListState) {
                ListState state = (ListState) was[i];
                if (now != state.list || !sameItems(Arrays.asList(state.items), state.list)) return true;
            } else if (!Objects.equals(was[i], now)) {
                return true;
            }
        }
        return false;
    }

    /** Sets each field of a row to the other's value, links passed through link; each row keeps lists of its own. */
    @SuppressWarnings("unchecked")
    private static void fill(RealmModel row, RealmModel from, UnaryOperator<Object> link) {
        for (Field field : fields(row.getClass())) {
            Object value = get(field, from);
            if (value instanceof RealmList) {
                Object own = get(field, row);
                RealmList<Object> list = own instanceof RealmList && own != value ? (RealmList<Object>) own : new RealmList<>();
                list.clear();
                for (Object item : (RealmList<?>) value) list.add(link.apply(item));
                value = list;
            } else {
                value = link.apply(value);
            }
            set(field, row, value);
        }
    }

    /** Same objects (models by identity, other values by equality) in the same order. */
    static boolean sameItems(List<?> a, List<?> b) {
        if (a.size() != b.size()) return false;
        for (int i = 0; i < a.size(); i++) {
            Object x = a.get(i);
            Object y = b.get(i);
            if (x != y && (x instanceof RealmModel || !Objects.equals(x, y))) return false;
        }
        return true;
    }

    // ---- reflection ----

    /** The persisted fields of a model: its instance fields up to RealmObject, static and transient ones left out. */
    static Field[] fields(Class<?> clazz) {
        Field[] cached = FIELDS.get(clazz);
        if (cached != null) return cached;
        List<Field> found = new ArrayList<>();
        for (Class<?> type = clazz; type != null && type != RealmObject.class && type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) continue;
                field.setAccessible(true);
                found.add(field);
            }
        }
        cached = found.toArray(new Field[0]);
        FIELDS.put(clazz, cached);
        return cached;
    }

    private static Field[] links(Class<?> clazz) {
        Field[] cached = LINKS.get(clazz);
        if (cached != null) return cached;
        List<Field> found = new ArrayList<>();
        for (Field field : fields(clazz)) {
            if (field.getType() == RealmList.class || RealmModel.class.isAssignableFrom(field.getType())) found.add(field);
        }
        cached = found.toArray(new Field[0]);
        LINKS.put(clazz, cached);
        return cached;
    }

    static Field field(Class<?> clazz, String name) {
        for (Field field : fields(clazz)) {
            if (field.getName().equals(name)) return field;
        }
        throw new IllegalArgumentException("Invalid field name: '" + name + "' not found in class '" + clazz.getSimpleName() + "'.");
    }

    /** The primary key field: the one annotated @PrimaryKey, else the one the schema names; null if none. */
    static Field primaryKey(Class<?> clazz) {
        Optional<Field> key = KEYS.get(clazz);
        if (key == null) {
            Field found = null;
            for (Field field : fields(clazz)) {
                if (field.isAnnotationPresent(PrimaryKey.class)) found = field;
            }
            String name = DefaultRealmModuleMediator.MODELS.get(clazz.getSimpleName());
            if (found == null && name != null) found = field(clazz, name);
            key = Optional.ofNullable(found);
            KEYS.put(clazz, key);
        }
        return key.orElse(null);
    }

    static <E> E instantiate(Class<E> clazz) {
        try {
            Constructor<E> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not create an object of " + clazz.getName(), e);
        }
    }

    static Object get(Field field, Object row) {
        try {
            return field.get(row);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static void set(Field field, Object row, Object value) {
        try {
            field.set(row, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object convertKey(Object key, Class<?> type) {
        if (key == null || type == String.class) return key;
        Number number = key instanceof Number ? (Number) key : Long.valueOf(key.toString());
        if (type == int.class || type == Integer.class) return number.intValue();
        if (type == long.class || type == Long.class) return number.longValue();
        if (type == short.class || type == Short.class) return number.shortValue();
        if (type == byte.class || type == Byte.class) return number.byteValue();
        return key;
    }

    /** The values a field path reaches from a row; a path goes through links, and through every entry of a list. */
    static List<Object> values(Object row, String path) {
        List<Object> current = Collections.singletonList(row);
        String[] names = path.split("\\.");
        for (int i = 0; i < names.length; i++) {
            List<Object> next = new ArrayList<>();
            for (Object object : current) {
                if (object == null) continue;
                Object value = get(field(object.getClass(), names[i]), object);
                if (i < names.length - 1 && value instanceof List) next.addAll((List<?>) value);
                else next.add(value);
            }
            current = next;
        }
        return current;
    }

    private static Object first(Object row, String path) {
        List<Object> values = values(row, path);
        return values.isEmpty() ? null : values.get(0);
    }

    // ---- comparison ----

    static boolean equal(Object value, Object argument, Case casing) {
        if (value == null || argument == null) return value == argument;
        if (value instanceof Number && argument instanceof Number) return compare(value, argument) == 0;
        if (value instanceof String && argument instanceof String) {
            return casing == Case.INSENSITIVE
                    ? ((String) value).equalsIgnoreCase((String) argument)
                    : value.equals(argument);
        }
        if (value instanceof Date && argument instanceof Date) return ((Date) value).getTime() == ((Date) argument).getTime();
        return value.equals(argument);
    }

    /** Sort order: null first, numbers by value, strings ignoring case first, false before true, dates by time. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static int compare(Object a, Object b) {
        if (a == null || b == null) return a == null ? (b == null ? 0 : -1) : 1;
        if (a instanceof Number && b instanceof Number) {
            if (isIntegral(a) && isIntegral(b)) return Long.compare(((Number) a).longValue(), ((Number) b).longValue());
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a instanceof String && b instanceof String) {
            int order = ((String) a).compareToIgnoreCase((String) b);
            return order != 0 ? order : ((String) a).compareTo((String) b);
        }
        if (a instanceof Comparable && a.getClass() == b.getClass()) return ((Comparable) a).compareTo(b);
        return 0;
    }

    private static boolean isIntegral(Object number) {
        return number instanceof Long || number instanceof Integer || number instanceof Short || number instanceof Byte;
    }
}
