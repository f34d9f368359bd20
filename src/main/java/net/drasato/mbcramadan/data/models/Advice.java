/*
 * Holds a piece of advice text with its last update time and passes it between Android components
 * as a Parcelable. writeToParcel and the Parcel constructor must keep the same field order.
 */
package net.drasato.mbcramadan.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class Advice implements Parcelable {

    private String description;
    private Date updated_at;

    public String getDescription() {
        return description;
    }

    public Date getUpdated_at() {
        return updated_at;
    }

    public Advice() {

    }

    protected Advice(Parcel in) {
        description = in.readString();
        // A stored value of -1 marks a null date, matching the marker writeToParcel writes when
        // updated_at is null.
        long tmpUpdated_at = in.readLong();
        updated_at = tmpUpdated_at != -1 ? new Date(tmpUpdated_at) : null;
    }

    public static final Creator<Advice> CREATOR = new Creator<Advice>() {
        @Override
        public Advice createFromParcel(Parcel in) {
            return new Advice(in);
        }

        @Override
        public Advice[] newArray(int size) {
            return new Advice[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(description);
        dest.writeLong(this.updated_at != null ? this.updated_at.getTime() : -1L);
    }
}
