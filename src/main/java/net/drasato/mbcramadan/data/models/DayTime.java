/*
 * Holds one start-time string that Gson reads from the JSON key @startTime.
 */
package net.drasato.mbcramadan.data.models;

import com.google.gson.annotations.SerializedName;

public class DayTime {
    @SerializedName("@startTime")
    public  String StartTime ;
}
