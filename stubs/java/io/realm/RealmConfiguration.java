/* Part of the Realm stand-in (Realm Java is not served and needs Android native code): an in-memory store. */
package io.realm;

import android.content.Context;

import java.io.File;

public record RealmConfiguration(File file, long schemaVersion, RealmMigration migration) {

    public static class Builder {
        private final File folder;
        private long schemaVersion;
        private RealmMigration migration;

        public Builder(Context context) {
            folder = context.getFilesDir();
        }

        public Builder schemaVersion(long schemaVersion) {
            this.schemaVersion = schemaVersion;
            return this;
        }

        public Builder migration(RealmMigration migration) {
            this.migration = migration;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(new File(folder, "default.realm"), schemaVersion, migration);
        }
    }
}
