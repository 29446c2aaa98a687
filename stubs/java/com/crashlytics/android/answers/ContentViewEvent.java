package com.crashlytics.android.answers;

/** Stand-in for the Answers content-view event (analytics, not served). */
public class ContentViewEvent {
    String contentType;

    public ContentViewEvent putContentType(String contentType) {
        this.contentType = contentType;
        return this;
    }
}
