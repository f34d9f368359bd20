package net.drasato.mbcramadan.data.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The "file" object of a Recording: the URL of its audio, under "value".
 */
public class RecordingFile {
    @SerializedName("value")
    @Expose
    private String value;

    public String getValue() {
        return value;
    }
}
