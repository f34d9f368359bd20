/*
 * Builds one prayer-time entry from a prayer name and an "HH:mm" string. Known English names
 * become localized strings, and the 24-hour, 12-hour, minute and AM/PM values are derived from the
 * time. The two constructors do the same parsing; the second also stores a clock drawable id.
 */
package net.drasato.mbcramadan.data.models;

import android.content.Context;

import java.util.HashMap;

import net.drasato.mbcramadan.R;

public class PrayTime {
    public String minutes;
    public String prayName;
    public Integer prayResId;
    public int hours, minutesInt, hours24;
    public boolean isAM;
    /**
     * Static lookup from the English prayer keys to string resources, shared by every instance.
     */
    private static HashMap<String, Integer> prayNames = new HashMap<>();

    static {
        prayNames.put("Imsaak", R.string.imsaak);
        prayNames.put("Fajr", R.string.fajr);
        prayNames.put("Sunrise", R.string.sunrise);
        prayNames.put("Dhuhr", R.string.duhr);
        prayNames.put("Asr", R.string.asr);
        prayNames.put("Sunset", R.string.sunset);
        prayNames.put("Maghrib", R.string.magrib);
        prayNames.put("Isha", R.string.isha);
    }

    private int clockDrawable;

    public PrayTime(String prayName, String time, Context context) throws Exception {
        this.prayResId = prayNames.get(prayName);
        if (this.prayResId != null) {
            this.prayName = context.getString(prayResId);
        } else {
            // Names not in the lookup are kept as given, and prayResId stays null.
            this.prayName = prayName;
        }
        // Expects hours before the first colon and minutes after it. A string without a colon
        // makes timeSplit[1] throw, and non-digits make parseInt throw.
        String[] timeSplit = time.split(":");
        this.minutes = timeSplit[1];
        this.minutesInt = Integer.parseInt(this.minutes);
        this.hours24 = Integer.parseInt(timeSplit[0]);
        this.isAM = this.hours24 < 12;
        int mod = this.hours24 % 12;
        // Converts to a 12-hour value: 13:05 gives hours 1 with isAM false, and 00:30 gives hours
        // 12 with isAM true.
        if (mod == 0) {
            mod = 12;
        }
        this.hours = mod;
    }

    public PrayTime(String prayName, String time, Context context, int clockDrawable) throws Exception {
        this.prayResId = prayNames.get(prayName);
        if (this.prayResId != null) {
            this.prayName = context.getString(prayResId);
        } else {
            this.prayName = prayName;
        }
        String[] timeSplit = time.split(":");
        this.minutes = timeSplit[1];
        this.minutesInt = Integer.parseInt(this.minutes);
        this.hours24 = Integer.parseInt(timeSplit[0]);
        this.isAM = this.hours24 < 12;
        int mod = this.hours24 % 12;
        if (mod == 0) {
            mod = 12;
        }
        this.hours = mod;
        this.clockDrawable = clockDrawable;
    }

    public void setClockDrawable(int clockDrawable) {
        this.clockDrawable = clockDrawable;
    }

    public int getClockDrawable() {
        return this.clockDrawable;
    }
}
