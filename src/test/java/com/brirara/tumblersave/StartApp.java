package com.brirara.tumblersave;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
 * mvn -q test -Dtest=StartApp [-Dlink=POST_LINK] [-Dstarts=N] [-Dversion=V -Dtime=T -Dforce=F -Dmessage=M -Dpackage=P]
 * With a link, the Tumblr API stand-in serves the share first. Prints what each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        String link = System.getProperty("link");
        if (link != null) {
            int port;
            try (ServerSocket socket = new ServerSocket(0)) {
                port = socket.getLocalPort();
            }
            Process server = new ProcessBuilder("java", "stubs/tumblr-api/TumblrApiServer.java", "" + port).inheritIO().start();
            for (int i = 0; i < 200; i++) {
                try (Socket socket = new Socket("localhost", port)) {
                    break;
                } catch (java.io.IOException e) {
                    Thread.sleep(50);
                }
            }
            System.setProperty("tumblr.api.url", "http://localhost:" + port + "/v2/");
            Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, link);
            HandleTumblrActivity handle = Robolectric.buildActivity(HandleTumblrActivity.class, share).setup().get();
            for (int i = 0; i < 400 && handle.fetchingDialog.isShowing(); i++) {
                shadowOf(getMainLooper()).idle();
                Thread.sleep(10);
            }
            show(handle);
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            server.destroy();
        }
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        for (String key : new String[]{Constants.VERSION_KEY, Constants.TIME_KEY, Constants.FORCE_KEY,
                Constants.MESSAGE_KEY, Constants.PACKAGE_KEY}) {
            if (System.getProperty(key) != null) {
                launch.putExtra(key, System.getProperty(key));
            }
        }
        for (int i = 0; i < Integer.getInteger("starts", 1); i++) {
            ShadowDialog.reset();
            show(Robolectric.buildActivity(MainActivity.class, launch).setup().get());
        }
    }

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

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view.getId() == R.id.photo || view.getId() == R.id.videoThumb) {
            System.out.println("  [" + (view.getId() == R.id.photo ? "photo" : "video") + "]");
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
