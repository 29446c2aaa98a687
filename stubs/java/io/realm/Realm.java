/* Part of the Realm stand-in (Realm Java is not served and needs Android native code): an in-memory store. */
package io.realm;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Realm {
    private static final Map<File, Realm> REALMS = new HashMap<>();
    private static RealmConfiguration defaultConfiguration;

    private final Map<Class<?>, List<RealmObject>> tables = new HashMap<>();
    final List<Runnable> listeners = new ArrayList<>();
    final RealmSchema schema = new RealmSchema();
    private boolean inTransaction;

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static RealmConfiguration getDefaultConfiguration() {
        return defaultConfiguration;
    }

    public static Realm getDefaultInstance() {
        return getInstance(defaultConfiguration);
    }

    public static synchronized Realm getInstance(RealmConfiguration configuration) {
        // One store per file for every thread, with no schema version check and no migration run.
        return REALMS.computeIfAbsent(configuration.file(), file -> new Realm());
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    public void beginTransaction() {
        inTransaction = true;
    }

    public void commitTransaction() {
        checkInTransaction();
        inTransaction = false;
        for (Runnable listener : new ArrayList<>(listeners)) {
            listener.run();
        }
    }

    /** Refuses an object whose primary key is taken. */
    public <E extends RealmObject> E copyToRealm(E object) {
        // Stores and returns the very object passed in, while Realm returns a managed copy and
        // leaves the argument unmanaged.
        return add(object, false);
    }

    /** Replaces the object whose primary key is taken. */
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        return add(object, true);
    }

    /**
     * Does nothing; Realm counts open instances and closes the file on the last close.
     */
    public void close() {
    }

    private <E extends RealmObject> E add(E object, boolean update) {
        checkInTransaction();
        String key = RealmObject.primaryKey(object.getClass());
        if (key != null) {
            Object value = RealmObject.get(object, key);
            RealmObject stored = where(object.getClass()).equalTo(key, value).findFirst();
            if (stored != null && !update) {
                throw new IllegalArgumentException("Primary key value already exists: " + value);
            } else if (stored != null) {
                stored.deleteFromRealm();
            }
        }
        object.realm = this;
        table(object.getClass()).add(object);
        return object;
    }

    List<RealmObject> table(Class<?> clazz) {
        return tables.computeIfAbsent(clazz, c -> new ArrayList<>());
    }

    void checkInTransaction() {
        if (!inTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }
}
