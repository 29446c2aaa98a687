/*
 * A Realm row for one saved photo or video: its remote address, size and blog, plus the local file
 * and the running download id that track its download. Post builds these from API answers; the
 * list, the viewers and DownloadCompleteReceiver read and update them.
 */
package com.brirara.tumblersave.models;

import com.brirara.tumblersave.api.TumblrAPI;
import com.brirara.tumblersave.utils.RealmAutoIncrement;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A saved photo or video. A set localUrl means it has been downloaded; a set downloadId means a
 * download of it is running.
 */
public class Media extends RealmObject {
    @PrimaryKey
    private Integer id;
    private String mediaType;
    private String url;
    private String videoThumb;
    private String localVideoThumb;
    private String localUrl;
    private int height;
    private int width;
    private String blogName;
    private long downloadId;

    /**
     * The id is assigned at construction, before the object goes into Realm, so callers can read
     * it at once.
     */
    public Media() {
        id = RealmAutoIncrement.getInstance().getNextIdFromModel(Media.class);
    }

    public Integer getId() {
        return id;
    }

    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVideoThumb() {
        return videoThumb;
    }

    public void setVideoThumb(String videoThumb) {
        this.videoThumb = videoThumb;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public String getBlogName() {
        return blogName;
    }

    public void setBlogName(String blogName) {
        this.blogName = blogName;
    }

    /**
     * Blog someblog gives BASE_URL followed by blog/someblog.tumblr.com/avatar.
     */
    public String getBlogNameAvatar() {
        return TumblrAPI.BASE_URL + "blog/" + blogName + ".tumblr.com/avatar";
    }

    public long getDownloadId() {
        return downloadId;
    }

    public void setDownloadId(long downloadId) {
        this.downloadId = downloadId;
    }

    public boolean isLocal() {
        return localUrl != null;
    }

    /**
     * A download id of 0 is read as none, so a real download numbered 0 would look idle.
     */
    public boolean isDownloading() {
        return downloadId != 0;
    }
}
