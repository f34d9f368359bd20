package net.drasato.mbcramadan.data.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The "username" object of a Recording: the name of the user who recorded it, under "value".
 */
public class RecordingUsername {
    @SerializedName("value")
    @Expose
    private String value;

    public String getValue() {
        return value;
    }
}
