/*
 * Checks the update notice that MainActivity builds from its launching intent, and that Migration
 * brings older Realm schemas to version 4. notice starts the activity with the notice extras and
 * returns the dialog only if one is showing. The schema test builds old schemas by hand in dynamic
 * Realms and runs the configured migration on them.
 */
package com.brirara.tumblersave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.brirara.tumblersave.utils.Constants;

import io.realm.DynamicRealm;
import io.realm.FieldAttribute;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmSchema;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class NoticeAndSchemaTest extends AppTest {
    private MainActivity activity;

    /** The dialog that the launcher screen shows for a notice of the app's own package, or null. */
    private SweetAlertDialog notice(String version, String time, String force) {
        Intent intent = new Intent(Intent.ACTION_MAIN)
                .putExtra(Constants.VERSION_KEY, version)
                .putExtra(Constants.TIME_KEY, time)
                .putExtra(Constants.FORCE_KEY, force)
                .putExtra(Constants.MESSAGE_KEY, "Please update")
                .putExtra(Constants.PACKAGE_KEY, "com.brirara.tumblersave");
        // Clears dialogs from earlier calls, so getLatestDialog finds only one made by this
        // activity.
        ShadowDialog.reset();
        activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? (SweetAlertDialog) dialog : null;
    }

    @Test
    public void noticeAboveTheAppVersionShowsAndOpensTheMarket() {
        // Version 2 must be above the versionCode of the app under test; a null dialog here fails
        // the test.
        SweetAlertDialog dialog = notice("2", "3", "false");
        assertEquals("Please update", dialog.getContentText());
        dialog.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertEquals("market://details?id=com.brirara.tumblersave",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void noticeStopsAtItsTimeUnlessForcedAndNeedsANewerVersion() {
        // the counts that VersionUtils returns for time 1 are 0, 0, 1
        assertTrue(shadowOf(notice("2", "1", "false")).isCancelable());
        assertTrue(notice("2", "1", "false").isShowing());
        assertNull(notice("2", "1", "false"));
        assertFalse(shadowOf(notice("2", "1", "true")).isCancelable());
        assertNull(notice("1", "5", "true"));
    }

    @Test
    public void migrationBringsEveryOlderSchemaToVersionFour() {
        RealmConfiguration configuration = Realm.getDefaultConfiguration();
        assertEquals(4, configuration.schemaVersion());
        RealmSchema schema = DynamicRealm.getInstance(configuration).getSchema();
        // An old file is mimicked by a Media class holding only its id key; migrating from 0 must
        // add downloadId and create Download and Version.
        schema.create("Media").addField("id", Integer.class, FieldAttribute.PRIMARY_KEY);
        configuration.migration().migrate(DynamicRealm.getInstance(configuration), 0, 4);
        assertEquals(long.class, schema.get("Media").getFieldType("downloadId"));
        assertEquals("id", schema.get("Download").getPrimaryKey());
        assertEquals(long.class, schema.get("Download").getFieldType("downloadId"));
        assertEquals("version", schema.get("Version").getPrimaryKey());
        assertEquals(int.class, schema.get("Version").getFieldType("time"));

        // A separate file at version 3 already has Media.downloadId and Download, so the step from
        // 3 to 4 must add only Version.
        RealmConfiguration third = new RealmConfiguration(new File("three.realm"), 3, new Migration());
        schema = DynamicRealm.getInstance(third).getSchema();
        schema.create("Media").addField("downloadId", long.class);
        schema.create("Download").addField("id", long.class, FieldAttribute.PRIMARY_KEY).addField("downloadId", long.class);
        third.migration().migrate(DynamicRealm.getInstance(third), 3, 4);
        assertEquals("version", schema.get("Version").getPrimaryKey());
    }
}
