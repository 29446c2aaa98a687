/*
 * Declares getter and setter pairs for the int version and time fields.
 */
package io.realm;

public interface VersionRealmProxyInterface {
    public int realmGet$version();
    public void realmSet$version(int value);
    public int realmGet$time();
    public void realmSet$time(int value);
}
