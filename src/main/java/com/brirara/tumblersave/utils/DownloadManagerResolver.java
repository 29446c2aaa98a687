/*
 * Checks whether the system download provider package is enabled and, when it is not, shows a
 * warning dialog whose confirm button opens that package's settings screen. resolve returns the
 * state read before the dialog appears, so a caller that gets false should not start a download
 * even if the user then enables the provider.
 */
package com.brirara.tumblersave.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import cn.pedant.SweetAlert.SweetAlertDialog;

public final class DownloadManagerResolver {

    private static final String DOWNLOAD_MANAGER_PACKAGE_NAME = "com.android.providers.downloads";

    public static boolean resolve(final Context context) {
        boolean enabled = resolveEnable(context);
        if (!enabled) {
            showEnableDownloadManagerDialog(context);
        }
        return enabled;
    }

    /**
     * Reads the package's enabled setting, where DEFAULT and ENABLED both count as enabled and
     * only the disabled states listed below count as off.
     */
    private static boolean resolveEnable(final Context context) {
        PackageManager packageManager = context.getPackageManager();
        int state = packageManager.getApplicationEnabledSetting(DOWNLOAD_MANAGER_PACKAGE_NAME);

        boolean enabled;
        // From API 19 up, DISABLED_UNTIL_USED also counts as off; below that, only the two older
        // disabled states are checked.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // DISABLED = 2
            // DISABLED_USER = 3
            // DISABLED_UNTIL_USED = 4
            enabled = state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                    && state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER
                    && state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED;
        } else {
            // DISABLED = 2
            // DISABLED_USER = 3
            enabled = state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                    && state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER;
        }
        return enabled;
    }

    private static void showEnableDownloadManagerDialog(final Context context) {
        new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
            .setTitleText("Oops...")
            .setContentText("Download Manager is disabled. Please enable it to download media.")
            .setConfirmText("Enable Download Manager")
            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(final SweetAlertDialog sDialog) {
                    // Dismisses the dialog before leaving for settings, so it is no longer showing
                    // when the user comes back.
                    sDialog.dismissWithAnimation();
                    enableDownloadManager(context);
                }
            })
            .show();
    }

    private static void enableDownloadManager(final Context context) {
        try {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + DOWNLOAD_MANAGER_PACKAGE_NAME));
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // If no activity handles the details screen for this package, falls back to the
            // general application list, where the user has to find the provider.
            e.printStackTrace();
            Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
            context.startActivity(intent);
        }
    }
}
