package net.drasato.mbcramadan.data.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of raw/prayers_sounds: {"list": [{"fileName": "prayer_1", "displayName": "..."}]}.
 * fileName is the entry name of a raw resource.
 */
public class PrayerSoundFiles {
    @SerializedName("list")
    @Expose
    private List<PrayerFile> list;

    public List<PrayerFile> getList() {
        return list;
    }

    public static class PrayerFile {
        @SerializedName("fileName")
        @Expose
        private String fileName;
        @SerializedName("displayName")
        @Expose
        private String displayName;

        public String getFileName() {
            return fileName;
        }

        public String getDisplayName() {
            return displayName;
        }
    }
}
