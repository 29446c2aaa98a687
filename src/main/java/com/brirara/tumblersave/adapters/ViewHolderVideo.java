/*
 * Holds the views of one video row, looked up once in the constructor so that the adapter's video
 * binding reaches them through the getters. Its avatar keeps the photoBlogNameAvatar id and field
 * name, the same as in the photo row.
 */
package com.brirara.tumblersave.adapters;

import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brirara.tumblersave.R;
import com.mikepenz.iconics.view.IconicsImageView;

import io.realm.RealmViewHolder;

public class ViewHolderVideo extends RealmViewHolder {

	private TextView videoBlogName;
	private SimpleDraweeView videoThumb;
	private SimpleDraweeView photoBlogNameAvatar;
	private IconicsImageView downloadButton;

	public ViewHolderVideo(View itemView) {
		super(itemView);

		videoBlogName = (TextView) itemView.findViewById(R.id.videoBlogName);
		videoThumb = (SimpleDraweeView) itemView.findViewById(R.id.videoThumb);
		// Besides its own videoBlogName and videoThumb ids, the video layout must define
		// photoBlogNameAvatar and downloadButton, and each cast must match the widget type there,
		// since findViewById returns null for an absent id.
		photoBlogNameAvatar = (SimpleDraweeView) itemView.findViewById(R.id.photoBlogNameAvatar);
		downloadButton = (IconicsImageView) itemView.findViewById(R.id.downloadButton);
	}

	public TextView getVideoBlogName() {
		return videoBlogName;
	}

	public void setVideoBlogName(TextView videoBlogName) {
		this.videoBlogName = videoBlogName;
	}

	public SimpleDraweeView getVideoThumb() {
		return videoThumb;
	}

	public void setVideoThumb(SimpleDraweeView videoThumb) {
		this.videoThumb = videoThumb;
	}

	public SimpleDraweeView getPhotoBlogNameAvatar() {
		return photoBlogNameAvatar;
	}

	public void setPhotoBlogNameAvatar(SimpleDraweeView photoBlogNameAvatar) {
		this.photoBlogNameAvatar = photoBlogNameAvatar;
	}

	public IconicsImageView getDownloadButton() {
		return downloadButton;
	}

	public void setDownloadButton(IconicsImageView downloadButton) {
		this.downloadButton = downloadButton;
	}
}
