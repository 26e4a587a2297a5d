// Stand-in for io.realm.RealmObjectSchema (Realm Java): the schema of one model class.
package io.realm;

import java.lang.reflect.Field;

public class RealmObjectSchema {
    private final Class<? extends RealmModel> clazz;

    RealmObjectSchema(Class<? extends RealmModel> clazz) {
        this.clazz = clazz;
    }

    public String getClassName() {
        return clazz.getSimpleName();
    }

    /**
     * @return the name of the primary key field.
     * @throws IllegalStateException if the class has no primary key.
     */
    public String getPrimaryKey() {
        Field key = ObjectStore.primaryKey(clazz);
        if (key == null) throw new IllegalStateException(getClassName() + " does not have a primary key.");
        return key.getName();
    }
}
