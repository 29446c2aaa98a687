/*
 * Gson fills these fields from one post of a Tumblr posts answer; isValid says whether the post
 * has anything to save and toMediaList turns it into new Media objects. Photo posts give one Media
 * per photo at its original size. Video posts give one Media sized by the thumbnail, with the
 * thumbnail kept as videoThumb.
 */
package com.brirara.tumblersave.models.response;

import com.brirara.tumblersave.models.Media;
import com.brirara.tumblersave.utils.UrlUtils;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A post of the Tumblr API v2; only photo and video posts carry media.
 */
public class Post {
    private String type;
    @SerializedName("blog_name")
    private String blogName;
    private List<Photo> photos;
    @SerializedName("video_url")
    private String videoUrl;
    @SerializedName("video_type")
    private String videoType;
    @SerializedName("thumbnail_url")
    private String thumbnailUrl;
    @SerializedName("thumbnail_width")
    private int thumbnailWidth;
    @SerializedName("thumbnail_height")
    private int thumbnailHeight;

    public boolean isValid() {
        if ("photo".equals(type)) {
            return photos != null && !photos.isEmpty();
        }
        // A video post is valid only when getVideoUrl finds an address, which for vine comes from
        // the thumbnail.
        return "video".equals(type) && getVideoUrl() != null;
    }

    /**
     * One photo Media per photo of a photo post, or the one video Media of a video post.
     */
    public List<Media> toMediaList() {
        // Expects isValid to have passed, since any type other than photo takes the video branch.
        // A photo post with three photos yields three Media in the same order.
        List<Media> medias = new ArrayList<>();
        if ("photo".equals(type)) {
            for (Photo photo : photos) {
                Size size = photo.originalSize;
                medias.add(toMedia("photo", size.url, size.width, size.height));
            }
        } else {
            Media video = toMedia("video", getVideoUrl(), thumbnailWidth, thumbnailHeight);
            video.setVideoThumb(thumbnailUrl);
            medias.add(video);
        }
        return medias;
    }

    private String getVideoUrl() {
        // A vine post gives its video only through the thumbnail's address.
        if ("vine".equals(videoType) && thumbnailUrl != null) {
            return UrlUtils.getVineVideoUrl(thumbnailUrl);
        }
        return videoUrl;
    }

    private Media toMedia(String mediaType, String url, int width, int height) {
        Media media = new Media();
        media.setMediaType(mediaType);
        media.setUrl(url);
        media.setWidth(width);
        media.setHeight(height);
        media.setBlogName(blogName);
        return media;
    }

    static class Photo {
        @SerializedName("original_size")
        Size originalSize;
    }

    static class Size {
        String url;
        int width;
        int height;
    }
}
