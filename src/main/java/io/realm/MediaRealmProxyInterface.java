/*
 * Declares a realmGet$ and realmSet$ accessor pair for each stored media field: id, type, remote
 * and local URLs, video thumbnails, size, blog name and download id.
 */
package io.realm;

public interface MediaRealmProxyInterface {
    /**
     * Only id is a boxed Integer, so it alone among these fields can hold null.
     */
    public Integer realmGet$id();
    public void realmSet$id(Integer value);
    public String realmGet$mediaType();
    public void realmSet$mediaType(String value);
    public String realmGet$url();
    public void realmSet$url(String value);
    public String realmGet$videoThumb();
    public void realmSet$videoThumb(String value);
    public String realmGet$localVideoThumb();
    public void realmSet$localVideoThumb(String value);
    public String realmGet$localUrl();
    public void realmSet$localUrl(String value);
    public int realmGet$height();
    public void realmSet$height(int value);
    public int realmGet$width();
    public void realmSet$width(int value);
    public String realmGet$blogName();
    public void realmSet$blogName(String value);
    public long realmGet$downloadId();
    public void realmSet$downloadId(long value);
}
