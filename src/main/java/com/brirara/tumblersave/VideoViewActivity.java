/*
 * Plays the video of one saved Media, chosen by the mediaId extra, in a VideoView with playback
 * controls, and logs a Video content view to Answers.
 */
package com.brirara.tumblersave;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.MediaController;
import android.widget.VideoView;

import com.brirara.tumblersave.models.Media;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;

import io.realm.Realm;

public class VideoViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_view);

        // plays the downloaded file when there is one
        int mediaId = getIntent().getIntExtra("mediaId", 0);
        Realm realm = Realm.getDefaultInstance();
        Media video = realm.where(Media.class).equalTo("id", mediaId).findFirst();
        // The address is read before realm.close, because a managed Realm object can no longer be
        // read once its Realm is closed.
        String url = video.isLocal() ? video.getLocalUrl() : video.getUrl();
        realm.close();

        VideoView videoView = (VideoView) findViewById(R.id.videoView);
        MediaController mediaController = new MediaController(this);
        // Anchoring to the video view places the control bar over the player.
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        videoView.setVideoURI(Uri.parse(url));
        videoView.start();

        Answers.getInstance().logContentView(new ContentViewEvent().putContentType("Video"));
    }
}
