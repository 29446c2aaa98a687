/*
 * Holds shared string constants: the save folder path and the key names for the force, version,
 * time, message and package values.
 */
package com.brirara.tumblersave.utils;

public class Constants {

    public final static String SAVE_FOLDER = "/TumbSave";

    public static final String FORCE_KEY = "force";
    public static final String VERSION_KEY = "version";
    public static final String TIME_KEY = "time";
    public static final String MESSAGE_KEY = "message";
    public static final String PACKAGE_KEY = "package";
}
