/*
 * Holds the views of one photo row, found by id once in the constructor so that each bind in
 * SavedMediaRecyclerViewAdapter reaches them through the getters without searching the layout
 * again. The setters only swap the stored references and leave the row's layout untouched.
 */
package com.brirara.tumblersave.adapters;

import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brirara.tumblersave.R;
import com.mikepenz.iconics.view.IconicsImageView;

import io.realm.RealmViewHolder;

public class ViewHolderPhoto extends RealmViewHolder {

	private TextView photoBlogName;
	private SimpleDraweeView photo;
	private SimpleDraweeView photoBlogNameAvatar;
	private IconicsImageView downloadButton;

	/**
	 * Each lookup expects its id to exist in the photo row layout and its cast to match the widget
	 * type; findViewById returns null for an id the layout does not contain.
	 */
	public ViewHolderPhoto(View itemView) {
		super(itemView);

		photoBlogName = (TextView) itemView.findViewById(R.id.photoBlogName);
		photo = (SimpleDraweeView) itemView.findViewById(R.id.photo);
		photoBlogNameAvatar = (SimpleDraweeView) itemView.findViewById(R.id.photoBlogNameAvatar);
		downloadButton = (IconicsImageView) itemView.findViewById(R.id.downloadButton);
	}

	public TextView getPhotoBlogName() {
		return photoBlogName;
	}

	public void setPhotoBlogName(TextView photoBlogName) {
		this.photoBlogName = photoBlogName;
	}

	public SimpleDraweeView getPhoto() {
		return photo;
	}

	public void setPhoto(SimpleDraweeView photo) {
		this.photo = photo;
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
