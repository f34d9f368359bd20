/*
 * Pairs a day number with that day's prayer times, as public fields.
 */
package net.drasato.mbcramadan.data.models;

import java.util.List;

public class DayPrayTime {
    public int DayNumber;
    public List<PrayTime> PrayTimes;

    public DayPrayTime(int dayNumber, List<PrayTime> prayTimes) {
        DayNumber = dayNumber;
        PrayTimes = prayTimes;
    }
}
