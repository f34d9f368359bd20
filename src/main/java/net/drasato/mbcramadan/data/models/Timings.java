/*
 * Gson mapping of the "timing" array into a list of Timing entries.
 */
package net.drasato.mbcramadan.data.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Timings {
    @SerializedName("timing")
    public List<Timing> Timings;
}
