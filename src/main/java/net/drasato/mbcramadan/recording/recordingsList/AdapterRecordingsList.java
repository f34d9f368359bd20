/*
 * Shows a list of recordings in a RecyclerView and tracks which row is loading or playing, so that
 * each row shows a play button, a progress bar or a pause button. The hosting fragment feeds pages
 * in through addTlawat and receives play, pause and report clicks through
 * AdapterRecordingListener. A play click marks the row loading and redraws every row. When the
 * fragment's player is prepared it calls startPlayingRecord, and when playback completes it calls
 * onMediaPlayerStoppedListener; both find the row by the position stored on the Recording at bind
 * time. The playing and loading flags live on the Recording objects, so row state survives view
 * recycling.
 */
package net.drasato.mbcramadan.recording.recordingsList;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import net.drasato.mbcramadan.R;
import net.drasato.mbcramadan.data.models.Recording;

public class AdapterRecordingsList extends RecyclerView.Adapter<AdapterRecordingsList.RecordingViewHolder> {

    /**
     * Backing list that holds every page appended by addTlawat; the flags on its Recording objects
     * decide what each row shows.
     */
    private ArrayList<Recording> tlawaArrayList;
    private AdapterRecordingListener adapterTlawaListener;
    private Context context;
    /**
     * Index of the row last bound or marked as playing. It is read to clear that row's flag before
     * another row is selected, and unSelectTlawa sets it to -1.
     */
    private int lastPlayingPosition;
    /**
     * Index of the row whose player is still preparing, or -1 when there is none. selectTlawa sets
     * it, and so does binding a loading row.
     */
    private int lastLoadingPosition = -1;

    /**
     * The list starts empty, so rows appear only after addTlawat and a notify call from the
     * caller.
     */
    AdapterRecordingsList(AdapterRecordingListener adapterTlawaListener, Context context) {
        tlawaArrayList = new ArrayList<>();
        this.adapterTlawaListener = adapterTlawaListener;
        this.context = context;
    }

    @Override
    public RecordingViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_recording, viewGroup, false);
        return new RecordingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecordingViewHolder recordingViewHolder, int position) {
        final Recording recording = tlawaArrayList.get(position);
        if (recording != null) {
            // The Recording itself is stored as the tag, so the report click handler can pass it
            // straight to the listener.
            recordingViewHolder.tlawareportImageView.setTag(recording);
            recordingViewHolder.tlawareportImageView.setOnClickListener(tlawaReportOnClickListener);

            // A missing or empty value clears the field, because a recycled view may still hold
            // another recording's text.
            if (recording.getRecordingname() != null && !TextUtils.isEmpty(recording.getRecordingname().getValue())) {
                recordingViewHolder.tlawaNameTextView.setText(recording.getRecordingname().getValue());
            } else recordingViewHolder.tlawaNameTextView.setText(null);

            if (recording.getUsername() != null && !TextUtils.isEmpty(recording.getUsername().getValue())) {
                recordingViewHolder.tlawaUserNameTextView.setText(recording.getUsername().getValue());
            } else recordingViewHolder.tlawaUserNameTextView.setText(null);

            // Only rows with a non-empty file get play state; other rows keep the visibility and
            // listeners their views already have.
            if (recording.getFile() != null && !TextUtils.isEmpty(recording.getFile().getValue())) {

                // Playing is checked before loading, so a row flagged as both shows the pause
                // button.
                if (recording.isPlaying()) {
                    lastPlayingPosition = position;
                    setPauseClickListener(recordingViewHolder);
                    setPauseViews(recordingViewHolder);
                } else if (recording.isLoading()) {
                    lastLoadingPosition = position;
                    // The position is saved on the model so that later callbacks, which receive
                    // only the Recording, can find its row.
                    tlawaArrayList.get(position).setPosition(position);
                    setLoadingViews(recordingViewHolder);
                } else {
                    setPlayClickListener(recordingViewHolder, position);
                    setPlayViews(recordingViewHolder);
                }
            }
        }
    }

    private void setPauseClickListener(RecordingViewHolder recordingViewHolder) {
        recordingViewHolder.tlawaPauseImageView.setOnClickListener(tlawaPauseOnClickListener);
    }

    private void setPlayClickListener(RecordingViewHolder recordingViewHolder, int position) {
        // The row index goes into the tag as an Integer and is read back as an int by
        // tlawaPlayOnClickListener.
        recordingViewHolder.tlawaPlayImageView.setTag(position);
        tlawaArrayList.get(position).setPosition(position);
        recordingViewHolder.tlawaPlayImageView.setOnClickListener(tlawaPlayOnClickListener);
    }

    /**
     * Runs on a pause click. It clears both flags and both indexes, then redraws every row so the
     * old row goes back to its play button.
     */
    private void unSelectTlawa() {
        if (lastPlayingPosition != -1)
            tlawaArrayList.get(lastPlayingPosition).setPlaying(false);
        if (lastLoadingPosition != -1)
            tlawaArrayList.get(lastLoadingPosition).setLoading(false);
        lastPlayingPosition = -1;
        lastLoadingPosition = -1;
        notifyDataSetChanged();
    }

    /**
     * Runs on a play click. Any previous playing or loading row is cleared before the new row is
     * marked loading, so the earlier row drops back to the play view. A full refresh is used
     * because up to three rows change.
     */
    private void selectTlawa(int position) {
        if (lastPlayingPosition != -1)
            tlawaArrayList.get(lastPlayingPosition).setPlaying(false);
        if (lastLoadingPosition != -1)
            tlawaArrayList.get(lastLoadingPosition).setLoading(false);
        tlawaArrayList.get(position).setLoading(true);
        lastLoadingPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return tlawaArrayList.size();
    }

    /**
     * Appends without notifying the RecyclerView, so the caller must call notifyDataSetChanged
     * afterwards, as the fragment does.
     */
    void addTlawat(ArrayList<Recording> tlawaList) {
        tlawaArrayList.addAll(tlawaList);
    }

    /**
     * Returns the field itself, so the fragment's clear() on reload empties the adapter's own
     * rows.
     */
    ArrayList<Recording> getTlawaArrayList() {
        return tlawaArrayList;
    }

    /**
     * Tlawa item view holder.
     */
    class RecordingViewHolder extends RecyclerView.ViewHolder {

        private ImageView tlawaPlayImageView, tlawaPauseImageView, tlawareportImageView;
        private TextView tlawaUserNameTextView;
        private TextView tlawaNameTextView;
        private LinearLayout tlawaLayout;
        private ProgressBar tlawaProgressBar;

        RecordingViewHolder(View itemView) {
            super(itemView);

            tlawaPlayImageView = itemView.findViewById(R.id.ic_play_tlawa);
            tlawareportImageView = itemView.findViewById(R.id.ic_menu_report);
            tlawaPauseImageView = itemView.findViewById(R.id.ic_pause_tlawa);
            tlawaUserNameTextView = itemView.findViewById(R.id.txt_tlawa_user_name);
            tlawaNameTextView = itemView.findViewById(R.id.txt_tlawa_name);
            tlawaLayout = itemView.findViewById(R.id.cst_tlawat);
            tlawaProgressBar = itemView.findViewById(R.id.loading_tlawa);
        }
    }

    private View.OnClickListener tlawaPlayOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The row is selected before the listener call, so it shows the loading spinner while
            // the fragment prepares playback.
            int position = (int) v.getTag();
            selectTlawa(position);
            adapterTlawaListener.onPlayTlawClick(tlawaArrayList.get(position));
        }
    };

    private View.OnClickListener tlawaReportOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Recording model = (Recording) v.getTag();
            adapterTlawaListener.onReportTlawaClick(v, model);
        }
    };

    private View.OnClickListener tlawaPauseOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Adapter state is reset first, and then the fragment stops the player.
            unSelectTlawa();
            adapterTlawaListener.onPauseTlawClick();
        }
    };

    interface AdapterRecordingListener {
        void onPlayTlawClick(Recording recording);

        void onPauseTlawClick();

        void onReportTlawaClick(View v, Recording recording);
    }

    /**
     * In the pause state only the pause icon shows, on the pause background; the loading and play
     * states below use the play background.
     */
    private void setPauseViews(RecordingViewHolder recordingViewHolder) {
        recordingViewHolder.tlawaPlayImageView.setVisibility(View.GONE);
        recordingViewHolder.tlawaProgressBar.setVisibility(View.GONE);
        recordingViewHolder.tlawaPauseImageView.setVisibility(View.VISIBLE);
        recordingViewHolder.tlawaLayout.setBackground(context.getResources().getDrawable(R.drawable.bg_pause_recording));
    }

    /**
     * Called when playback completes. Only that row is redrawn, using the position stored on the
     * Recording at bind time.
     */
    void onMediaPlayerStoppedListener(Recording recording) {
        tlawaArrayList.get(recording.getPosition()).setPlaying(false);
        notifyItemChanged(recording.getPosition());
    }

    /**
     * Called once the player is prepared and started. Example: row 1 is playing and the user taps
     * row 3. selectTlawa has already cleared row 1 and marked row 3 loading. Here row 3 loses its
     * loading flag and gains the playing flag, and lastPlayingPosition becomes 3.
     */
    void startPlayingRecord(Recording recording) {
        if (lastPlayingPosition != -1)
            tlawaArrayList.get(lastPlayingPosition).setPlaying(false);
        if (lastLoadingPosition != -1)
            tlawaArrayList.get(lastLoadingPosition).setLoading(false);

        tlawaArrayList.get(recording.getPosition()).setPlaying(true);
        lastPlayingPosition = recording.getPosition();
        notifyDataSetChanged();
    }

    private void setLoadingViews(RecordingViewHolder recordingViewHolder) {
        recordingViewHolder.tlawaProgressBar.setVisibility(View.VISIBLE);
        recordingViewHolder.tlawaPlayImageView.setVisibility(View.GONE);
        recordingViewHolder.tlawaPauseImageView.setVisibility(View.GONE);
        recordingViewHolder.tlawaLayout.setBackground(context.getResources().getDrawable(R.drawable.bg_play_recording));
    }

    private void setPlayViews(RecordingViewHolder recordingViewHolder) {
        recordingViewHolder.tlawaPlayImageView.setVisibility(View.VISIBLE);
        recordingViewHolder.tlawaPauseImageView.setVisibility(View.GONE);
        recordingViewHolder.tlawaProgressBar.setVisibility(View.GONE);
        recordingViewHolder.tlawaLayout.setBackground(context.getResources().getDrawable(R.drawable.bg_play_recording));
    }
}
