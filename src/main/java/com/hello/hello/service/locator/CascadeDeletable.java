package com.hello.hello.service.locator;

import io.realm.RealmObject;

import java.util.List;

/**
 * A marker interface for models that delete children when they are deleted.
 */
public interface CascadeDeletable {
    /**
     * What children should be deleted from Realm when this model is.
     *
     * @return all the children to delete with this model.
     */
    List<RealmObject> childrenToDelete();
}
