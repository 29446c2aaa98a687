/*
 * Keeps one counter, time, per version number as primary key, read and written through getTime and
 * setTime.
 */
package com.brirara.tumblersave.models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * How many times the update notice of a version has been shown.
 */
public class Version extends RealmObject {
    @PrimaryKey
    private int version;
    private int time;

    public Version(int version) {
        this.version = version;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }
}
