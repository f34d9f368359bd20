package net.drasato.mbcramadan.data.models;

/**
 * Query values of the daily prayer-times request, all as strings: latitude and longitude, gmt as
 * the zone offset in minutes, day, month (1-based) and year in English digits, and the school
 * (the stored school index plus one).
 */
public class PrayerTimeRequest {
    private String latitude;
    private String longitude;
    private String gmt;
    private String day;
    private String month;
    private String year;
    private String school;

    public PrayerTimeRequest() {
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getGmt() {
        return gmt;
    }

    public void setGmt(String gmt) {
        this.gmt = gmt;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }
}
