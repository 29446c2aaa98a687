package com.brirara.tumblersave;

import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.brirara.tumblersave.models.Media;

import io.realm.Realm;

import me.relex.photodraweeview.PhotoDraweeView;

/**
 * Shows one saved Media full screen in a zoomable Fresco view. The item is found by the mediaId
 * extra and kept open in a Realm instance that lives until onDestroy. Back presses go through
 * showInterstitialAndFinish. That method shows an interstitial ad when one has loaded and
 * otherwise finishes at once. Closing the ad also finishes the activity. An ad is requested only
 * when at least 10 media are saved, so mediaCount must be set before initilizeViews runs.
 */
public class PhotoViewActivity extends AppCompatActivity {
    private PhotoDraweeView photoView;
    private Media photo;
    Realm realm;
    InterstitialAd mInterstitialAd;
    private long mediaCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_view);

        // retrieve photo and the number of saved media
        int mediaId = getIntent().getIntExtra("mediaId", 0);
        // The Realm stays open in a field because photo is read from it after onCreate; it is
        // closed in onDestroy.
        realm = Realm.getDefaultInstance();
        mediaCount = realm.where(Media.class).count();
        photo = realm.where(Media.class).equalTo("id", mediaId).findFirst();
        initilizeViews();

        Answers.getInstance().logContentView(new ContentViewEvent().putContentType("Photo"));
    }

    private void initilizeViews() {
        // admob
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        requestNewInterstitial();

        // views
        photoView = (PhotoDraweeView) findViewById(R.id.photoView);
        photoView.getHierarchy().setProgressBarImage(new CircleProgressBarDrawable());

        // start loading image. Will place progress bar on it
        photoView.setAspectRatio((float)photo.getWidth() / photo.getHeight());
        Uri uri = Uri.parse(photo.getUrl());

        PipelineDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder();
        controller.setUri(uri);
        // Passing the previous controller lets Fresco reuse it instead of starting from scratch.
        controller.setOldController(photoView.getController());
        controller.setAutoPlayAnimations(true);
        controller.setControllerListener(new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                super.onFinalImageSet(id, imageInfo, animatable);
                if(imageInfo != null && photoView != null) {
                    // Gives the zoom view the real pixel size of the decoded image so scaling is
                    // based on the actual picture.
                    photoView.update(imageInfo.getWidth(), imageInfo.getHeight());
                }
            }
        });
        photoView.setController(controller.build());
    }

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();

        // only load if the number of items past a certain point
        if(mediaCount >= 10) {
            mInterstitialAd.loadAd(adRequest);
        }

        // The listener is set even when nothing loads, and closing the ad ends the activity so the
        // user leaves as the back press intended.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        realm.close();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The superclass is not called; whether and when the activity finishes is decided by
        // showInterstitialAndFinish.
        showInterstitialAndFinish();
    }

    private void showInterstitialAndFinish() {
        if(mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            finish();
        }
    }
}
