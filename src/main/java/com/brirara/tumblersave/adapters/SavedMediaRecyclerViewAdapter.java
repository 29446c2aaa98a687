/*
 * Binds a live Realm list of Media to a two-type RecyclerView list, with one row layout for videos
 * and one for photos, and saves their files through the system DownloadManager.
 * getItemRealmViewType picks each row's type from the media type string, onCreateRealmViewHolder
 * inflates the matching holder, and onBindRealmViewHolder sends it to the configure method for
 * that type. Both configure methods fill the image, blog name and avatar, wire taps to open the
 * blog in the Tumblr app or a full-screen viewer, and set the download button from the item's
 * local and downloading flags. A tap on the button runs startDownload, which enqueues the request
 * and records its id in Realm; every early exit and failure calls notifyItemChanged so the row is
 * rebound from stored data.
 */
package com.brirara.tumblersave.adapters;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.brirara.tumblersave.CircleProgressBarDrawable;
import com.brirara.tumblersave.PhotoViewActivity;
import com.brirara.tumblersave.R;
import com.brirara.tumblersave.VideoViewActivity;
import com.brirara.tumblersave.models.Download;
import com.brirara.tumblersave.models.Media;
import com.brirara.tumblersave.utils.DownloadManagerResolver;
import com.mikepenz.ionicons_typeface_library.Ionicons;

import io.realm.Realm;
import io.realm.RealmBasedRecyclerViewAdapter;
import io.realm.RealmResults;
import io.realm.RealmViewHolder;

public class SavedMediaRecyclerViewAdapter extends RealmBasedRecyclerViewAdapter<Media, RealmViewHolder> {

	private DownloadManager downloadManager;

	/**
	 * View type ids that getItemRealmViewType returns and that the create and bind switches test;
	 * "video" maps to 0 and "photo" to 1.
	 */
	private final int VIDEO = 0;
	private final int PHOTO = 1;

	private Context mContext;

	/**
	 * Starts true, so download buttons show until setGrantedPermission says otherwise; it is read
	 * only while a row is bound.
	 */
	private boolean isGrantedPermission = true;

	/**
	 * Rebinds every row, because button visibility is decided only in the configure methods and
	 * rows already on screen would otherwise keep their old state.
	 */
	public void setGrantedPermission(boolean grantedPermission) {
		isGrantedPermission = grantedPermission;
		notifyDataSetChanged();
	}

	public SavedMediaRecyclerViewAdapter(Context context, RealmResults<Media> realmResults) {
		super(context, realmResults, true, false, "localUrl");
		mContext = context;
		// Fetched once here and reused for every enqueue in startDownload.
		downloadManager = (DownloadManager) mContext.getSystemService(context.DOWNLOAD_SERVICE);
	}

	@Override
	public RealmViewHolder onCreateRealmViewHolder(ViewGroup viewGroup, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
		RealmViewHolder viewHolder = null;

		switch (viewType) {
			case VIDEO:
				View layoutVideo = inflater.inflate(R.layout.layout_view_holder_video, viewGroup, false);
				viewHolder = new ViewHolderVideo(layoutVideo);
				break;
			case PHOTO:
				View layoutPhoto = inflater.inflate(R.layout.layout_view_holder_photo, viewGroup, false);
				viewHolder = new ViewHolderPhoto(layoutPhoto);
				break;
		}

		return viewHolder;
	}

	@Override
	public void onBindRealmViewHolder(RealmViewHolder viewHolder, final int position) {
		// The holder's view type was fixed when it was created for a row of the same type, so the
		// casts below match the inflated layout.
		switch (viewHolder.getItemViewType()) {
			case VIDEO:
				configureViewHolderVideo((ViewHolderVideo) viewHolder, position);
				break;
			case PHOTO:
				configureViewHolderPhoto((ViewHolderPhoto) viewHolder, position);
				break;
		}

	}

	private void configureViewHolderVideo(final ViewHolderVideo viewHolderVideo, final int position) {
		final Media video = realmResults.get(position);

		// Thumbnail
		Uri uri = Uri.parse(video.getVideoThumb());
		DraweeController controller = Fresco.newDraweeControllerBuilder()
				.setUri(uri)
				.setAutoPlayAnimations(true) // for animated GIF images
				.build();
		viewHolderVideo.getVideoThumb().setController(controller);
		viewHolderVideo.getVideoThumb().getHierarchy().setProgressBarImage(new CircleProgressBarDrawable());
		// Sizes the view to the media's proportions; the float cast keeps the fraction, so 640 by
		// 360 gives about 1.78 where integer division would give 1.
		viewHolderVideo.getVideoThumb().setAspectRatio((float) video.getWidth() / video.getHeight());

		viewHolderVideo.getVideoBlogName().setText(video.getBlogName());
		viewHolderVideo.getPhotoBlogNameAvatar().setImageURI(Uri.parse(video.getBlogNameAvatar()));

		View.OnClickListener onBlogNameClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				openBlogOnTumblr(video.getBlogName());
			}
		};

		// Name and avatar share one listener, so a tap on either opens the same blog.
		viewHolderVideo.getVideoBlogName().setOnClickListener(onBlogNameClickListener);
		viewHolderVideo.getPhotoBlogNameAvatar().setOnClickListener(onBlogNameClickListener);
		viewHolderVideo.getVideoThumb().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, VideoViewActivity.class);
				// The viewer receives only the Media id, under the "mediaId" extra, not the object
				// itself.
				intent.putExtra("mediaId", video.getId());
				mContext.startActivity(intent);
			}
		});
		// Holders are recycled, so visibility, icon and enabled state are reset on every bind
		// before the item's flags apply; without the reset a reused row could keep another item's
		// checkmark or spinner.
		viewHolderVideo.getDownloadButton().setVisibility(isGrantedPermission ? View.VISIBLE : View.GONE);
		viewHolderVideo.getDownloadButton().setIcon(Ionicons.Icon.ion_ios_cloud_download);
		viewHolderVideo.getDownloadButton().setEnabled(true);
		// A saved item shows a checkmark and a downloading one a spinner; both leave the button
		// disabled so it cannot start a second download.
		if (video.isLocal()) {
			viewHolderVideo.getDownloadButton().setIcon(Ionicons.Icon.ion_android_checkmark_circle);
			viewHolderVideo.getDownloadButton().setEnabled(false);
		} else {
			if (video.isDownloading()) {
				viewHolderVideo.getDownloadButton().setIcon(Ionicons.Icon.ion_load_c);
				viewHolderVideo.getDownloadButton().setEnabled(false);
			} else {
				viewHolderVideo.getDownloadButton().setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// The spinner and disabled state are set at once, before any check in
						// startDownload runs; if that method stops early it rebinds the row, so
						// the button is set again from the item's flags.
						viewHolderVideo.getDownloadButton().setIcon(Ionicons.Icon.ion_load_c);
						viewHolderVideo.getDownloadButton().setEnabled(false);
						startDownload(video, position);
					}
				});
			}

		}
	}

	/**
	 * Same steps as the video row, except that the full photo URL is loaded rather than a
	 * thumbnail and a tap opens PhotoViewActivity.
	 */
	private void configureViewHolderPhoto(final ViewHolderPhoto viewHolderPhoto, final int position) {
		final Media photo = realmResults.get(position);

		// Photo
		Uri uri = Uri.parse(photo.getUrl());
		DraweeController controller = Fresco.newDraweeControllerBuilder()
				.setUri(uri)
				.setAutoPlayAnimations(true) // for animated GIF images
				.build();
		viewHolderPhoto.getPhoto().setController(controller);
		viewHolderPhoto.getPhoto().getHierarchy().setProgressBarImage(new CircleProgressBarDrawable());
		viewHolderPhoto.getPhoto().setAspectRatio((float) photo.getWidth() / photo.getHeight());

		viewHolderPhoto.getPhotoBlogName().setText(photo.getBlogName());
		viewHolderPhoto.getPhotoBlogNameAvatar().setImageURI(Uri.parse(photo.getBlogNameAvatar()));

		View.OnClickListener onBlogNameClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				openBlogOnTumblr(photo.getBlogName());
			}
		};

		viewHolderPhoto.getPhotoBlogName().setOnClickListener(onBlogNameClickListener);
		viewHolderPhoto.getPhotoBlogNameAvatar().setOnClickListener(onBlogNameClickListener);
		viewHolderPhoto.getPhoto().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, PhotoViewActivity.class);
				intent.putExtra("mediaId", photo.getId());
				mContext.startActivity(intent);
			}
		});
		viewHolderPhoto.getDownloadButton().setVisibility(isGrantedPermission ? View.VISIBLE : View.GONE);
		viewHolderPhoto.getDownloadButton().setIcon(Ionicons.Icon.ion_ios_cloud_download);
		viewHolderPhoto.getDownloadButton().setEnabled(true);
		if (photo.isLocal()) {
			viewHolderPhoto.getDownloadButton().setIcon(Ionicons.Icon.ion_android_checkmark_circle);
			viewHolderPhoto.getDownloadButton().setEnabled(false);
		} else {
			if (photo.isDownloading()) {
				viewHolderPhoto.getDownloadButton().setIcon(Ionicons.Icon.ion_load_c);
				viewHolderPhoto.getDownloadButton().setEnabled(false);
			} else {
				viewHolderPhoto.getDownloadButton().setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						viewHolderPhoto.getDownloadButton().setIcon(Ionicons.Icon.ion_load_c);
						viewHolderPhoto.getDownloadButton().setEnabled(false);
						startDownload(photo, position);
					}
				});
			}
		}
	}

	/**
	 * Enqueues a DownloadManager request for the item's URL that saves into the app's external
	 * Pictures directory, then stores the returned id on the Media and in a new Download record
	 * within one Realm transaction. Each exit before the enqueue calls notifyItemChanged, so a
	 * fresh bind replaces the spinner set by the tap handler.
	 */
	private void startDownload(Media media, int position) {
		Answers.getInstance().logCustom(new CustomEvent("Download Media"));

		// Logs an analytics event and stops when the resolver reports false, so no request is
		// built.
		if (!DownloadManagerResolver.resolve(mContext)) {
			Answers.getInstance().logCustom(new CustomEvent("Download Manger Disabled"));
			notifyItemChanged(position);
			return;
		}

		// A null or empty URL has nothing to fetch.
		if (TextUtils.isEmpty(media.getUrl())) {
			notifyItemChanged(position);
			return;
		}
		// DownloadManager.Request accepts only http and https URIs and throws on other schemes, so
		// those are dropped here, and the row is rebound to drop the spinner.
		if (!(media.getUrl().startsWith("http://") || media.getUrl().startsWith("https://"))) {
			notifyItemChanged(position);
			return;
		}
		// get a filename from url
		String fileName = TextUtils.substring(media.getUrl(), TextUtils.lastIndexOf(media.getUrl(), '/') + 1, media.getUrl().length());

		Uri uri = Uri.parse(media.getUrl());
		DownloadManager.Request request = new DownloadManager.Request(uri);
		request.setDescription(fileName);
		request.setTitle("TumbSave for Tumblr");
		// The file is kept out of the Downloads app list, but its notification stays visible while
		// the transfer runs.
		request.setVisibleInDownloadsUi(false);
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
		try {
			// setDestinationInExternalFilesDir throws IllegalStateException when external storage
			// is not available, and the catch below turns that into a dialog.
			request.setDestinationInExternalFilesDir(mContext, Environment.DIRECTORY_PICTURES,
					fileName);
			long downloadId = downloadManager.enqueue(request);
			// The Media comes from realmResults and is a managed object, so its id can only be set
			// inside a transaction; the Download is copied in during the same transaction so both
			// writes commit together, and the instance is closed afterwards.
			Realm realm = Realm.getDefaultInstance();
			Download download = new Download();
			realm.beginTransaction();
			media.setDownloadId(downloadId);
			download.setDownloadId(downloadId);
			realm.copyToRealm(download);
			realm.commitTransaction();
			realm.close();
		} catch (IllegalStateException | NullPointerException | SecurityException e) {
			// Reports the exception, tells the user that storage could not be written, and rebinds
			// the row to clear the spinner.
			Crashlytics.logException(e);
			new SweetAlertDialog(mContext, SweetAlertDialog.WARNING_TYPE)
					.setTitleText("Oops...")
					.setContentText("Somehow we can't write to your storage right now. Please try again later.")
					.setConfirmText("Okay")
					.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
						@Override
						public void onClick(SweetAlertDialog sDialog) {
							sDialog.dismissWithAnimation();
						}
					})
					.show();
			notifyItemChanged(position);
		}
	}

	@Override
	public int getItemRealmViewType(int position) {
		// A deleted object yields -1 before any field is read, since reading a field of an invalid
		// Realm object throws.
		if (!realmResults.get(position).isValid()) {
			return -1;
		}
		// Any media type other than "video" or "photo" also stays -1, a value that neither holder
		// switch handles.
		int viewtype = -1;
		if (realmResults.get(position).getMediaType().equals("video")) {
			viewtype = VIDEO;
		} else if (realmResults.get(position).getMediaType().equals("photo")) {
			viewtype = PHOTO;
		}
		return viewtype;
	}

	private void openBlogOnTumblr(String blogName) {
		Answers.getInstance().logCustom(new CustomEvent("Open Blog on Tumblr"));
		PackageManager packageManager = mContext.getPackageManager();
		// The blog name is appended as is to the Tumblr app's callback URI.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tumblr://x-callback-url/blog?blogName=" + blogName));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		// Starts only if an installed app handles the URI; otherwise the tap does nothing, which
		// avoids ActivityNotFoundException.
		if (intent.resolveActivity(packageManager) != null) {
			mContext.startActivity(intent);
		}
	}
}
