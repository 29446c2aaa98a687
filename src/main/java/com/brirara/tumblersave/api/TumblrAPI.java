/*
 * Builds, once per process, a Retrofit client for Tumblr's posts endpoint that parses the JSON
 * answers into TumblrResponse with Gson.
 */
package com.brirara.tumblersave.api;

import com.brirara.tumblersave.models.response.TumblrResponse;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The Tumblr API v2, at the address that the system property tumblr.api.url gives.
 */
public class TumblrAPI {
    /**
     * Read once when the class loads, so the property must be set before first use; AppTest points
     * it at a local server. Retrofit requires the trailing slash.
     */
    public static final String BASE_URL = System.getProperty("tumblr.api.url", "https://api.tumblr.com/v2/");

    /**
     * The OAuth consumer key of an app registered with Tumblr: fill it in before a release.
     */
    static final String API_KEY = "";

    private static TumblrAPI instance;
    public final TumblrService tumblrService;

    private TumblrAPI() {
        tumblrService = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(TumblrService.class);
    }

    public static TumblrAPI getInstance() {
        if (instance == null) {
            instance = new TumblrAPI();
        }
        return instance;
    }

    public interface TumblrService {
        /**
         * API_KEY is part of an annotation value, so it must stay a compile-time constant. A call
         * for blog someblog and id 42 requests blog/someblog/posts with the key and id=42 as query
         * parameters.
         */
        @GET("blog/{blog}/posts?api_key=" + API_KEY)
        Call<TumblrResponse> getTumblrPost(@Path("blog") String blogName, @Query("id") String postId);
    }
}
