/*
 * One schedule entry that maps the channel name, a dayTime object and the "@date" key, which is
 * kept as a string.
 */
package net.drasato.mbcramadan.data.models;

import com.google.gson.annotations.SerializedName;

public class Timing {
    @SerializedName("channel")
    public String ChannelName;
    @SerializedName("dayTime")
    public DayTimeClass DayTime;
    @SerializedName("@date")
    public String Date;
}
