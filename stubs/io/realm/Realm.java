// Stand-in for io.realm.Realm (Realm Java): a thread's handle on a Realm, here an in-memory object store (ObjectStore).
package io.realm;

import android.content.Context;

import java.io.Closeable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * As in Realm, each thread gets one instance per configuration, counted: getInstance and
 * getDefaultInstance open it, close releases it, and the last close closes it.
 */
public class Realm implements Closeable {
    private static final ThreadLocal<Map<String, Realm>> INSTANCES = new ThreadLocal<>();
    private static RealmConfiguration defaultConfiguration;
    /** Set by init: Realm files live in its files directory. */
    static volatile Context applicationContext;

    final ObjectStore store;
    /** Results of the main thread's Realm move on when the main looper hears of a commit. */
    final boolean mainThread;
    private final RealmConfiguration configuration;
    private final Thread thread = Thread.currentThread();
    private int references;
    private boolean closed;

    private Realm(RealmConfiguration configuration) {
        this.configuration = configuration;
        this.store = ObjectStore.of(configuration);
        this.mainThread = ObjectStore.onMainThread();
    }

    /**
     * Initializes Realm and sets the default configuration: a Realm named "default.realm" in the
     * app's files directory.
     */
    public static synchronized void init(Context context) {
        if (context == null) throw new IllegalArgumentException("Non-null context required.");
        applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        defaultConfiguration = new RealmConfiguration.Builder().build();
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        defaultConfiguration = configuration;
    }

    public static synchronized RealmConfiguration getDefaultConfiguration() {
        return defaultConfiguration;
    }

    public static Realm getDefaultInstance() {
        RealmConfiguration configuration = getDefaultConfiguration();
        if (configuration == null) throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        return getInstance(configuration);
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        if (configuration == null) throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        Map<String, Realm> instances = INSTANCES.get();
        if (instances == null) {
            instances = new HashMap<>();
            INSTANCES.set(instances);
        }
        Realm realm = instances.get(configuration.getPath());
        if (realm == null) {
            realm = new Realm(configuration);
            instances.put(configuration.getPath(), realm);
        }
        realm.references++;
        return realm;
    }

    public boolean isClosed() {
        return closed;
    }

    /**
     * Releases this handle; the last close on the thread closes the instance, cancelling a write
     * transaction still open and dropping its change listeners.
     */
    @Override
    public void close() {
        if (thread != Thread.currentThread()) {
            throw new IllegalStateException("Realm access from incorrect thread. Realm instance can only be closed on the thread it was created.");
        }
        if (closed || --references > 0) return;
        if (store.inTransaction()) store.cancel();
        closed = true;
        store.removeRealmListeners(this, null);
        INSTANCES.get().remove(configuration.getPath());
    }

    public void beginTransaction() {
        checkOpen();
        store.begin();
    }

    public void commitTransaction() {
        checkOpen();
        store.commit();
    }

    public void cancelTransaction() {
        checkOpen();
        store.cancel();
    }

    public boolean isInTransaction() {
        return !closed && store.inTransaction();
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(this, clazz);
    }

    /**
     * Creates a managed object. Only inside a write transaction.
     */
    public <E extends RealmModel> E createObject(Class<E> clazz) {
        checkOpen();
        return store.create(clazz, false, null);
    }

    /**
     * Creates a managed object with the given primary key value, which no other object of the
     * class may have. Only inside a write transaction.
     */
    public <E extends RealmModel> E createObject(Class<E> clazz, Object primaryKeyValue) {
        checkOpen();
        return store.create(clazz, true, primaryKeyValue);
    }

    /** Deletes every object. Only inside a write transaction. */
    public void deleteAll() {
        checkOpen();
        store.deleteAll();
    }

    /** Brings this thread's results to the latest committed state. */
    public void refresh() {
        checkOpen();
        if (isInTransaction()) throw new IllegalStateException("Cannot refresh a Realm instance inside a transaction.");
        store.seen();
    }

    public RealmSchema getSchema() {
        checkOpen();
        return new RealmSchema(configuration);
    }

    /**
     * @return unmanaged deep copies of the given managed objects; links and lists are copied too.
     */
    @SuppressWarnings("unchecked")
    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> realmObjects) {
        checkOpen();
        Map<Object, Object> copies = new IdentityHashMap<>();
        List<E> copied = new ArrayList<>();
        for (E object : realmObjects) {
            if (!store.manages(object)) throw new IllegalArgumentException("Only valid managed objects can be copied from Realm.");
            copied.add((E) copy(object, copies));
        }
        return copied;
    }

    private static Object copy(Object object, Map<Object, Object> copies) {
        if (!(object instanceof RealmModel)) return object;
        Object copy = copies.get(object);
        if (copy != null) return copy;
        copy = ObjectStore.instantiate(object.getClass());
        copies.put(object, copy);
        for (Field field : ObjectStore.fields(object.getClass())) {
            Object value = ObjectStore.get(field, object);
            if (value instanceof RealmList) {
                RealmList<Object> list = new RealmList<>();
                for (Object item : (RealmList<?>) value) list.add(copy(item, copies));
                value = list;
            } else {
                value = copy(value, copies);
            }
            ObjectStore.set(field, copy, value);
        }
        return copy;
    }

    /** The listener is called on the main looper after each commit that changes something. */
    public void addChangeListener(RealmChangeListener<Realm> listener) {
        checkOpen();
        if (listener == null) throw new IllegalArgumentException("Listener should not be null");
        store.addRealmListener(this, listener);
    }

    public void removeChangeListener(RealmChangeListener<Realm> listener) {
        if (listener == null) throw new IllegalArgumentException("Listener should not be null");
        store.removeRealmListeners(this, listener);
    }

    public void removeAllChangeListeners() {
        store.removeRealmListeners(this, null);
    }

    private void checkOpen() {
        if (closed) throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
    }
}
