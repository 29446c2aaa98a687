/*
 * Runs the app by hand under Robolectric and prints each screen instead of asserting anything.
 * When a link is given, it starts a local server process on a free port, waits for it to accept
 * connections, sets tumblr.api.url to it and shares the link to HandleTumblrActivity before any
 * MainActivity is built. Launcher starts follow, each with the extras taken from system
 * properties, and the last MainActivity is the one the optional taps drive. Every print goes
 * through show, which first runs the main looper so that pending work is on screen.
 */
package com.brirara.tumblersave;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.brirara.tumblersave.utils.Constants;
import com.mikepenz.iconics.view.IconicsImageView;

import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's start on its host (not a test; surefire's default run leaves it out):
 * mvn -q test -Dtest=StartApp [-Dlink=POST_LINK] [-Dstarts=N] [-Dversion=V -Dtime=T -Dforce=F -Dmessage=M -Dpackage=P] [-Dtap]
 * With a link, the Tumblr API stand-in serves the share first. With tap, the first row's media and download
 * button are tapped, and the device's part of the download (its provider, success, the broadcast) is played.
 * Prints what each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        String link = System.getProperty("link");
        if (link != null) {
            int port;
            // Binding to port 0 lets the system pick a free port; the socket is closed at once so
            // the server process can bind the same number.
            try (ServerSocket socket = new ServerSocket(0)) {
                port = socket.getLocalPort();
            }
            // Runs the server source file with the java launcher, passing the port; inheritIO
            // sends its output to this console.
            Process server = new ProcessBuilder("java", "stubs/tumblr-api/TumblrApiServer.java", "" + port).inheritIO().start();
            // Tries to connect up to 200 times, 50 ms apart (about 10 s), stopping at the first
            // success; the run goes on either way.
            for (int i = 0; i < 200; i++) {
                try (Socket socket = new Socket("localhost", port)) {
                    break;
                } catch (java.io.IOException e) {
                    Thread.sleep(50);
                }
            }
            // Points at the local server's /v2/ path and is set before the share activity exists.
            System.setProperty("tumblr.api.url", "http://localhost:" + port + "/v2/");
            Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, link);
            HandleTumblrActivity handle = Robolectric.buildActivity(HandleTumblrActivity.class, share).setup().get();
            // The fetch needs real time to reach another process, so the looper is idled and the
            // thread slept in turns, up to 400 times (about 4 s of sleep), until the fetching
            // dialog closes.
            for (int i = 0; i < 400 && handle.fetchingDialog.isShowing(); i++) {
                shadowOf(getMainLooper()).idle();
                Thread.sleep(10);
            }
            show(handle);
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            // The server is stopped once the share screen has been printed.
            server.destroy();
        }
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // Only the keys set as system properties become extras, all of them as strings.
        for (String key : new String[]{Constants.VERSION_KEY, Constants.TIME_KEY, Constants.FORCE_KEY,
                Constants.MESSAGE_KEY, Constants.PACKAGE_KEY}) {
            if (System.getProperty(key) != null) {
                launch.putExtra(key, System.getProperty(key));
            }
        }
        MainActivity main = null;
        // starts defaults to 1; each round builds a fresh MainActivity from the same intent, and
        // ShadowDialog.reset keeps show from reporting a dialog left by an earlier round.
        for (int i = 0; i < Integer.getInteger("starts", 1); i++) {
            ShadowDialog.reset();
            main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
            show(main);
        }
        // Only the first row of the last MainActivity is used; with no saved media it is null and
        // the taps are skipped.
        View row = ((RecyclerView) main.findViewById(R.id.savedMediaListView)).getChildAt(0);
        if (System.getProperty("tap") != null && row != null) {
            // A row holds either a photo view or a video thumbnail view, and whichever is present
            // is clicked.
            row.findViewById(row.findViewById(R.id.photo) != null ? R.id.photo : R.id.videoThumb).performClick();
            // The viewer named by the started intent is built from its class name and printed.
            Intent viewer = shadowOf(main).getNextStartedActivity();
            show(Robolectric.buildActivity(Class.forName(viewer.getComponent().getClassName())
                    .asSubclass(Activity.class), viewer).setup().get());

            // The downloads provider package is registered with the shadow package manager before
            // the download button is pressed.
            PackageInfo provider = new PackageInfo();
            provider.packageName = "com.android.providers.downloads";
            shadowOf(main.getPackageManager()).installPackage(provider);
            DownloadManager downloads = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
            // This throwaway request takes the first id, so the app's own request from the click
            // below is stored under id 1, the id the two completion steps use.
            downloads.enqueue(new DownloadManager.Request(Uri.parse("http://localhost/"))); // a device counts from 1
            row.findViewById(R.id.downloadButton).performClick();
            show(main);
            // Marks request 1 as successful, then sends the completion broadcast for it, as a
            // device would when the download ends.
            shadowOf(shadowOf(downloads).getRequest(1)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
            main.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 1L));
            show(main);
        }
    }

    /**
     * Idles the main looper first, then prints the title, the visible view tree, and the latest
     * dialog only if it is a SweetAlertDialog that is still showing.
     */
    private static void show(Activity activity) {
        shadowOf(getMainLooper()).idle();
        System.out.println("== " + activity.getClass().getSimpleName() + ": " + activity.getTitle());
        print(activity.getWindow().getDecorView());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof SweetAlertDialog && dialog.isShowing()) {
            SweetAlertDialog alert = (SweetAlertDialog) dialog;
            System.out.println("dialog: " + alert.getTitleText() + " / " + alert.getContentText());
        }
    }

    /**
     * Walks the view tree depth first; an invisible view is skipped together with its whole
     * subtree.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Photo and thumbnail views are matched by id before their type and print a marker;
        // buttons, being TextViews, print their label, and empty texts print nothing.
        if (view.getId() == R.id.photo || view.getId() == R.id.videoThumb) {
            System.out.println("  [" + (view.getId() == R.id.photo ? "photo" : "video") + "]");
        } else if (view instanceof VideoView) {
            System.out.println("  [playing " + shadowOf((VideoView) view).getVideoURIString() + "]");
        } else if (view instanceof IconicsImageView) {
            System.out.println("  [" + ((IconicsImageView) view).getIcon().getIcon().getName() + "]");
        } else if (view instanceof TextView && ((TextView) view).length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
