// Stand-in for io.realm.RealmSchema (Realm Java): the classes of a Realm, looked up by class name.
package io.realm;

public class RealmSchema {
    private final RealmConfiguration configuration;

    RealmSchema(RealmConfiguration configuration) {
        this.configuration = configuration;
    }

    /**
     * @param className the simple name of a model class, as Realm names its tables.
     * @return its schema, or null if the class is not part of this Realm.
     */
    public RealmObjectSchema get(String className) {
        for (Class<? extends RealmModel> clazz : configuration.getRealmObjectClasses()) {
            if (clazz.getSimpleName().equals(className)) return new RealmObjectSchema(clazz);
        }
        return null;
    }
}
