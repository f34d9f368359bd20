package net.drasato.mbcramadan.data.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The "recordingname" object of a Recording: its title, under "value".
 */
public class RecordingsName {
    @SerializedName("value")
    @Expose
    private String value;

    public String getValue() {
        return value;
    }
}
