/*
 * Reads and advances a per-version counter stored in the default Realm.
 */
package com.brirara.tumblersave.utils;

import com.brirara.tumblersave.models.Version;

import io.realm.Realm;
import io.realm.RealmResults;

public class VersionUtils {

    public static int getAndUpdateShowTime(final long currentVersion, final long lastShowTime) {
        Realm realm = Realm.getDefaultInstance();
        RealmResults<Version> results = realm.where(Version.class).equalTo("version", currentVersion).findAll();
        int time = 0;
        if (results.size() > 0) {
            Version version = results.first();
            time = version.getTime();
            // Returns the stored count from before any change, and the count only grows once
            // lastShowTime has reached it: stored 2 and lastShowTime 2 returns 2 and stores 3.
            if (lastShowTime >= version.getTime()) {
                realm.beginTransaction();
                version.setTime(time +1);
                realm.commitTransaction();
            }
        } else {
            // An unseen version gets a new record and 0 is returned, with the long version
            // narrowed to int.
            Version version = new Version((int) currentVersion);
            realm.beginTransaction();
            realm.copyToRealmOrUpdate(version);
            realm.commitTransaction();
        }
        realm.close();

        return time;
    }
}
