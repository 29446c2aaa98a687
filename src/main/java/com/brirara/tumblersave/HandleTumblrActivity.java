/*
 * Turns a shared Tumblr post link into a list of saved media. onCreate routes the incoming share
 * intent, and only plain text reaches handleSendText. That method asks UrlUtils for a blog name
 * and post id, then fetches the post through Retrofit while a progress dialog is shown. On success
 * the post's media are appended to mediaList, which is the same list the adapter reads, so
 * notifying the adapter shows the new rows. saveMedia then writes them to Realm and reveals the
 * two navigation buttons.
 */
package com.brirara.tumblersave;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.brirara.tumblersave.adapters.MediaRecyclerViewAdapter;
import com.brirara.tumblersave.api.TumblrAPI;
import com.brirara.tumblersave.models.Media;
import com.brirara.tumblersave.models.response.Post;
import com.brirara.tumblersave.models.response.TumblrResponse;
import com.brirara.tumblersave.utils.UrlUtils;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HandleTumblrActivity extends AppCompatActivity {
    private List<Media> mediaList;
    private RecyclerView recyclerView;
    MediaRecyclerViewAdapter adapter;
    private TumblrAPI tumblrAPI;
    private Button backToTumblrButton;
    private Button openSavedMedia;
    SweetAlertDialog fetchingDialog;
    SweetAlertDialog errorDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_handle_tumblr);
        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        tumblrAPI = TumblrAPI.getInstance();
        // The dialogs and views must exist before the intent is handled, because handleSendText
        // uses fetchingDialog, mediaList and adapter.
        buildDialog();
        configureViews();

        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();

        // Only an ACTION_SEND with type text/plain starts a fetch; image shares go to the image
        // handlers and any other action does nothing.
        if (Intent.ACTION_SEND.equals(action) && type != null){
            if("text/plain".equals(type)){
                handleSendText(intent);
            }else if(type.startsWith("image/")){
                handleSendImage(intent);
            }
        }else if(Intent.ACTION_SEND_MULTIPLE.equals(action) && type != null){
            if(type.startsWith("image/")){
                handleSendMultipleImages(intent);
            }
        }
    }

    private void configureViews() {
        recyclerView = (RecyclerView) findViewById(R.id.handleMediaListView);
        // The adapter keeps this same list object, so later addAll calls on mediaList change what
        // it displays.
        mediaList = new ArrayList<>();
        adapter = new MediaRecyclerViewAdapter(mediaList);

        // add in the recycler view divider
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .color(ContextCompat.getColor(getBaseContext(), R.color.colorPrimary))
                .sizeResId(R.dimen.divider)
                .marginResId(R.dimen.dividerLeftMargin, R.dimen.dividerRightMargin)
                .build());

        // back to tumblr button stuff
        backToTumblrButton = (Button) findViewById(R.id.backToTumblrButton);
        openSavedMedia = (Button) findViewById(R.id.openSavedMedia);
        backToTumblrButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes only this screen; no other activity is started.
                finish();
            }
        });

        // open saved media
        openSavedMedia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // MainActivity is started and this activity is then finished, so it is not left
                // behind on the back stack.
                Intent launchIntent = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(launchIntent);
                finish();
            }
        });
    }

    private void buildDialog() {
        // build the sweet alert dialog for when fetching
        fetchingDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        fetchingDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        fetchingDialog.setTitleText(getString(R.string.fetching));
        // Not cancelable because every branch of the request callback dismisses it, so the user
        // cannot close it while the request is still pending.
        fetchingDialog.setCancelable(false);

        // build the sweet alert dialog for when there is an error
        errorDialog = new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE);
        errorDialog.setTitleText(getString(R.string.oops));
        errorDialog.setContentText(getString(R.string.no_support_alert));
    }

    private void handleSendText(Intent intent) {
        // When no text extra is present, nothing is requested and no dialog appears.
        String sharedText = intent.getStringExtra(Intent.EXTRA_TEXT);
        if (sharedText != null) {
            // get blog name and the post id
            String blogName =  UrlUtils.getDomainName(sharedText);
            String postId = UrlUtils.getPostId(sharedText);

            Call<TumblrResponse> call = tumblrAPI.tumblrService.getTumblrPost(blogName, postId);

            // set call
            fetchingDialog.show();
            // enqueue runs the request in the background, and Retrofit on Android delivers these
            // callbacks on the main thread, so they may update dialogs and the list.
            call.enqueue(new Callback<TumblrResponse>() {
                @Override
                public void onResponse(Call<TumblrResponse> call, Response<TumblrResponse> response) {
                    // Any status outside 200–299, such as 404, goes to the error branch below.
                    if(response.code() >= 200 && response.code() < 300) {
                        // valid HTTP response
                        fetchingDialog.dismissWithAnimation();
                        TumblrResponse tumblrResponse = response.body();

                        if(tumblrResponse == null) {
                            // error!
                            showErrorDialog();
                        } else {
                            Post tumblrPost = tumblrResponse.getResponse().getFirstPost();

                            if(tumblrPost == null || !tumblrPost.isValid()) {
                                // error!
                                showErrorDialog();
                            } else {
                                List<Media> medias = tumblrPost.toMediaList();
                                // The count is taken before addAll so the inserted range starts at
                                // the first new row; with 3 rows shown and 2 new media, rows 3 and
                                // 4 are announced.
                                int currentSize = adapter.getItemCount();

                                // add to adapter
                                mediaList.addAll(medias);
                                adapter.notifyItemRangeInserted(currentSize, medias.size());
                                saveMedia();
                            }
                        }
                    } else {
                        // error!
                        fetchingDialog.dismissWithAnimation();
                        showErrorDialog();
                    }
                }

                @Override
                public void onFailure(Call<TumblrResponse> call, Throwable t) {
                    fetchingDialog.dismissWithAnimation();

                    // error!
                    showErrorDialog();
                }
            });
        }
    }

    private void showErrorDialog() {
        // The response can arrive after the user has left, and showing a dialog on a finishing
        // activity is skipped.
        if(!isFinishing()) {
            // show an error message
            errorDialog.show();
        }
    }

    private void saveMedia() {
        // save all these media items
        Realm realm = Realm.getDefaultInstance();
        // Realm writes must happen inside a transaction; every item currently in mediaList is
        // copied in this one transaction.
        realm.beginTransaction();
        for(Media media : mediaList) {
            realm.copyToRealm(media);
        }
        realm.commitTransaction();
        realm.close();

        // alert user that media has been saved and how many files were saved
        String successMsg = mediaList.size() + " media files have been saved!";
        // The count is the whole list size, so 4 items give "4 media files have been saved!".
        Toast.makeText(getBaseContext(), successMsg, Toast.LENGTH_LONG).show();

        // button now should be visible
        backToTumblrButton.setVisibility(View.VISIBLE);
        openSavedMedia.setVisibility(View.VISIBLE);
    }

    private void handleSendImage(Intent intent) {
        Uri imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
    }

    private void handleSendMultipleImages(Intent intent) {
        intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar up arrow finishes the activity, and the call still falls through to the
        // superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }
}
