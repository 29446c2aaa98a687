/*
 * Shows a list of Media as rows of two kinds, video and photo, picked from each item's media type
 * string. getItemViewType maps the type to a view type id, onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder casts the holder and fills it. Each row loads its image
 * through a Fresco controller with a circular progress drawable. It also sets the aspect ratio,
 * blog name and avatar, and hides the download button. The list is held by reference, so the
 * owner's additions show up once the owner notifies the adapter.
 */
package com.brirara.tumblersave.adapters;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.brirara.tumblersave.CircleProgressBarDrawable;
import com.brirara.tumblersave.R;
import com.brirara.tumblersave.models.Media;

import java.util.List;

public class MediaRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * These ids are returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder.
     */
    private final int VIDEO = 0, PHOTO = 1;
    private List<Media> mediaList;

    public MediaRecyclerViewAdapter(List<Media> mediaList) {
        // The caller's list is kept, not copied, so it stays shared with the caller.
        this.mediaList = mediaList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        RecyclerView.ViewHolder viewHolder = null;

        switch (viewType) {
            case VIDEO:
                View layoutVideo = inflater.inflate(R.layout.layout_view_holder_video, parent, false);
                viewHolder = new ViewHolderVideo(layoutVideo);
                break;
            case PHOTO:
                View layoutPhoto = inflater.inflate(R.layout.layout_view_holder_photo, parent, false);
                viewHolder = new ViewHolderPhoto(layoutPhoto);
                break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's own view type is used, which matches the layout it was created with, so the
        // cast below fits.
        switch (holder.getItemViewType()) {
            case VIDEO:
                ViewHolderVideo viewHolderVideo = (ViewHolderVideo)holder;
                configureViewHolderVideo(viewHolderVideo, position);
                break;
            case PHOTO:
                ViewHolderPhoto viewHolderPhoto = (ViewHolderPhoto)holder;
                configureViewHolderPhoto(viewHolderPhoto, position);
                break;
        }
    }

    private void configureViewHolderVideo(ViewHolderVideo vh, int position) {
        // setup video item view
        Media video = mediaList.get(position);

        // video thumbnail
        Uri uri = Uri.parse(video.getVideoThumb());
        // A new controller is built for each bind so a recycled row loads this item's thumbnail;
        // animations play automatically.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setAutoPlayAnimations(true)
                .build();

        // setup the progress bar image
        vh.getVideoThumb().setController(controller);
        vh.getVideoThumb().getHierarchy().setProgressBarImage(new CircleProgressBarDrawable());

        // aspect ratio of video thumb
        float aspectRatio = (float)video.getWidth() / video.getHeight();
        vh.getVideoThumb().setAspectRatio(aspectRatio);

        // other stuff
        vh.getVideoBlogName().setText(video.getBlogName());
        vh.getPhotoBlogNameAvatar().setImageURI(Uri.parse(video.getBlogNameAvatar()));

        // should not have it visible when in this activity
        vh.getDownloadButton().setVisibility(View.GONE);
    }

    private void configureViewHolderPhoto(ViewHolderPhoto vh, int position) {
        // setup photo item view
        Media photo = mediaList.get(position);

        // photo image
        Uri uri = Uri.parse(photo.getUrl());
        // A fresh controller per bind replaces whatever image the recycled row showed before.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setAutoPlayAnimations(true)
                .build();

        // setup the progress bar image
        vh.getPhoto().setController(controller);
        vh.getPhoto().getHierarchy().setProgressBarImage(new CircleProgressBarDrawable());

        // aspect ratio of photo
        float aspectRatio = (float)photo.getWidth() / photo.getHeight();
        vh.getPhoto().setAspectRatio(aspectRatio);

        // other stuff
        vh.getPhotoBlogName().setText(photo.getBlogName());
        vh.getPhotoBlogNameAvatar().setImageURI(Uri.parse(photo.getBlogNameAvatar()));

        // should not have it visible when in this activity
        vh.getDownloadButton().setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        // Reads the shared list's size, so it reflects items the owner has added.
        return this.mediaList.size();
    }

    @Override
    public int getItemViewType(int position) {
        int viewType = -1;

        // Matching is exact and case-sensitive: "video" gives VIDEO (0) and "photo" gives PHOTO
        // (1).
        final String mediaType = mediaList.get(position).getMediaType();
        if(mediaType.equals("video")) {
            viewType = VIDEO;
        }else if(mediaType.equals("photo")) {
            viewType = PHOTO;
        }

        return viewType;
    }
}
