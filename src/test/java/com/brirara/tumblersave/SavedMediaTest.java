/*
 * Exercises the saved-media list and both viewers against Media rows stored through save.
 * startMain and row, shared with DownloadTest, start MainActivity and read a list row after idling
 * the main looper; started takes the next intent that the activity launched. The tests cover the
 * viewers, the blog link, the download button and permission, live updates, the photo viewer's
 * interstitial ad and the video source.
 */
package com.brirara.tumblersave;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.brirara.tumblersave.models.Media;

import io.realm.Realm;
import me.relex.photodraweeview.PhotoDraweeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SavedMediaTest extends AppTest {

    static MainActivity startMain() {
        // setup runs create, start and resume; the idle lets the RecyclerView lay out its rows
        // before tests read them.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    /**
     * Idles first so pending adapter changes and layout apply; getChildAt counts visible children,
     * which match positions only while the list is unscrolled.
     */
    static View row(MainActivity activity, int position) {
        shadowOf(getMainLooper()).idle();
        return ((RecyclerView) activity.findViewById(R.id.savedMediaListView)).getChildAt(position);
    }

    static Intent started(Activity activity) {
        // Returns null when nothing was started, which the blog link test relies on.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void savedMediaAreListedAndOpenTheirViewers() {
        Media photo = save("photo", "https://media.test/a.jpg");
        Media video = save("video", "https://media.test/v.mp4");
        MainActivity activity = startMain();

        // Rows follow save order: the photo is row 0 and the video row 1.
        assertEquals("someblog", ((TextView) row(activity, 0).findViewById(R.id.photoBlogName)).getText().toString());
        row(activity, 0).findViewById(R.id.photo).performClick();
        Intent intent = started(activity);
        assertEquals(PhotoViewActivity.class.getName(), intent.getComponent().getClassName());
        // The viewer gets the Media's id as the mediaId extra, the key that VideoViewActivity
        // reads.
        assertEquals((int) photo.getId(), intent.getIntExtra("mediaId", 0));

        row(activity, 1).findViewById(R.id.videoThumb).performClick();
        intent = started(activity);
        assertEquals(VideoViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals((int) video.getId(), intent.getIntExtra("mediaId", 0));
    }

    @Test
    public void blogLinkOpensOnlyWhereAnAppHandlesIt() {
        save("photo", "https://media.test/a.jpg");
        MainActivity activity = startMain();
        row(activity, 0).findViewById(R.id.photoBlogName).performClick();
        // With no app able to handle the tumblr address, a click on the blog name starts nothing.
        assertNull(started(activity));

        ResolveInfo tumblrApp = new ResolveInfo();
        tumblrApp.activityInfo = new ActivityInfo();
        tumblrApp.activityInfo.packageName = "com.tumblr";
        tumblrApp.activityInfo.name = "com.tumblr.Main";
        Uri blog = Uri.parse("tumblr://x-callback-url/blog?blogName=someblog");
        // Registering a fake Tumblr app for this exact blog intent makes it resolvable, so the
        // avatar click now starts it.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, blog), tumblrApp);
        row(activity, 0).findViewById(R.id.photoBlogNameAvatar).performClick();
        assertEquals(blog, started(activity).getData());
    }

    @Test
    public void downloadButtonsFollowThePermission() {
        save("photo", "https://media.test/a.jpg");
        MainActivity activity = startMain();
        assertEquals(View.VISIBLE, row(activity, 0).findViewById(R.id.downloadButton).getVisibility());
        // Calls the permission callback directly: denied hides the download button, granted shows
        // it again.
        activity.onRequestPermissionsResult(0, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(View.GONE, row(activity, 0).findViewById(R.id.downloadButton).getVisibility());
        activity.onRequestPermissionsResult(0, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(View.VISIBLE, row(activity, 0).findViewById(R.id.downloadButton).getVisibility());
    }

    @Test
    public void mediaSavedWhileTheListIsOpenAppear() {
        save("photo", "https://media.test/a.jpg");
        MainActivity activity = startMain();
        // Saved after the list opened, so the row can appear only because the adapter reacts to
        // the Realm change.
        save("video", "https://media.test/v.mp4");
        assertTrue(row(activity, 1).findViewById(R.id.videoThumb).isShown());
    }

    @Test
    public void photoViewerShowsThePhotoAndTheAdOnBackOnceTenAreSaved() {
        Media photo = save("photo", "https://media.test/a.jpg");
        Intent intent = new Intent().putExtra("mediaId", photo.getId());
        PhotoViewActivity viewer = Robolectric.buildActivity(PhotoViewActivity.class, intent).setup().get();
        // The 400 by 300 size from save sets the view's aspect ratio.
        assertEquals(400f / 300, ((PhotoDraweeView) viewer.findViewById(R.id.photoView)).getAspectRatio(), 0.001);
        assertEquals("content view: Photo", ShadowLog.getLogsForTag("Answers").get(0).msg);
        // With one saved Media no ad is loaded, and back finishes at once.
        assertFalse(viewer.mInterstitialAd.isLoaded());
        viewer.onBackPressed();
        assertTrue(viewer.isFinishing());

        // Nine more make ten saved; a fresh viewer then has an ad loaded, which back uses up while
        // still finishing.
        for (int i = 0; i < 9; i++) {
            save("photo", "https://media.test/" + i + ".jpg");
        }
        viewer = Robolectric.buildActivity(PhotoViewActivity.class, intent).setup().get();
        assertTrue(viewer.mInterstitialAd.isLoaded());
        viewer.onBackPressed();
        assertFalse(viewer.mInterstitialAd.isLoaded());
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void videoViewerPlaysTheDownloadedFileElseTheUrl() {
        Media video = save("video", "https://media.test/v.mp4");
        Intent intent = new Intent().putExtra("mediaId", video.getId());
        VideoViewActivity viewer = Robolectric.buildActivity(VideoViewActivity.class, intent).setup().get();
        assertEquals("https://media.test/v.mp4", shadowOf((VideoView) viewer.findViewById(R.id.videoView)).getVideoURIString());

        Realm.getDefaultInstance().beginTransaction();
        // With a local file set, a new viewer must play it instead of the remote address.
        video.setLocalUrl("file:///sdcard/v.mp4");
        Realm.getDefaultInstance().commitTransaction();
        viewer = Robolectric.buildActivity(VideoViewActivity.class, intent).setup().get();
        assertEquals("file:///sdcard/v.mp4", shadowOf((VideoView) viewer.findViewById(R.id.videoView)).getVideoURIString());
    }
}
