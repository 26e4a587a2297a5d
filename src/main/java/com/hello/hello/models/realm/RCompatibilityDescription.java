/*
 * A Realm model holding a description text and an id. Its public accessors go through the
 * realmGet$ and realmSet$ methods. When the object is managed, Realm's generated proxy overrides
 * those methods to read and write the database. When the object is unmanaged, the plain fields are
 * used. Only the description has a public setter.
 */
package com.hello.hello.models.realm;

import io.realm.com_hello_hello_models_realm_RCompatibilityDescriptionRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

public class RCompatibilityDescription extends RealmObject implements com_hello_hello_models_realm_RCompatibilityDescriptionRealmProxyInterface {
    private static final String TAG = RCompatibilityDescription.class.getSimpleName();

    private String description;
    private String id;

    /**
     * Only a generated proxy subclass passes this check; it then links itself to its Realm context
     * before any field is used.
     */
    public RCompatibilityDescription() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getDescription() {
        return realmGet$description();
    }

    public String getId() {
        return realmGet$id();
    }

    public void setDescription(String description) {
        realmSet$description(description);
    }

    @Override
    public String realmGet$description() {
        return description;
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public void realmSet$description(String description) {
        this.description = description;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }
}
