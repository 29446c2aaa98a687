/*
 * Handles the system's download-complete broadcast for downloads that the app recorded as Download
 * rows. It finds the row by the broadcast's id, asks DownloadManager for that download's status,
 * and updates the Media carrying the same id. It deletes the Download row in the same Realm
 * transaction. Ids with no row, including the -1 default when the extra is absent, only open and
 * close Realm.
 */
package com.brirara.tumblersave;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.brirara.tumblersave.models.Download;
import com.brirara.tumblersave.models.Media;

import io.realm.Realm;

/**
 * Records the end of a download that the saved-media list started: the local file on success, a
 * cleared download id on failure. Downloads without a Download row are not this app's.
 */
public class DownloadCompleteReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        Realm realm = Realm.getDefaultInstance();
        Download download = realm.where(Download.class).equalTo("downloadId", downloadId).findFirst();
        if (download != null) {
            DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
            Media media = realm.where(Media.class).equalTo("downloadId", downloadId).findFirst();

            realm.beginTransaction();
            if (media != null) {
                // A cursor with no row counts as a failure too; resetting the id to 0 makes
                // isDownloading false, so the download can be started again.
                if (cursor.moveToFirst() && cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))
                        == DownloadManager.STATUS_SUCCESSFUL) {
                    media.setLocalUrl(cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI)));
                } else {
                    media.setDownloadId(0);
                }
            }
            // The row is deleted even when no Media matches, so each recorded download is handled
            // once.
            download.deleteFromRealm();
            realm.commitTransaction();
            cursor.close();
        }
        realm.close();
    }
}
