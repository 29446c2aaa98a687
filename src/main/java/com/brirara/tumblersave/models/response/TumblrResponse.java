/*
 * Gson target for a posts answer; only the posts list inside response is mapped, and getFirstPost
 * gives null when that list is missing or empty.
 */
package com.brirara.tumblersave.models.response;

import java.util.List;

/**
 * The answer of the Tumblr API v2 to a posts request: {"meta": ..., "response": {"posts": [...]}}.
 */
public class TumblrResponse {
    private Response response;

    public Response getResponse() {
        return response;
    }

    public static class Response {
        private List<Post> posts;

        public Post getFirstPost() {
            return posts == null || posts.isEmpty() ? null : posts.get(0);
        }
    }
}
