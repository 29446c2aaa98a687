package com.crashlytics.android.answers;

/** Stand-in for the Answers custom event (analytics, not served). */
public class CustomEvent {
    final String name;

    public CustomEvent(String name) {
        this.name = name;
    }
}
