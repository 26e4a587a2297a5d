// Stand-in for io.realm.RealmResults (Realm Java): the live result of a query, re-evaluated after each commit.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

public class RealmResults<E extends RealmModel> extends AbstractList<E> implements OrderedRealmCollection<E> {
    private static final OrderedCollectionChangeSet CHANGES = new OrderedCollectionChangeSet() {
    };

    private final Realm realm;
    private final Class<E> clazz;
    private final Predicate<Object> filter;
    private final String[] sortFields;
    private final Sort[] sortOrders;
    private List<E> rows;
    private long evaluatedAt = -1;
    private final List<Object> listeners = new CopyOnWriteArrayList<>();
    private List<E> notified;
    private long listenedAt;

    RealmResults(Realm realm, Class<E> clazz, Predicate<Object> filter, String[] sortFields, Sort[] sortOrders) {
        this.realm = realm;
        this.clazz = clazz;
        this.filter = filter;
        this.sortFields = sortFields;
        this.sortOrders = sortOrders;
    }

    /** The rows at the version this thread sees: the main thread's move on when the main looper hears of a commit. */
    private synchronized List<E> rows() {
        long version = realm.store.version(realm.mainThread);
        if (rows == null || version != evaluatedAt) {
            rows = realm.store.find(clazz, filter, sortFields, sortOrders);
            evaluatedAt = version;
        }
        return rows;
    }

    @Override
    public E get(int location) {
        return rows().get(location);
    }

    @Override
    public int size() {
        return rows().size();
    }

    /** The first object of the results; IndexOutOfBoundsException when there is none. */
    public E first() {
        List<E> all = rows();
        if (all.isEmpty()) throw new IndexOutOfBoundsException("No results were found.");
        return all.get(0);
    }

    /** Iterates over the rows as they are when iteration starts, so changing them on the way skips none. */
    @Override
    public Iterator<E> iterator() {
        return new ArrayList<>(rows()).iterator();
    }

    @Override
    public boolean isValid() {
        return !realm.isClosed();
    }

    /**
     * Deletes every object of these results from the Realm.
     *
     * @return true if any object was deleted.
     */
    public boolean deleteAllFromRealm() {
        List<E> all = new ArrayList<>(rows());
        realm.store.delete(all);
        return !all.isEmpty();
    }

    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        listen(listener);
    }

    public void addChangeListener(OrderedRealmCollectionChangeListener<RealmResults<E>> listener) {
        listen(listener);
    }

    public void removeChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        unlisten(listener);
    }

    public void removeAllChangeListeners() {
        unlisten(null);
    }

    private void listen(Object listener) {
        if (listener == null) throw new IllegalArgumentException("Listener should not be null");
        if (listeners.isEmpty()) {
            notified = new ArrayList<>(rows());
            listenedAt = realm.store.version(realm.mainThread);
            realm.store.watch(this, true);
        }
        listeners.add(listener);
    }

    private void unlisten(Object listener) {
        if (listener == null) listeners.clear();
        else listeners.remove(listener);
        if (listeners.isEmpty()) realm.store.watch(this, false);
    }

    /** Called on the main looper after a commit: tells the listeners if the rows, or any object among them, changed. */
    @SuppressWarnings("unchecked")
    void notifyIfChanged(long published, Set<RealmModel> changed) {
        if (realm.isClosed() || listeners.isEmpty() || published <= listenedAt) return;
        List<E> now = new ArrayList<>(rows());
        boolean differs = !ObjectStore.sameItems(notified, now);
        for (int i = 0; !differs && i < now.size(); i++) {
            differs = changed.contains(ObjectStore.committed(now.get(i)));
        }
        if (!differs) return;
        notified = now;
        for (Object listener : listeners) {
            if (listener instanceof RealmChangeListener) {
                ((RealmChangeListener<RealmResults<E>>) listener).onChange(this);
            } else {
                ((OrderedRealmCollectionChangeListener<RealmResults<E>>) listener).onChange(this, CHANGES);
            }
        }
    }
}
