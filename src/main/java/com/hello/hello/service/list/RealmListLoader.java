/*
 * Lets a paged list keep its items as a live Realm collection. queryItems stores the subclass's
 * query result as items and subscribes this loader to its changes, and onChange passes each Realm
 * change on to a ChangeListener. isValid guards getItemCount and getItem, which report 0 and null
 * once the collection is no longer valid. unbind drops both the ChangeListener and the Realm
 * subscription.
 */
package com.hello.hello.service.list;

import com.hello.hello.service.AppSettings;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmChangeListener;
import io.realm.RealmList;
import io.realm.RealmResults;

public abstract class RealmListLoader<T extends RealmObject> extends BaseListLoader<T> implements RealmChangeListener<RealmResults<T>> {

    protected ChangeListener changeListener;
    /**
     * Taken from AppSettings when the loader is constructed.
     */
    protected Realm realm = AppSettings.getDefaultInstance().getRealm();

    @Override
    public int getItemCount() {
        if (!isValid()) {
            return 0;
        }
        return super.getItemCount();
    }

    protected void registerListeners() {
        // Only RealmResults are subscribed; a RealmList or a plain list gets no change callbacks.
        if (this.items instanceof RealmResults) {
            final RealmResults<T> realmResults = (RealmResults<T>) this.items;
            // unregister the listener, ensure it's not used twice.
            realmResults.removeChangeListener(this);
            // register listener
            realmResults.addChangeListener(this);
        }
        // Fires once right away, so a newly attached listener sees the current contents.
        notifyChangeListener();
    }

    protected abstract RealmResults<T> query();

    /**
     * Whether the backing Realm collection is still valid.
     *
     * @return true if this list is currently valid (i.e. safe to get values from it).
     */
    public boolean isValid() {
        if (this.items instanceof RealmList) {
            final RealmList<T> realmList = (RealmList<T>) this.items;
            return realmList.isValid();
        } else if (this.items instanceof RealmResults) {
            final RealmResults<T> realmResults = (RealmResults<T>) this.items;
            return realmResults.isValid();
        }
        // For any other list, being valid only means the list exists.
        return this.items != null;
    }

    @Override
    public void onChange(RealmResults<T> element) {
        notifyChangeListener();
    }

    @Override
    public T getItem(int position) {
        if (!isValid()) {
            return null;
        }
        return super.getItem(position);
    }

    protected final void queryItems() {
        this.items = query();
        registerListeners();
    }

    protected void notifyChangeListener() {
        final RealmListLoader.ChangeListener changeListener = this.changeListener;
        if (changeListener != null) {
            changeListener.onChanged(this);
        }
    }

    public void unbind() {
        changeListener = null;
        if (this.items instanceof RealmResults) {
            final RealmResults<T> realmResults = (RealmResults<T>) this.items;
            realmResults.removeChangeListener(this);
        }
    }

    public void attachListener(ChangeListener listener) {
        // Replaces any previous ChangeListener. This channel is separate from BaseListLoader's
        // Listener, which notifyListener serves.
        this.changeListener = listener;
        registerListeners();
    }

    public interface ChangeListener {
        void onChanged(BaseListLoader list);
    }
}
