/*
 * Holds a titled numeric option read from JSON through Gson and passed between components as a
 * Parcelable, writing title then value and reading them back in the same order.
 */
package net.drasato.mbcramadan.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CalculationMethod implements Parcelable {
    @SerializedName("title")
    @Expose
    private String title;
    /**
     * Kept as a primitive double, so a missing JSON value leaves it at 0.
     */
    @SerializedName("value")
    @Expose
    private double value;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public double getValue() {
        return value;
    }

    /**
     * Accepts a boxed Double, which is unboxed into the primitive field.
     */
    public void setValue(Double value) {
        this.value = value;
    }

    /**
     * Used by CREATOR; reads the fields in the order writeToParcel writes them.
     */
    protected CalculationMethod(Parcel in) {
        title = in.readString();
        value = in.readDouble();
    }

    public static final Creator<CalculationMethod> CREATOR = new Creator<CalculationMethod>() {
        @Override
        public CalculationMethod createFromParcel(Parcel in) {
            return new CalculationMethod(in);
        }

        @Override
        public CalculationMethod[] newArray(int size) {
            return new CalculationMethod[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeDouble(value);
    }
}
