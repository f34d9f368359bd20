/*
 * Gson wrapper whose dt JSON array fills a list of DayTime entries.
 */
package net.drasato.mbcramadan.data.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DayTimeClass {
    @SerializedName("dt")
    public ArrayList<DayTime> DayTimes ;
}
