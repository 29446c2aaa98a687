/*
 * Puts SoLoader in test mode, then runs the app's own startup unchanged.
 */
package com.brirara.tumblersave;

import com.facebook.soloader.SoLoader;

/** Robolectric creates this instead of TumbSaveApplication: its host has no native library folder for SoLoader. */
public class TestTumbSaveApplication extends TumbSaveApplication {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
