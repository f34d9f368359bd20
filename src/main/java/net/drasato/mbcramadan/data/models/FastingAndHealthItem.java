/*
 * Holds a fasting-and-health entry's title, description, image string and update time, and passes
 * it between Android components as a Parcelable. writeToParcel writes the three strings and then
 * the time as a long, and the Parcel constructor reads them back in that same order.
 */
package net.drasato.mbcramadan.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class FastingAndHealthItem implements Parcelable {

    private String title;
    private String description;
    private String image;
    private Date updated_at;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public Date getUpdated_at() {
        return updated_at;
    }

    /**
     * Leaves every field null; the class has no setters.
     */
    public FastingAndHealthItem() {

    }

    protected FastingAndHealthItem(Parcel in) {
        title = in.readString();
        description = in.readString();
        image = in.readString();
        // A long of -1 stands for a null date, the same marker writeToParcel writes when
        // updated_at is null.
        long tmpUpdated_at = in.readLong();
        updated_at = tmpUpdated_at != -1 ? new Date(tmpUpdated_at) : null;
    }

    public static final Creator<FastingAndHealthItem> CREATOR = new Creator<FastingAndHealthItem>() {
        @Override
        public FastingAndHealthItem createFromParcel(Parcel in) {
            return new FastingAndHealthItem(in);
        }

        @Override
        public FastingAndHealthItem[] newArray(int size) {
            return new FastingAndHealthItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(image);
        dest.writeLong(this.updated_at != null ? this.updated_at.getTime() : -1L);
    }
}
