package com.brirara.tumblersave;

import io.realm.DynamicRealm;
import io.realm.FieldAttribute;
import io.realm.RealmMigration;
import io.realm.RealmSchema;

/**
 * Upgrades the Realm schema step by step from an older version. Each block handles one version and
 * increments oldVersion, so the next block runs too. A database at version 0 runs all four steps,
 * and one at version 2 runs only the last two. All instances compare equal and share one hash
 * code.
 */
public class Migration implements RealmMigration{
    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        RealmSchema schema = realm.getSchema();
        if(oldVersion == 0){
            // add in downloadId for Media
            schema.get("Media")
                    .addField("downloadId", long.class);
            oldVersion++;
        }

        if(oldVersion == 1) {
            // create the class for the Download
            schema.create("Download")
                    .addField("id", long.class, FieldAttribute.PRIMARY_KEY);
            oldVersion++;
        }

        if(oldVersion == 2) {
            // add in downloadId for Download
            schema.get("Download")
                    .addField("downloadId", long.class);
            oldVersion++;
        }

        if(oldVersion == 3) {
            // create version model, keep track of version
            schema.create("Version")
                    .addField("version", int.class, FieldAttribute.PRIMARY_KEY)
                    .addField("time", int.class);
            oldVersion++;
        }
    }


    @Override
    public int hashCode() {
        // A constant hash matches equals below, where any two Migration objects are equal.
        return 50607;
    }

    @Override
    public boolean equals(Object o) {
        return (o instanceof Migration);
    }
}
