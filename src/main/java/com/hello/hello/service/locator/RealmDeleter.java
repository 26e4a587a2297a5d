package com.hello.hello.service.locator;

import io.realm.RealmModel;
import io.realm.RealmObject;

import java.util.List;

/**
 * Provides utility methods to delete from Realm.
 */
public class RealmDeleter {
    /**
     * Delete all items in a list.
     *
     * @param list the list of items to delete.
     * @param <T> the type of the items that will be deleted.
     */
    public static <T extends RealmModel> void deleteAll(List<T> list) {
        // An empty list deletes nothing; each item goes through delete, so cascading applies per
        // item.
        for (T item : list) {
            delete(item);
        }
    }

    /**
     * Delete an individual item.
     *
     * @param item the item to delete.
     * @param <T> the type of the item.
     */
    public static <T extends RealmModel> void delete(T item) {
        if (item instanceof CascadeDeletable) {
            List<RealmObject> children = ((CascadeDeletable) item).childrenToDelete();
            // Children are deleted depth-first before their parent, so nested CascadeDeletable
            // children clear their own children before they are removed.
            for (RealmObject child : children) {
                RealmDeleter.delete(child);
            }
        }

        RealmObject.deleteFromRealm(item);
    }
}
