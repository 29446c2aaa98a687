/*
 * Declares a getter and setter for each long field of a download record: id and downloadId.
 */
package io.realm;

public interface DownloadRealmProxyInterface {
    public long realmGet$id();
    public void realmSet$id(long value);
    public long realmGet$downloadId();
    public void realmSet$downloadId(long value);
}
