/*
 * Records up to one minute of microphone audio into the view model's file path, then lets the user
 * play, pause, discard or save it. A start tap checks permissions, and onPermissionGranted
 * configures the recorder, starts it and starts a one-minute countdown. The stop button, the
 * countdown's end or onStop calls stopRecording, which releases the recorder and shows the play,
 * record and save actions. Playback reuses one MediaPlayer across pause and resume, and drops it
 * on completion, stop or failure. The view model's saving-dialog flag survives recreation, and it
 * decides whether back asks for confirmation and whether onActivityCreated restores the
 * post-recording controls.
 */
package net.drasato.mbcramadan.recording.recordingVoice;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.Navigation;
import androidx.navigation.ui.NavigationUI;

import java.io.IOException;

import net.drasato.mbcramadan.R;
import net.drasato.mbcramadan.helpers.LocalizationHelper;
import net.drasato.mbcramadan.helpers.UIUtilities;
import net.drasato.mbcramadan.helpers.Utilities;
import net.drasato.mbcramadan.permission.PermissionsHandlerFragment;
import net.drasato.mbcramadan.permission.PermissionsListener;
import net.drasato.mbcramadan.recording.saveRecord.ActivitySaveRecord;

public class FragmentRecording extends PermissionsHandlerFragment implements PermissionsListener {

    private ImageView imgStartRecord;
    private Chronometer chronometer;
    private ImageView imgStopRecord;
    private ImageView imgRecorder;
    private ImageView imgActionPlay;
    private ImageView imgActionSave;
    private ImageView imgActionRecord;
    private ImageView imgActionPause;
    private TextView txtRecordAction;
    private Toolbar toolbar;
    private MediaRecorder mediaRecorder;
    private ViewModelRecording viewModelRecording;
    private Context context;
    private MediaPlayer mediaPlayer;
    /**
     * Playback position in milliseconds, written by pauseRecord and read by playRecord for both
     * the seek and the chronometer base.
     */
    private int mediaPlayerPausedPosition;
    private FragmentRecordingInteractions fragmentRecordingInteractions;
    private CountDownTimer countDownTimer;


    /**
     * After playback ends, the player is released and the field is nulled, so the next playRecord
     * builds a new player that starts at zero. The play button is shown again so the user can
     * replay.
     */
    private MediaPlayer.OnCompletionListener onCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            mediaPlayer.release();
            FragmentRecording.this.mediaPlayer = null;
            chronometer.stop();
            handlePlayPauseView(true);
        }
    };


    /**
     * Recording does not begin here; onPermissionGranted is where the recorder is set up and
     * started.
     */
    private View.OnClickListener imgStartRecordClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            checkPermissions(context, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    };


    /**
     * stopRecord ends any playback and resets the chronometer and label before the save screen
     * opens. Request code 2000 is the one onActivityResult checks.
     */
    private View.OnClickListener imgActionSaveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            stopRecord();
            startActivityForResult(ActivitySaveRecord.createIntent(context), 2000);
        }
    };


    /**
     * The record action does not record at once; it first asks whether the current recording
     * should be discarded.
     */
    private View.OnClickListener imgActionRecordClickListener = view -> showRecordingActionDialog();

    private View.OnClickListener imgActionPauseClickListener = view -> pauseRecord();


    private View.OnClickListener imgActionPlayClickListener = view -> playRecord();


    private View.OnClickListener imgStopRecordClickListener = view -> stopRecording();

    /**
     * A confirmed discard returns the screen to its start state and clears the flag, so back no
     * longer asks for confirmation. The recording file itself is left as it is.
     */
    private DialogInterface.OnClickListener discardPositiveClickListener = (dialog, id) -> {
        handleRecordActionVisibility(View.INVISIBLE);
        imgStartRecord.setVisibility(View.VISIBLE);
        chronometer.setVisibility(View.GONE);
        txtRecordAction.setVisibility(View.VISIBLE);
        txtRecordAction.setText(context.getResources().getString(R.string.start_record));
        dialog.cancel();
        viewModelRecording.shouldShowSavingDialog(false);
    };

    private DialogInterface.OnClickListener discardNegativeClickListener = (dialog, id) -> dialog.cancel();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The field initializer for backPressedCallback has already run when the object was
        // constructed, so the callback is not null here even though it is declared below. Passing
        // this fragment ties the callback to the fragment's lifecycle.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, backPressedCallback);


    }


    /**
     * Created enabled, so back presses go to handleBackPressed instead of the default back
     * handling.
     */
    private OnBackPressedCallback backPressedCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            handleBackPressed();
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recording, container, false);
        // setListeners reads the view fields, so initializeViews must run first.
        initializeViews(view);
        setListeners();
        setHasOptionsMenu(true);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Listeners and dialogs read context, so they depend on this assignment having run.
        context = getActivity();
        injectDependencies();
        initToolbar();
        // The bundle is ignored; the view model is scoped to this fragment, so it outlives a
        // configuration change.
        initViewModels(getArguments());
        bindViewModel();
        // A recording kept by the view model through a recreation is offered again.
        if (viewModelRecording.getShouldShowSavingDialog().getValue()) {
            imgStartRecord.setVisibility(View.INVISIBLE);
            imgRecorder.setVisibility(View.VISIBLE);
            txtRecordAction.setText("00:00");
            handleRecordActionVisibility(View.VISIBLE);
        }

        // Marks the moreFragment entry of the activity's navigation view as the checked item while
        // this screen is shown.
        MenuItem navItem = getNavView(requireActivity()).getMenu().findItem(R.id.moreFragment);
        if (navItem != null)
            navItem.setChecked(true);
    }


    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Home goes through the same back handling as the system back button. Other items go to
        // navigation first and then to the superclass, and false is returned only when neither
        // handles the item.
        if (item.getItemId() == android.R.id.home)
            handleBackPressed();
        else if (!NavigationUI.onNavDestinationSelected(item,
                Navigation.findNavController(getView())) &&
                !super.onOptionsItemSelected(item))
            return false;
        return true;
    }

    /**
     * MediaRecorder needs this order: audio source, then output format, then encoder and output
     * file, and it must all happen before prepare. The flag is set here, before recording starts,
     * so back asks for confirmation even if the start then fails.
     */
    private void setRecordMedia() {
        mediaRecorder = new MediaRecorder();
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mediaRecorder.setOutputFile(viewModelRecording.getRecordFilePath());
        viewModelRecording.shouldShowSavingDialog(true);
    }

    /**
     * The recorder must already be configured by setRecordMedia; a null recorder only shows an
     * error toast. The "01:00" label stays until the countdown's first tick replaces it.
     */
    private void startRecording() {
        if (mediaRecorder != null) {
            try {
                imgStartRecord.setVisibility(View.INVISIBLE);
                imgStopRecord.setVisibility(View.VISIBLE);
                txtRecordAction.setText("01:00");
                mediaRecorder.prepare();
                mediaRecorder.start();
            } catch (IllegalStateException e) {
                UIUtilities.showToast(context, context.getResources().getString(R.string.errorGeneral));
                e.printStackTrace();
            } catch (IOException e) {
                UIUtilities.showToast(context, context.getResources().getString(R.string.errorGeneral));
                e.printStackTrace();
            }

        } else {
            UIUtilities.showToast(context, context.getResources().getString(R.string.errorGeneral));

        }
    }

    /**
     * True shows play and hides pause; false does the reverse. Both buttons sit in the same place.
     */
    private void handlePlayPauseView(boolean playVisibility) {
        if (playVisibility) {
            imgActionPause.setVisibility(View.INVISIBLE);
            imgActionPlay.setVisibility(View.VISIBLE);

        } else {
            imgActionPause.setVisibility(View.VISIBLE);
            imgActionPlay.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Despite its name, this method only handles playback. A paused player is not playing, so it
     * is kept; a later play resumes from the saved position instead of starting over.
     */
    private void stopRecord() {
        chronometer.setVisibility(View.GONE);
        txtRecordAction.setVisibility(View.VISIBLE);
        txtRecordAction.setText("00:00");
        try {
            // Only the playback player is stopped and released here. Nulling it makes the next play
            // start from the beginning.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
            handlePlayPauseView(true);
        } catch (IllegalStateException e) {
            UIUtilities.showToast(context, context.getResources().getString(R.string.errorGeneral));
            e.printStackTrace();
        }
        chronometer.stop();
    }

    /**
     * The position is saved only if the player was actually playing. For example, pausing at 12500
     * ms later resumes the audio at 12500 ms and shows 00:12.
     */
    private void pauseRecord() {
        try {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                mediaPlayerPausedPosition = mediaPlayer.getCurrentPosition();
            }
            handlePlayPauseView(true);
        } catch (IllegalStateException e) {
            UIUtilities.showToast(context, context.getResources().getString(R.string.errorGeneral));
            e.printStackTrace();
        }
        chronometer.stop();

    }

    /**
     * An existing player means playback was paused, so it resumes from the saved position.
     * Otherwise a new player is prepared from the recording file and starts at zero.
     */
    private void playRecord() {

        if (mediaPlayer != null) {
            // resume from the position saved on pause
            startCounterUp(mediaPlayerPausedPosition);
            mediaPlayer.seekTo(mediaPlayerPausedPosition);
            mediaPlayer.start();
        } else {
            startCounterUp(0);
            mediaPlayer = new MediaPlayer();
            try {
                mediaPlayer.setDataSource(viewModelRecording.getRecordFilePath());
                mediaPlayer.prepare();
                mediaPlayer.start();
            } catch (IllegalStateException e) {
                UIUtilities.showToast(context, context.getResources().getString(R.string.errorGeneral));
                e.printStackTrace();
                // On failure the half-built player is released and nulled, and stopRecord resets
                // the label and buttons. The return skips the pause-button switch and the
                // completion listener.
                mediaPlayer.release();
                mediaPlayer = null;
                stopRecord();
                return;
            } catch (IOException e) {
                UIUtilities.showToast(context, context.getResources().getString(R.string.errorGeneral));
                e.printStackTrace();
                mediaPlayer.release();
                mediaPlayer = null;
                stopRecord();
                return;
            }
        }
        handlePlayPauseView(false);
        // Set on both paths, so every playback that runs to its end releases the player through
        // onCompletionListener.
        mediaPlayer.setOnCompletionListener(onCompletionListener);
    }


    /**
     * Only play, record and save are affected; pause is switched by handlePlayPauseView.
     */
    private void handleRecordActionVisibility(int visibility) {
        imgActionPlay.setVisibility(visibility);
        imgActionRecord.setVisibility(visibility);
        imgActionSave.setVisibility(visibility);
    }

    /**
     * In both the success and the failure branch, the recorder is released and nulled, so
     * afterwards mediaRecorder is always null. The countdown is cancelled on every path, including
     * when there is no recorder.
     */
    private void stopRecording() {
        if (mediaRecorder != null) {
            try {
                mediaRecorder.stop();
                mediaRecorder.release();
                mediaRecorder = null;
                handleRecordActionVisibility(View.VISIBLE);
                imgStopRecord.setVisibility(View.GONE);
                imgRecorder.setVisibility(View.VISIBLE);
            } catch (RuntimeException e) {
                // Also thrown when stop comes before any audio was recorded.
                UIUtilities.showToast(context, context.getResources().getString(R.string.errorGeneral));
                e.printStackTrace();
                mediaRecorder.release();
                mediaRecorder = null;
            }

        } else {
            UIUtilities.showToast(context, context.getResources().getString(R.string.errorGeneral));

        }
        stopCounterDown();
    }


    @Override
    public void injectDependencies() {

    }


    @Override
    public void initializeViews(View view) {
        imgStartRecord = view.findViewById(R.id.img_start_record);
        chronometer = view.findViewById(R.id.chronometer);
        imgStopRecord = view.findViewById(R.id.img_stop_record);
        imgRecorder = view.findViewById(R.id.img_record);
        imgActionPlay = view.findViewById(R.id.img_action_play);
        imgActionSave = view.findViewById(R.id.img_action_save);
        imgActionRecord = view.findViewById(R.id.img_action_record);
        imgActionPause = view.findViewById(R.id.img_action_pause);
        txtRecordAction = view.findViewById(R.id.txt_record_actions);
        toolbar = view.findViewById(R.id.app_toolbar);
    }

    @Override
    protected void initToolbar() {
        setToolbar(toolbar, getString(R.string.record_tlawa_toolbar), true, -1, true);
    }


    @Override
    public void initViewModels(Bundle bundle) {
        // ViewModelProviders.of(this) scopes the view model to this fragment, so the flag and file
        // path survive activity recreation.
        viewModelRecording = ViewModelProviders.of(this).get(ViewModelRecording.class);
    }

    @Override
    public void bindViewModel() {
        viewModelRecording.getLoadingObserver().observe(getViewLifecycleOwner(), this::showProgress);
        // The getter reads connectivity once, at the moment of the call. An ad is loaded only when
        // that reading says connected.
        viewModelRecording.getNetworkMutableLiveData().observe(getViewLifecycleOwner(), this::isNetworkEnable);
    }

    private void isNetworkEnable(boolean connectionStatus) {
        if (connectionStatus)
            loadAd(R.id.publisherAdView, "recording");
    }

    @Override
    public void setListeners() {
        imgStartRecord.setOnClickListener(imgStartRecordClickListener);
        imgActionPause.setOnClickListener(imgActionPauseClickListener);
        imgStopRecord.setOnClickListener(imgStopRecordClickListener);
        imgActionPlay.setOnClickListener(imgActionPlayClickListener);
        imgActionSave.setOnClickListener(imgActionSaveClickListener);
        imgActionRecord.setOnClickListener(imgActionRecordClickListener);
    }

    @Override
    public void showProgress(boolean show) {

    }

    @Override
    public void showError(String error) {

    }

    /**
     * The recorder must be configured before startRecording, which refuses a null recorder. The
     * countdown then limits the recording to one minute.
     */
    @Override
    public void onPermissionGranted() {
        setRecordMedia();
        startRecording();
        startCounterDown();
    }

    /**
     * The base is set back by the time already played, so the chronometer continues from there.
     * For example, with startPausedTime 30000 it shows 00:30 at once.
     */
    private void startCounterUp(long startPausedTime) {
        txtRecordAction.setVisibility(View.INVISIBLE);
        chronometer.setVisibility(View.VISIBLE);
        chronometer.setBase(SystemClock.elapsedRealtime() - startPausedTime);
        // show the elapsed seconds only, in the "00:ss" form
        chronometer.setOnChronometerTickListener(chronometer ->
        {
            Long timer = Utilities.splitString(":", chronometer.getText().toString());
            chronometer.setText(String.format(LocalizationHelper.getNumbersLocale(), "00:%02d", timer));
        });
        chronometer.start();

    }

    private void startCounterDown() {
        // recording is limited to one minute
        countDownTimer = new CountDownTimer(60000, 1000) {

            public void onTick(long millisUntilFinished) {
                // Whole seconds remaining, rounded down by integer division. For example, 42700 ms
                // gives 42 and the label "00:42".
                long timer = millisUntilFinished / 1000;
                txtRecordAction.setText(String.format(LocalizationHelper.getNumbersLocale(), "00:%02d", timer));

            }

            public void onFinish() {
                // The recorder may already be gone after the stop button or onStop, so
                // stopRecording only runs when one is still active.
                if (mediaRecorder != null) {
                    stopRecording();
                    txtRecordAction.setText("00:00");
                }

            }

        }.start();
    }

    private void stopCounterDown() {
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    @Override
    public void onStop() {
        super.onStop();
        // A stopped player cannot resume, so it is released and the next play starts afresh.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Leaving the screen ends any recording, as the stop button does, so on return it can be
        // played or saved. The null recorder also makes a still-running countdown skip
        // stopRecording in onFinish.
        if (mediaRecorder != null)
            stopRecording();
    }

    @Override
    public void onPermissionDenied() {
        // The denial toast appears only when both permissions are missing. When just one is
        // missing, nothing is shown.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            UIUtilities.showToast(context, context.getResources().getString(R.string.denied_permission));
        }
    }

    public void showRecordingActionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(getString(R.string.record_dicard_title));
        builder.setMessage(getString(R.string.record_dicard_message));

        builder.setPositiveButton(getString(R.string.delete), discardPositiveClickListener);
        builder.setNegativeButton(getString(R.string.keep), discardNegativeClickListener);

        builder.show();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host that does not implement the interface throws a ClassCastException. It is
            // caught and logged, and the field stays null.
            fragmentRecordingInteractions = (FragmentRecordingInteractions) context;
        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player is released whatever its state, including a paused one.
        if (mediaPlayer != null)
            mediaPlayer.release();
        // The temporary recording file is removed when the fragment goes away, but kept for the
        // view model when the activity is only recreated. False means it did not exist or could
        // not be deleted.
        if (!requireActivity().isChangingConfigurations() && viewModelRecording.deleteRecordFile())
            Log.e("file deleted", "file deleted successfully");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        fragmentRecordingInteractions = null;
    }


    /**
     * Callbacks that the host activity can provide for deleting, saving or cancelling the save of
     * a recording.
     */
    interface FragmentRecordingInteractions {
        void onDeleteRecordingBtnClicked();

        void onSaveRecordSuccess();

        void onCancelSavingRecord();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful result from the save screen closes this screen. Result code 2111 for the
        // same request sets the flag again, so back asks for confirmation; any other result leaves
        // the flag unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 2000) {
                finish();
            }
        } else if (resultCode == 2111 &&
                requestCode == 2000) {
            viewModelRecording.shouldShowSavingDialog(true);

        }
    }

    private void handleBackPressed() {
        // The flag's current value decides this press only.
        if (viewModelRecording.getShouldShowSavingDialog().getValue()) {
            showSaveRecordDialog();
        } else
            finish();
    }


    /**
     * The positive choice gives up saving and leaves the screen; the negative one only closes the
     * dialog.
     */
    private DialogInterface.OnClickListener dialogPositiveClickListener = (dialog, id) -> {
        finish();
        dialog.cancel();
    };

    private DialogInterface.OnClickListener dialogNegativeClickListener = (dialog, id) -> dialog.cancel();

    public void showSaveRecordDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        builder.setTitle(getString(R.string.save_record_dicard_title));
        builder.setMessage(getString(R.string.save_record_dicard_message));

        builder.setPositiveButton(getString(R.string.cancel_saving), dialogPositiveClickListener);
        builder.setNegativeButton(getString(R.string.keep_saving), dialogNegativeClickListener);

        builder.show();

    }

}
