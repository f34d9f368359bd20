/*
 * Gson model of one recording: the file, username, description and name objects map from JSON
 * keys, while the playing flag, loading flag and position are extra state kept on the same object
 * and changed through setters.
 */
package net.drasato.mbcramadan.data.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Recording {
    @SerializedName("file")
    @Expose
    private RecordingFile file;
    @SerializedName("username")
    @Expose
    private RecordingUsername username;
    @SerializedName("description")
    @Expose
    private RecordingDescription description;

    private boolean isPlaying, isLoading;

    @SerializedName("recordingname")
    @Expose
    private RecordingsName recordingname;

    /**
     * Also unannotated; it holds an index set by callers and is zero until set.
     */
    private int position;

    public RecordingFile getFile() {
        return file;
    }

    public void setFile(RecordingFile file) {
        this.file = file;
    }

    public RecordingUsername getUsername() {
        return username;
    }

    public void setUsername(RecordingUsername username) {
        this.username = username;
    }

    public RecordingDescription getDescription() {
        return description;
    }

    public void setDescription(RecordingDescription description) {
        this.description = description;
    }

    public RecordingsName getRecordingname() {
        return recordingname;
    }

    public void setRecordingname(RecordingsName recordingname) {
        this.recordingname = recordingname;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }

    public boolean isLoading() {
        return isLoading;
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
