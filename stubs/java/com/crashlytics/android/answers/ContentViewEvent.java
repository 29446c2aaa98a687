/* Stand-in for the Answers content-view event (analytics, not served). */
package com.crashlytics.android.answers;

public class ContentViewEvent {
    String contentType;

    public ContentViewEvent putContentType(String contentType) {
        this.contentType = contentType;
        return this;
    }
}
