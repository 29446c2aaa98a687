/*
 * Robolectric tests of the share flow and of the parsing behind it. The activity tests put a
 * response body under a post id in POSTS, send HandleTumblrActivity an ACTION_SEND link carrying
 * that id, wait for the fetch to end, then check the list, the stored Media, the toast and the
 * dialogs. POSTS, POST_REQUESTS and idleUntil are inherited from AppTest. The last two tests leave
 * the activity out and check URL parsing and the mapping of Tumblr JSON to Media on their own.
 */
package com.brirara.tumblersave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brirara.tumblersave.models.Media;
import com.brirara.tumblersave.models.response.Post;
import com.brirara.tumblersave.models.response.TumblrResponse;
import com.brirara.tumblersave.utils.UrlUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import io.realm.Realm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareTest extends AppTest {
    /**
     * One photo post with two photos, 500x100 and 640x120; it is served for post 100100 and also
     * parsed directly in postsAreCheckedAndMappedToMedia.
     */
    static final String PHOTO_POST = "{\"meta\":{\"status\":200},\"response\":{\"posts\":[{\"type\":\"photo\",\"blog_name\":\"someblog\","
            + "\"photos\":[{\"original_size\":{\"url\":\"https://media.test/a.jpg\",\"width\":500,\"height\":100}},"
            + "{\"original_size\":{\"url\":\"https://media.test/b.jpg\",\"width\":640,\"height\":120}}]}]}}";

    /**
     * Shares the link as plain text and returns once the fetching dialog has closed, whether the
     * fetch succeeded or failed.
     */
    static HandleTumblrActivity share(String link, RecyclerView.AdapterDataObserver... observers) throws InterruptedException {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, link);
        ActivityController<HandleTumblrActivity> controller = Robolectric.buildActivity(HandleTumblrActivity.class, intent).create();
        // Observers are attached between create() and start(): the adapter is read from the
        // created activity, and every insert made from then on reaches them.
        for (RecyclerView.AdapterDataObserver observer : observers) {
            controller.get().adapter.registerAdapterDataObserver(observer);
        }
        HandleTumblrActivity activity = controller.start().postCreate(null).resume().visible().get();
        idleUntil(() -> !activity.fetchingDialog.isShowing());
        return activity;
    }

    @Test
    public void sharedPhotoPostIsListedAndSaved() throws InterruptedException {
        POSTS.put("100100", PHOTO_POST);
        List<String> inserted = new ArrayList<>();
        // The link carries post id 100100, matching the body put in POSTS above; the slug plays no
        // part, as urlUtilsFindTheBlogAndThePostId shows.
        HandleTumblrActivity activity = share("https://someblog.tumblr.com/post/100100/a-slug", new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted.add(positionStart + "+" + itemCount);
            }
        });
        // 0+2 means a single insert notification at position 0 for two items, so both photos
        // arrive together rather than one by one or as a full refresh.
        assertEquals(List.of("0+2"), inserted);

        List<Media> saved = Realm.getDefaultInstance().where(Media.class).findAll();
        assertEquals(2, saved.size());
        // The two media of one post must be stored under different ids.
        assertNotEquals(saved.get(0).getId(), saved.get(1).getId());
        // Both rows are laid out by the RecyclerView, not only counted by the adapter.
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.handleMediaListView)).getChildCount());
        assertEquals("2 media files have been saved!", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.backToTumblrButton).getVisibility());
        // Opening the saved media starts MainActivity and closes the share screen.
        activity.findViewById(R.id.openSavedMedia).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void failedFetchesShowTheErrorDialogAndSaveNothing() throws InterruptedException {
        // Three failures, each of which must end with the error dialog: a text post, which parses
        // but carries no media; an empty body; and 100404, which was never put in POSTS.
        POSTS.put("100200", "{\"response\":{\"posts\":[{\"type\":\"text\",\"blog_name\":\"someblog\"}]}}");
        POSTS.put("100300", "");
        for (String id : new String[]{"100200", "100300", "100404"}) {
            assertTrue(share("https://someblog.tumblr.com/post/" + id).errorDialog.isShowing());
        }
        // No failed share may leave a Media behind.
        assertEquals(0, Realm.getDefaultInstance().where(Media.class).count());

        // POST_REQUESTS is read before and after, so a share without EXTRA_TEXT is shown to make
        // no request at all and to leave the fetching dialog hidden.
        int requests = POST_REQUESTS.get();
        Intent noText = new Intent(Intent.ACTION_SEND).setType("text/plain");
        HandleTumblrActivity activity = Robolectric.buildActivity(HandleTumblrActivity.class, noText).setup().get();
        assertEquals(requests, POST_REQUESTS.get());
        assertFalse(activity.fetchingDialog.isShowing());
        // The home (up) item finishes the activity.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void urlUtilsFindTheBlogAndThePostId() {
        // getPostId takes the digits after /post/ with or without a trailing slug, and gives the
        // literal NOT_EXIST when the path holds no post.
        assertEquals("123456789", UrlUtils.getPostId("https://someblog.tumblr.com/post/123456789/some-slug"));
        assertEquals("123456789", UrlUtils.getPostId("https://someblog.tumblr.com/post/123456789"));
        assertEquals("NOT_EXIST", UrlUtils.getPostId("https://someblog.tumblr.com/"));
        assertEquals("someblog.tumblr.com", UrlUtils.getDomainName("https://www.someblog.tumblr.com/post/1"));
    }

    @Test
    public void postsAreCheckedAndMappedToMedia() {
        Gson gson = new Gson();
        // getFirstPost gives the first entry of response.posts; in PHOTO_POST that is the only
        // post.
        Post photoPost = gson.fromJson(PHOTO_POST, TumblrResponse.class).getResponse().getFirstPost();
        assertTrue(photoPost.isValid());
        // Index 1 is the second photo, so the URL and the 640x120 size come from that photo's
        // original_size, and the blog name from the post.
        Media photo = photoPost.toMediaList().get(1);
        assertEquals("photo https://media.test/b.jpg 640x120 someblog", describe(photo));

        // A video takes its URL from video_url and its size from the thumbnail's width and height,
        // and keeps the thumbnail URL apart.
        Post video = gson.fromJson("{\"type\":\"video\",\"blog_name\":\"b\",\"video_url\":\"https://v.test/v.mp4\","
                + "\"thumbnail_url\":\"https://v.test/t.jpg\",\"thumbnail_width\":400,\"thumbnail_height\":300}", Post.class);
        assertTrue(video.isValid());
        assertEquals("video https://v.test/v.mp4 400x300 b", describe(video.toMediaList().get(0)));
        assertEquals("https://v.test/t.jpg", video.toMediaList().get(0).getVideoThumb());

        // For a vine the URL is derived from thumbnail_url: thumbs/x.mp4.jpg?v=1 becomes
        // videos/x.mp4, with the folder renamed and the query and the .jpg suffix dropped.
        Post vine = gson.fromJson("{\"type\":\"video\",\"video_type\":\"vine\","
                + "\"thumbnail_url\":\"https://v.test/r/thumbs/x.mp4.jpg?v=1\"}", Post.class);
        assertEquals("https://v.test/r/videos/x.mp4", vine.toMediaList().get(0).getUrl());

        // A photo post with no photos, a video with no video_url and any text post are all
        // invalid.
        for (String invalid : new String[]{"{\"type\":\"photo\",\"photos\":[]}", "{\"type\":\"video\"}", "{\"type\":\"text\"}"}) {
            assertFalse(gson.fromJson(invalid, Post.class).isValid());
        }
        // An empty posts array gives null rather than an exception.
        assertEquals(null, gson.fromJson("{\"response\":{\"posts\":[]}}", TumblrResponse.class).getResponse().getFirstPost());
    }

    /**
     * Joins the fields into one string so a failing assertion shows type, URL, size and blog
     * together.
     */
    private static String describe(Media media) {
        return media.getMediaType() + " " + media.getUrl() + " " + media.getWidth() + "x" + media.getHeight() + " " + media.getBlogName();
    }
}
