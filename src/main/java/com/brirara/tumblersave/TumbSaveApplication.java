/*
 * Runs once per process before any activity or receiver: initializes Fresco for the image views
 * and sets the default Realm configuration, schema version 4 with Migration, that every
 * Realm.getDefaultInstance call uses.
 */
package com.brirara.tumblersave;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;

import io.realm.Realm;
import io.realm.RealmConfiguration;

public class TumbSaveApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Fresco.initialize(this);
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder(this)
                .schemaVersion(4)
                .migration(new Migration())
                .build());
    }
}
