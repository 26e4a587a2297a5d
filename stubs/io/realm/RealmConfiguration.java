// Stand-in for io.realm.RealmConfiguration (Realm Java): names a Realm; its schema is the app's model classes.
package io.realm;

import java.io.File;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class RealmConfiguration {
    private static final String DEFAULT_REALM_NAME = "default.realm";

    private final File directory;
    private final String realmFileName;
    private final long schemaVersion;
    private final boolean deleteRealmIfMigrationNeeded;

    private RealmConfiguration(Builder builder) {
        this.directory = builder.directory;
        this.realmFileName = builder.fileName;
        this.schemaVersion = builder.schemaVersion;
        this.deleteRealmIfMigrationNeeded = builder.deleteRealmIfMigrationNeeded;
    }

    public String getRealmFileName() {
        return realmFileName;
    }

    /**
     * This stub returns the absolute path, where Realm Java returns the canonical one, so two
     * names that lead to the same file give different paths here and therefore different Realm
     * instances, since Realm keys its per-thread instances by this path.
     */
    public String getPath() {
        return new File(directory, realmFileName).getAbsolutePath();
    }

    public long getSchemaVersion() {
        return schemaVersion;
    }

    /** The model classes of the schema. */
    public Set<Class<? extends RealmModel>> getRealmObjectClasses() {
        Set<Class<? extends RealmModel>> classes = new LinkedHashSet<>();
        for (String name : DefaultRealmModuleMediator.MODELS.keySet()) {
            classes.add(DefaultRealmModuleMediator.modelClass(name));
        }
        return Collections.unmodifiableSet(classes);
    }

    /**
     * Every Realm here is in memory and starts empty in each process, so there is never a file to
     * migrate: the schema version and deleteRealmIfMigrationNeeded are kept but change nothing.
     */
    public static class Builder {
        private final File directory;
        private String fileName = DEFAULT_REALM_NAME;
        private long schemaVersion;
        private boolean deleteRealmIfMigrationNeeded;

        public Builder() {
            if (Realm.applicationContext == null) {
                throw new IllegalStateException("Call `Realm.init(Context)` before creating a RealmConfiguration");
            }
            directory = Realm.applicationContext.getFilesDir();
        }

        public Builder name(String filename) {
            if (filename == null || filename.isEmpty()) throw new IllegalArgumentException("A non-empty filename must be provided");
            this.fileName = filename;
            return this;
        }

        public Builder schemaVersion(long schemaVersion) {
            if (schemaVersion < 0) throw new IllegalArgumentException("Realm schema version numbers must be 0 (zero) or higher. Yours was: " + schemaVersion);
            this.schemaVersion = schemaVersion;
            return this;
        }

        public Builder deleteRealmIfMigrationNeeded() {
            this.deleteRealmIfMigrationNeeded = true;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
