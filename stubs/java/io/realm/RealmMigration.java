/* Part of the Realm stand-in (Realm Java is not served and needs Android native code): an in-memory store. */
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
