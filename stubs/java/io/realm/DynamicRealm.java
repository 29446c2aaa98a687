/* Part of the Realm stand-in (Realm Java is not served and needs Android native code): an in-memory store. */
package io.realm;

public class DynamicRealm {
    private final Realm realm;

    private DynamicRealm(Realm realm) {
        this.realm = realm;
    }

    public static DynamicRealm getInstance(RealmConfiguration configuration) {
        return new DynamicRealm(Realm.getInstance(configuration));
    }

    public RealmSchema getSchema() {
        return realm.schema;
    }
}
