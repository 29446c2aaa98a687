package com.brirara.tumblersave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brirara.tumblersave.models.Media;

import java.util.List;

import io.realm.Realm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareTest extends AppTest {
    static final String PHOTO_POST = "{\"meta\":{\"status\":200},\"response\":{\"posts\":[{\"type\":\"photo\",\"blog_name\":\"someblog\","
            + "\"photos\":[{\"original_size\":{\"url\":\"https://media.test/a.jpg\",\"width\":500,\"height\":100}},"
            + "{\"original_size\":{\"url\":\"https://media.test/b.jpg\",\"width\":640,\"height\":120}}]}]}}";

    static HandleTumblrActivity share(String link) throws InterruptedException {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, link);
        HandleTumblrActivity activity = Robolectric.buildActivity(HandleTumblrActivity.class, intent).setup().get();
        idleUntil(() -> !activity.fetchingDialog.isShowing());
        return activity;
    }

    @Test
    public void sharedPhotoPostIsListedAndSaved() throws InterruptedException {
        POSTS.put("100100", PHOTO_POST);
        HandleTumblrActivity activity = share("https://someblog.tumblr.com/post/100100/a-slug");

        List<Media> saved = Realm.getDefaultInstance().where(Media.class).findAll();
        assertEquals(2, saved.size());
        assertNotEquals(saved.get(0).getId(), saved.get(1).getId());
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.handleMediaListView)).getChildCount());
        assertEquals("2 media files have been saved!", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.backToTumblrButton).getVisibility());
        activity.findViewById(R.id.openSavedMedia).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
