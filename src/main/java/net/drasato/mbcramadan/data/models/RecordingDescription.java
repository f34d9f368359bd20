package net.drasato.mbcramadan.data.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The "description" object of a Recording: its description, under "value".
 */
public class RecordingDescription {
    @SerializedName("value")
    @Expose
    private String value;

    public String getValue() {
        return value;
    }
}
