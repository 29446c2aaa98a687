/* Stand-in for Answers (an analytics service, not served): logs the events, sends nothing. */
package com.crashlytics.android.answers;

import android.util.Log;

public class Answers {
    private static final Answers INSTANCE = new Answers();

    public static Answers getInstance() {
        return INSTANCE;
    }

    public void logContentView(ContentViewEvent event) {
        Log.i("Answers", "content view: " + event.contentType);
    }

    public void logCustom(CustomEvent event) {
        Log.i("Answers", "custom: " + event.name);
    }
}
