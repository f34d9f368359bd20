/*
 * Represents one prayer's call-to-prayer setting as an id, a localized name and an enabled flag,
 * with helpers to build the default five-entry list and to test whether any entry is on.
 */
package net.drasato.mbcramadan.data.models;

import android.content.Context;

import java.util.ArrayList;

import net.drasato.mbcramadan.R;

public class AzanPrayer {
    private int id;
    private String prayerName;
    private boolean isEnabled;


    public AzanPrayer(int id, String prayerName, boolean isEnabled) {
        this.id = id;
        this.prayerName = prayerName;
        this.isEnabled = isEnabled;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPrayerName() {
        return prayerName;
    }

    public void setPrayerName(String prayerName) {
        this.prayerName = prayerName;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    public void setEnabled(boolean enabled) {
        isEnabled = enabled;
    }

    /**
     * Builds ids 1 to 5 in prayer order, reading the names from the given Context's string
     * resources; only Fajr and Maghrib start enabled.
     */
    public static ArrayList<AzanPrayer> createDefaultAzanPrayerList(Context context) {
        ArrayList<AzanPrayer> arrayList = new ArrayList<>();
        arrayList.add(new AzanPrayer(1, context.getString(R.string.fajr), true));
        arrayList.add(new AzanPrayer(2, context.getString(R.string.duhr), false));
        arrayList.add(new AzanPrayer(3, context.getString(R.string.asr), false));
        arrayList.add(new AzanPrayer(4, context.getString(R.string.magrib), true));
        arrayList.add(new AzanPrayer(5, context.getString(R.string.isha), false));
        return arrayList;
    }

    /**
     * Returns false for a null or empty list; otherwise it scans every entry and returns true if
     * at least one is enabled, so the default list gives true.
     */
    public static boolean isAnyPrayerEnabled(ArrayList<AzanPrayer> arrayList) {
        boolean isAnyPrayerEnabled = false;
        if (arrayList != null && arrayList.size() > 0) {
            for (AzanPrayer azanPrayer : arrayList) {
                if (azanPrayer.isEnabled) isAnyPrayerEnabled = true;
            }
        }

        return isAnyPrayerEnabled;
    }
}
