/*
 * Models one input field of an asset, with a title, an entered value and a percentage. The data is
 * read from JSON through Gson and parceled in the order title, value, percentage.
 */
package net.drasato.mbcramadan.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Field implements Parcelable {
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("value")
    @Expose
    private double value;
    /**
     * Gson maps this field from the key calculationPercentatage exactly as spelled there.
     */
    @SerializedName("calculationPercentatage")
    @Expose
    private double calculationPercentage;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public double getCalculationPercentage() {
        return calculationPercentage;
    }

    /**
     * The int argument widens to double when stored.
     */
    public void setCalculationPercentage(int calculationPercentage) {
        this.calculationPercentage = calculationPercentage;
    }

    /**
     * Reads title, value and percentage in the same order writeToParcel writes them; changing one
     * side alone shifts every later read.
     */
    protected Field(Parcel in) {
        title = in.readString();
        value = in.readDouble();
        calculationPercentage = in.readDouble();
    }

    public static final Creator<Field> CREATOR = new Creator<Field>() {
        @Override
        public Field createFromParcel(Parcel in) {
            return new Field(in);
        }

        @Override
        public Field[] newArray(int size) {
            return new Field[size];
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
        dest.writeDouble(calculationPercentage);
    }
}
