/*
 * A Realm row linking a DownloadManager id to a download that this app started;
 * DownloadCompleteReceiver finds it by downloadId when the download ends and deletes it.
 */
package com.brirara.tumblersave.models;

import com.brirara.tumblersave.utils.RealmAutoIncrement;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A running download, kept until the system reports that it has ended.
 */
public class Download extends RealmObject {
    @PrimaryKey
    private long id;
    private long downloadId;

    public Download() {
        id = RealmAutoIncrement.getInstance().getNextLongIdFromModel(Download.class);
    }

    public long getDownloadId() {
        return downloadId;
    }

    public void setDownloadId(long downloadId) {
        this.downloadId = downloadId;
    }
}
