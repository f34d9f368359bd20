package net.drasato.mbcramadan.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A currency as listed in R.raw.currencies ({"USD": "US Dollar"}: the key is the abbreviation and
 * the value the title). Parcel layout is abbreviation then title, and reads must keep that order.
 */
public class Currency implements Parcelable {
    @SerializedName("abbreviation")
    @Expose
    private String abbreviation;
    @SerializedName("title")
    @Expose
    private String title;

    public Currency(String abbreviation, String title) {
        this.abbreviation = abbreviation;
        this.title = title;
    }

    public String getAbbreviation() {
        return abbreviation;
    }

    public void setAbbreviation(String abbreviation) {
        this.abbreviation = abbreviation;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    protected Currency(Parcel in) {
        abbreviation = in.readString();
        title = in.readString();
    }

    public static final Creator<Currency> CREATOR = new Creator<Currency>() {
        @Override
        public Currency createFromParcel(Parcel in) {
            return new Currency(in);
        }

        @Override
        public Currency[] newArray(int size) {
            return new Currency[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(abbreviation);
        dest.writeString(title);
    }
}
