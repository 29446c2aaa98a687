/*
 * Runs the download path end to end: a tap on a saved photo's download button, the DownloadManager
 * request, and the completion broadcast handled by DownloadCompleteReceiver. The shadow download
 * manager stands in for the system, so each test sets the request's status itself and sends the
 * broadcast through complete. A dummy request enqueued before each test takes id 0, so the app's
 * first download gets id 1, which Media treats as running.
 */
package com.brirara.tumblersave;

import static android.os.Looper.getMainLooper;
import static com.brirara.tumblersave.SavedMediaTest.row;
import static com.brirara.tumblersave.SavedMediaTest.startMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.brirara.tumblersave.models.Download;
import com.brirara.tumblersave.models.Media;
import com.mikepenz.iconics.view.IconicsImageView;
import com.mikepenz.ionicons_typeface_library.Ionicons;

import io.realm.Realm;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

/** The host's part of a download (the download provider, the status, the broadcast) is played here. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest extends AppTest {
    private static final String PROVIDER = "com.android.providers.downloads";
    private final Context context = RuntimeEnvironment.getApplication();
    private final DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
    private MainActivity activity;

    @Before
    public void installDownloadProvider() {
        PackageInfo provider = new PackageInfo();
        provider.packageName = PROVIDER;
        shadowOf(context.getPackageManager()).installPackage(provider);
        // the host numbers downloads from 0, a device from 1: this one takes 0
        downloadManager.enqueue(new DownloadManager.Request(Uri.parse("https://other.test/file")));
    }

    /**
     * Saves one photo, opens the list and taps row 0's download button, returning the button as it
     * is after the tap.
     */
    private IconicsImageView tapDownload(String url) {
        save("photo", url);
        activity = startMain();
        row(activity, 0).findViewById(R.id.downloadButton).performClick();
        return button();
    }

    private IconicsImageView button() {
        return (IconicsImageView) row(activity, 0).findViewById(R.id.downloadButton);
    }

    private Media media() {
        return Realm.getDefaultInstance().where(Media.class).findFirst();
    }

    private long downloads() {
        return Realm.getDefaultInstance().where(Download.class).count();
    }

    /**
     * Idling the main looper delivers the broadcast, so the receiver has run when this returns.
     */
    private void complete(long downloadId, int status) {
        request(downloadId).setStatus(status);
        context.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, downloadId));
        shadowOf(getMainLooper()).idle();
    }

    private ShadowDownloadManager.ShadowRequest request(long downloadId) {
        return shadowOf(shadowOf(downloadManager).getRequest(downloadId));
    }

    @Test
    public void downloadRunsFromTheTapToTheCheckmark() {
        IconicsImageView button = tapDownload("https://media.test/pic_1280.jpg");
        // The request carries the photo's address and its last path segment as description, and
        // both the Media and a Download row hold id 1.
        assertEquals("https://media.test/pic_1280.jpg", request(1).getUri().toString());
        assertEquals("pic_1280.jpg", request(1).getDescription());
        assertEquals(1, media().getDownloadId());
        assertEquals(1, Realm.getDefaultInstance().where(Download.class).equalTo("downloadId", 1).count());
        // While the download runs, the button shows a spinner and is disabled against a second
        // tap.
        assertEquals(Ionicons.Icon.ion_load_c, button.getIcon().getIcon());
        assertFalse(button.isEnabled());

        complete(1, DownloadManager.STATUS_SUCCESSFUL);
        assertEquals(request(1).getDestination().toString(), media().getLocalUrl());
        assertEquals(Ionicons.Icon.ion_android_checkmark_circle, button().getIcon().getIcon());
        assertEquals(0, downloads());
    }

    @Test
    public void foreignIdsAreLeftAloneAndAFailureAllowsAnotherTry() {
        tapDownload("https://media.test/pic_1280.jpg");
        // Id 0 belongs to the dummy request, which has no Download row, so the receiver changes
        // nothing.
        complete(0, DownloadManager.STATUS_SUCCESSFUL);
        assertEquals(1, media().getDownloadId());
        assertEquals(1, downloads());

        // A failed download clears the Media's id, removes the Download row and re-enables the
        // button for another try.
        complete(1, DownloadManager.STATUS_FAILED);
        assertFalse(media().isDownloading());
        assertFalse(media().isLocal());
        assertEquals(0, downloads());
        assertTrue(button().isEnabled());
    }

    @Test
    public void disabledDownloadManagerOrNonHttpUrlEnqueueNothing() {
        context.getPackageManager().setApplicationEnabledSetting(PROVIDER,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
        tapDownload("https://media.test/pic_1280.jpg");
        // Only the dummy request exists, so with the provider disabled the tap enqueued nothing
        // and kept the download icon.
        assertEquals(1, shadowOf(downloadManager).getRequestCount());
        assertEquals(Ionicons.Icon.ion_ios_cloud_download, button().getIcon().getIcon());
        SweetAlertDialog warning = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        // Confirming the warning opens the system's app details settings screen.
        warning.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        context.getPackageManager().setApplicationEnabledSetting(PROVIDER,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, 0);
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // A content address is neither http nor https, so the next tap must enqueue nothing and
        // record no Download.
        media().setUrl("content://media/pic.jpg");
        realm.commitTransaction();
        button().performClick();
        assertEquals(1, shadowOf(downloadManager).getRequestCount());
        assertEquals(0, downloads());
    }
}
