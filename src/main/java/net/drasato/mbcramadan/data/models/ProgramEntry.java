/*
 * Holds one scheduled program: title, image, time text and start date, plus subscription state
 * such as the mode value, the day of a daily subscription and request codes. It is built either
 * from raw values or from a Show and a channel name, and entries sort by start date through
 * compareTo.
 */
package net.drasato.mbcramadan.data.models;

import java.util.ArrayList;
import java.util.Date;

import net.drasato.mbcramadan.data.models.Programs.Show;

public class ProgramEntry implements Comparable<ProgramEntry> {
    public static final int MONTHLY = 30;
    public static final int DAILY = 1;
    public static final int NO_SUBSCRIBE = -5;
    /**
     * Starts at NO_SUBSCRIBE until set; MONTHLY and DAILY are the other values named here.
     */
    public int monthlyOrTodayOnly = NO_SUBSCRIBE;
    public String Title, ImageUrl, FromToTime;
    public Date startDate;
    public int requestCode;
    public ArrayList<Integer> monthlyRequestCodes;
    private Date dayOfDailySubscribe;
    private String channelName;
    private boolean isSubscribed = false;
    private String id, formattedDate;
    private int selectedPosition;

    public ProgramEntry(String imageUrl, String title, String fromToTime, Date startDate) {
        this.ImageUrl = imageUrl;
        this.Title = title;
        this.FromToTime = fromToTime;
        this.startDate = startDate;
    }

    /**
     * Copies only non-null values from the show, so a null show or a null getter result leaves the
     * matching field at its default (null, or false for isSubscribed). Unlike the other
     * constructor, this one sets id, formattedDate and channelName, while FromToTime stays null.
     */
    public ProgramEntry(Show show, String channelName) {
        if (show != null) {
            if (show.getShowID() != null) {
                id = show.getShowID();
            }
            if (show.getShowImageUrl() != null) {
                ImageUrl = show.getShowImageUrl();
            }
            if (show.getShowTitle() != null) {
                Title = show.getShowTitle();
            }
            if (show.getFormattedDate() != null) {
                formattedDate = show.getFormattedDate();
            }
            if (show.getStartDateTime() != null) {
                this.startDate = show.getStartDateTime();
            }
            if (channelName != null) {
                this.channelName = channelName;
            }
            this.isSubscribed = show.isSubscribed();
        }
    }

    public ArrayList<Integer> getMonthlyRequestCodes() {
        return monthlyRequestCodes;
    }

    public void setMonthlyRequestCodes(ArrayList<Integer> monthlyRequestCodes) {
        this.monthlyRequestCodes = monthlyRequestCodes;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    private Date getStartDate() {
        return this.startDate;
    }

    public Date getDayOfDailySubscribe() {
        return dayOfDailySubscribe;
    }

    public void setDayOfDailySubscribe(Date dayOfDailySubscribe) {
        this.dayOfDailySubscribe = dayOfDailySubscribe;
    }

    public boolean isSubscribed() {
        return isSubscribed;
    }

    public String getFormattedDate() {
        return formattedDate;
    }

    public void setSubscribed(boolean subscribed) {
        isSubscribed = subscribed;
    }

    public String getChannelName() {
        return channelName;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    /**
     * Orders entries by ascending startDate, so sorting a list puts the earliest show first; both
     * entries need a non-null startDate, or Date.compareTo throws a NullPointerException.
     */
    @Override
    public int compareTo(ProgramEntry compareProgram) {
        return getStartDate().compareTo(compareProgram.getStartDate());
    }
}
