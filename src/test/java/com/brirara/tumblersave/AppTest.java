/*
 * Base for Robolectric tests: starts one MockWebServer per test JVM and points TumblrAPI at it
 * through the tumblr.api.url property before TumblrAPI loads. Tests put JSON bodies in POSTS under
 * a post id and read POST_REQUESTS to count posts requests. save stores a Media in the default
 * Realm; idleUntil drives the main looper while waiting.
 */
package com.brirara.tumblersave;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import com.brirara.tumblersave.models.Media;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import io.realm.Realm;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The Tumblr API that all tests share (TumblrAPI is a singleton), and saved media. */
public abstract class AppTest {
    static final Map<String, String> POSTS = new HashMap<>();
    static final AtomicInteger POST_REQUESTS = new AtomicInteger();

    static {
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String body = null;
                // Every posts request counts, even one whose id has no body; unknown ids and all
                // other paths get a 404.
                if (request.getPath().contains("/posts")) {
                    POST_REQUESTS.incrementAndGet();
                    body = POSTS.get(request.getRequestUrl().queryParameter("id"));
                }
                return body == null ? new MockResponse().setResponseCode(404).setBody("{\"response\":[]}")
                        : new MockResponse().setBody(body);
            }
        });
        try {
            server.start();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        System.setProperty("tumblr.api.url", server.url("/v2/").toString());
    }

    static Media save(String mediaType, String url) {
        Media media = new Media();
        media.setMediaType(mediaType);
        media.setUrl(url);
        // The thumbnail comes from the address, so v.mp4 gets v.mp4.jpg; width 400 and height 300
        // give the 4:3 ratio that the photo viewer test checks.
        media.setVideoThumb(url + ".jpg");
        media.setWidth(400);
        media.setHeight(300);
        media.setBlogName("someblog");
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.copyToRealm(media);
        realm.commitTransaction();
        return media;
    }

    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Returns after 5 seconds even if done is still false, so callers must assert the
        // condition themselves.
        long deadline = System.currentTimeMillis() + 5000;
        do {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(5);
        } while (!done.getAsBoolean() && System.currentTimeMillis() < deadline);
    }
}
