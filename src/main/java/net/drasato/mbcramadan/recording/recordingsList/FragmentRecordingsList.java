/*
 * Shows a paged list of recordings fetched through ViewModelRecordingsList and plays the one a
 * user taps, using a single MediaPlayer. Once the view model reports that the network is up, the
 * first page is requested. Scrolling the NestedScrollView to its end raises the offset and
 * requests the next page, and both kinds of result go through one SingleObserver that appends rows
 * to the adapter. The adapter calls back here for play, pause and report; play replaces the player
 * and, once it is prepared, tells the adapter which row is playing. An OK result with request code
 * 3000 reloads the list from the first page.
 */
package net.drasato.mbcramadan.recording.recordingsList;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

import net.drasato.mbcramadan.R;
import net.drasato.mbcramadan.common.mvvm_base.MvvmFragmentBase;
import net.drasato.mbcramadan.data.models.Recording;
import net.drasato.mbcramadan.data.models.Status;
import net.drasato.mbcramadan.data.models.responses.RecordingResponse;
import net.drasato.mbcramadan.helpers.UIUtilities;
import net.drasato.mbcramadan.helpers.Utilities;

public class FragmentRecordingsList extends MvvmFragmentBase implements AdapterRecordingsList.AdapterRecordingListener {

    private RecyclerView rvTlawat;
    private AdapterRecordingsList adapterRecordingsList;

    private TextView txtError;

    private ProgressBar progressBar, progressPagingBar;
    private MediaPlayer mPlayer;

    private ViewModelRecordingsList viewModelRecordingsList;
    private Toolbar toolbar;
    private NestedScrollView nestedScrollView;
    private Context context;
    /**
     * Gate for paging: true allows one more page request. It is set to false when a request starts
     * and back to true only after a non-empty page arrives, so an empty page or a failure stops
     * further paging.
     */
    private boolean loading = true;

    /**
     * Creates a new instance of this fragment.
     */
    public static FragmentRecordingsList newInstance() {
        return new FragmentRecordingsList();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // context is set first because the adapter, the observers and the error messages all use
        // it. The views already exist at this point because onViewCreated ran initializeViews, so
        // setListeners can reach nestedScrollView.
        context = getActivity();
        injectDependencies();
        setListeners();
        initViewModels(getArguments());
        // The adapter must exist before bindViewModel, because results from the observers
        // registered there go into the adapter and into showError.
        setUpTlawatAdapter();
        bindViewModel();
        initToolbar();
    }

    @Override
    protected void initToolbar() {
        setToolbar(toolbar, getString(R.string.tlawat), true, -1, true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recording_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initializeViews(view);
        setHasOptionsMenu(true);
        // Marks the moreFragment entry in the navigation view as checked while this screen is
        // shown.
        MenuItem item = getNavView(requireActivity()).getMenu().findItem(R.id.moreFragment);
        if (item != null)
            item.setChecked(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_record, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_record)
            navigate(R.id.action_open_FragmentRecording, null);
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void initializeViews(View view) {
        rvTlawat = view.findViewById(R.id.rvTlawat);
        // Nested scrolling is turned off so that the outer NestedScrollView does the scrolling
        // that drives paging.
        rvTlawat.setNestedScrollingEnabled(false);
        registerForContextMenu(rvTlawat);
        progressBar = view.findViewById(R.id.progress);
        progressPagingBar = view.findViewById(R.id.progressPagingTlawat);
        txtError = view.findViewById(R.id.txt_error);
        nestedScrollView = view.findViewById(R.id.nestedScrollView);
        toolbar = view.findViewById(R.id.appToolbar);
    }

    @Override
    public void initViewModels(Bundle arguments) {
        viewModelRecordingsList = ViewModelProviders.of(this).get(ViewModelRecordingsList.class);

    }

    @Override
    public void bindViewModel() {
        viewModelRecordingsList.getLoadingObserver().observe(getViewLifecycleOwner(), this::showProgress);
        viewModelRecordingsList.getLoadingPagingObserver().observe(getViewLifecycleOwner(), this::showPagingProgress);
        viewModelRecordingsList.getNetworkMutableLiveData().observe(getViewLifecycleOwner(), this::isNetworkEnable);

    }

    /**
     * Called for each network value. True fetches the first page on the io scheduler, delivers the
     * result on the main thread and loads the ad slot; false shows the network message.
     */
    private void isNetworkEnable(boolean isNetworkEnable) {
        if (isNetworkEnable) {
            viewModelRecordingsList.getRecordings().subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(tlawatSingleObserver);
            loadAd(R.id.publisherAdView, "tlawat");
        } else
            showError(context.getResources().getString(R.string.networkErrorMessage));

    }

    /**
     * Set up Tlawat recycler view adapter.
     */
    private void setUpTlawatAdapter() {
        adapterRecordingsList = new AdapterRecordingsList(this, context);
        LinearLayoutManager llm = new LinearLayoutManager(context);

        rvTlawat.setLayoutManager(llm);
        rvTlawat.setAdapter(adapterRecordingsList);
    }


    /**
     * Recordings single observer listener.
     */
    private SingleObserver<Status<RecordingResponse>> tlawatSingleObserver = new SingleObserver<Status<RecordingResponse>>() {
        @Override
        public void onSubscribe(Disposable d) {
            // The subscription is handed to addDisposable from the base fragment.
            addDisposable(d);
        }

        @Override
        public void onSuccess(Status<RecordingResponse> response) {

            // Both spinners are hidden because this observer serves the first page and later pages
            // alike.
            showProgress(false);
            showPagingProgress(false);

            if (response != null) {
                // Status codes other than the three handled here change nothing beyond hiding the
                // spinners.
                switch (response.getmStatusCode()) {
                    case SUCCESS:

                        if (response.getmData() != null && response.getmData().getTlawatList() != null
                                && response.getmData().getTlawatList().size() > 0) {
                            // A non-empty page reopens paging and is appended after the rows
                            // already shown, not put in their place.
                            loading = true;
                            txtError.setVisibility(View.GONE);
                            rvTlawat.setVisibility(View.VISIBLE);
                            adapterRecordingsList.addTlawat(response.getmData().getTlawatList());
                            adapterRecordingsList.notifyDataSetChanged();
                        } else showError(context.getResources().getString(R.string.noData));
                        break;
                    case ERROR:
                        showError(context.getResources().getString(R.string.errorGeneral));
                        break;
                    case NO_NETWORK:
                        showError(context.getResources().getString(R.string.networkErrorMessage));
                        break;

                }
            } else showError(context.getResources().getString(R.string.errorGeneral));
        }

        @Override
        public void onError(Throwable e) {
            showProgress(false);
            showPagingProgress(false);
            // Failures from the first request and from paged requests all end in the same general
            // message.
            showError(context.getResources().getString(R.string.errorGeneral));
        }
    };

    /**
     * Loads the next page when the scroll view is scrolled down to its end.
     */
    private NestedScrollView.OnScrollChangeListener nestedScrollChangeListener = new NestedScrollView.OnScrollChangeListener() {
        @Override
        public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

            // The last child is the scrolled content; if it is missing there is nothing to
            // measure.
            if (v.getChildAt(v.getChildCount() - 1) != null) {
                // The end is reached when scrollY covers the content height minus the viewport
                // height. For example, with content 2000 high and a viewport 800 high, this fires
                // from scrollY 1200 on, and only while scrolling down.
                if (scrollY >= (v.getChildAt(v.getChildCount() - 1).getMeasuredHeight() - v.getMeasuredHeight()) &&
                        scrollY > oldScrollY) {

                    if (loading) {
                        // loading is cleared first, so further scroll events during the request do
                        // not start a second fetch.
                        loading = false;
                        viewModelRecordingsList.increaseOffset();
                        viewModelRecordingsList.getMoreRecordings().subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(tlawatSingleObserver);
                    }
                }
            }
        }
    };

    @Override
    public void setListeners() {
        nestedScrollView.setOnScrollChangeListener(nestedScrollChangeListener);

    }

    private void showPagingProgress(boolean isShow) {
        progressPagingBar.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showProgress(boolean isShow) {
        progressBar.setVisibility(isShow ? View.VISIBLE : View.GONE);
        // The list hides while the full-screen spinner shows and reappears when the spinner hides.
        rvTlawat.setVisibility(isShow ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showError(String errorMessage) {

        // With rows on screen the message is a toast so the list stays in view; with no rows it
        // shows inline in txtError.
        if (adapterRecordingsList.getTlawaArrayList() != null && adapterRecordingsList.getTlawaArrayList().size() > 0)
            UIUtilities.showToast(context, errorMessage);
        else {
            txtError.setVisibility(View.VISIBLE);
            txtError.setText(errorMessage);
        }
    }

    @Override
    public void injectDependencies() {
    }


    @Override
    public void onStop() {
        super.onStop();
        // Stops playback when the fragment leaves the screen. The player is released in onDestroy.
        if (mPlayer != null && mPlayer.isPlaying())
            mPlayer.stop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPlayer != null)
            mPlayer.release();
    }

    @Override
    public void onPauseTlawClick() {
        // The adapter has already reset its row state before this call. The player is stopped but
        // kept until the next play or onDestroy.
        if (mPlayer != null && mPlayer.isPlaying())
            mPlayer.stop();
    }

    @Override
    public void onReportTlawaClick(View v, final Recording tlawa) {
        // The popup is anchored to the tapped report icon; choosing the report item sends an email
        // about this recording.
        PopupMenu popup = new PopupMenu(context, v);
        popup.getMenuInflater().inflate(R.menu.menu_report, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.report) {
                    sendMail(tlawa);
                }
                return false;
            }
        });
        popup.show();
    }

    private void sendMail(Recording recording) {
        // The username and name wrappers must be non-null; their inner values are passed on as
        // they are.
        if (recording != null && recording.getUsername() != null && recording.getRecordingname() != null)
            Utilities.sendEmail(context, recording.getUsername().getValue(), recording.getRecordingname().getValue());
        else Utilities.showToast(context, context.getResources().getString(R.string.errorGeneral));
    }

    @Override
    public void onPlayTlawClick(final Recording recording) {

        // Rows without a usable file URL show the general error toast and leave the current player
        // untouched.
        if (recording != null && recording.getFile() != null && !TextUtils.isEmpty(recording.getFile().getValue())) {
            Uri newUri = Uri.parse(recording.getFile().getValue());
            // The previous player is reset, which any state allows, and released before
            // replacement, so only one plays at a time.
            if (mPlayer != null) {
                mPlayer.reset();
                mPlayer.release();
            }
            mPlayer = new MediaPlayer();
            mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            try {
                // Each failure here shows the same toast, and execution continues to the prepare
                // step either way.
                mPlayer.setDataSource(context, newUri);
            } catch (IllegalArgumentException e) {
                UIUtilities.showToast(context, context.getResources().getString(R.string.errorGeneral));
                e.printStackTrace();
            } catch (SecurityException e) {
                UIUtilities.showToast(context, context.getResources().getString(R.string.errorGeneral));
                e.printStackTrace();
            } catch (IllegalStateException e) {
                UIUtilities.showToast(context, context.getResources().getString(R.string.errorGeneral));
                e.printStackTrace();
            } catch (IOException e) {
                UIUtilities.showToast(context, context.getResources().getString(R.string.errorGeneral));
                e.printStackTrace();
            }
            try {
                mPlayer.prepareAsync();
                // Preparation runs asynchronously; the prepared callback starts playback and only
                // then moves the row from loading to playing.
                mPlayer.setOnPreparedListener(mediaPlayer -> {
                    mPlayer.start();
                    adapterRecordingsList.startPlayingRecord(recording);
                });
                // On completion only the adapter row is reset; the player itself stays until it is
                // replaced or released.
                mPlayer.setOnCompletionListener(mediaPlayer -> {
                            adapterRecordingsList.onMediaPlayerStoppedListener(recording);
                        }
                );
            } catch (IllegalStateException e) {
                UIUtilities.showToast(context, context.getResources().getString(R.string.errorGeneral));
                e.printStackTrace();
            }
        } else UIUtilities.showToast(context, context.getResources().getString(R.string.errorGeneral));

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Only this request code triggers a reload: the offset, the adapter rows and the view
            // model's list are all reset before the refetch, so the new first page is not appended
            // to old rows.
            if (requestCode == 3000) {
                rvTlawat.setVisibility(View.GONE);
                viewModelRecordingsList.resetOffset();
                if (adapterRecordingsList.getTlawaArrayList() != null && adapterRecordingsList.getTlawaArrayList().size() > 0) {
                    adapterRecordingsList.getTlawaArrayList().clear();
                    adapterRecordingsList.notifyDataSetChanged();
                }
                viewModelRecordingsList.resetRecordingList();
                viewModelRecordingsList.getRecordings().subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(tlawatSingleObserver);
            }
        }
    }
}
