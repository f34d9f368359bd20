package net.drasato.mbcramadan.data.models.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import net.drasato.mbcramadan.data.models.Recording;

/**
 * Gson body of the recordings list call: one page of recordings under "data". setData and
 * getTlawatList share that one list, so a response built from the cache reads back the same way
 * as one parsed from the server. The list stays null if the key is missing.
 */
public class RecordingResponse {

    @SerializedName("data")
    @Expose
    private ArrayList<Recording> data = null;

    public ArrayList<Recording> getTlawatList() {
        return data;
    }

    public void setData(ArrayList<Recording> data) {
        this.data = data;
    }
}
