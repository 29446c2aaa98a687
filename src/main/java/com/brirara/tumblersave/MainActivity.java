/*
 * Lists every saved Media in a RecyclerView and, on start, may show an update notice carried by
 * the launching intent's extras. One Realm instance, opened in onCreate and closed in onDestroy,
 * gives the adapter its live query results. The storage permission result goes to the adapter,
 * which uses it for the download buttons. The notice path checks the version against the installed
 * versionCode, asks VersionUtils for a count, and builds a dialog that opens the store page.
 */
package com.brirara.tumblersave;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.brirara.tumblersave.adapters.SavedMediaRecyclerViewAdapter;
import com.brirara.tumblersave.models.Media;
import com.brirara.tumblersave.utils.Constants;
import com.brirara.tumblersave.utils.VersionUtils;

import io.realm.Realm;

/**
 * The saved-media screen, and where the update notice of a push message arrives.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Holds query results from realm, so it depends on realm staying open until onDestroy.
     */
    SavedMediaRecyclerViewAdapter adapter;
    private Realm realm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        realm = Realm.getDefaultInstance();
        adapter = new SavedMediaRecyclerViewAdapter(this, realm.where(Media.class).findAll());
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.savedMediaListView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        // the permission is declared up to API 28 only: later ones download without it
        String permission = android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P
                && ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{permission}, 0);
        }

        showUpdateNotice(getIntent());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array, as when the request is interrupted, counts as denied.
        adapter.setGrantedPermission(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * The notice comes as string extras under the Constants keys. It shows for a version above this
     * app's when it is forced or has been shown fewer times than the notice's time.
     */
    private void showUpdateNotice(Intent intent) {
        String version = intent.getStringExtra(Constants.VERSION_KEY);
        if (version == null) {
            return;
        }
        try {
            long newVersion = Long.parseLong(version);
            // A notice for version 2 shows on an app whose versionCode is 1; a version equal to or
            // below the installed one never shows.
            if (newVersion <= getPackageManager().getPackageInfo(getPackageName(), 0).versionCode) {
                return;
            }
            // A missing or malformed version or time ends in the NumberFormatException catch
            // below, so no dialog appears; a missing force extra parses as false.
            long time = Long.parseLong(intent.getStringExtra(Constants.TIME_KEY));
            final boolean force = Boolean.parseBoolean(intent.getStringExtra(Constants.FORCE_KEY));
            // getAndUpdateShowTime is evaluated before force, so it runs whenever the version
            // check passes, forced or not. A non-forced notice with time 3 shows only while the
            // returned value is 0, 1 or 2.
            if (VersionUtils.getAndUpdateShowTime(newVersion, time) >= time && !force) {
                return;
            }
            final String packageName = intent.getStringExtra(Constants.PACKAGE_KEY);
            SweetAlertDialog dialog = new SweetAlertDialog(this, SweetAlertDialog.NORMAL_TYPE)
                    .setTitleText(getString(R.string.update_title))
                    .setContentText(intent.getStringExtra(Constants.MESSAGE_KEY))
                    .setConfirmText(getString(R.string.update))
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            // A forced notice stays up after the store opens and, being not
                            // cancelable, cannot be closed with back or an outside touch.
                            if (!force) {
                                sDialog.dismissWithAnimation();
                            }
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                        }
                    });
            dialog.setCancelable(!force);
            dialog.show();
        } catch (PackageManager.NameNotFoundException | NumberFormatException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // The adapter reads its results through this instance, so it is closed only when the
        // activity ends.
        realm.close();
        super.onDestroy();
    }
}
