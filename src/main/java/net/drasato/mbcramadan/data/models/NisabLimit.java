/*
 * Holds disclaimers, a title, a gold price per gram and a calculation method read from JSON
 * through Gson, plus a locally set threshold value. It crosses Android components as a Parcelable.
 * writeToParcel and the Parcel constructor walk the fields in the same order, and the nested
 * CalculationMethod goes through writeValue and readValue.
 */
package net.drasato.mbcramadan.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NisabLimit implements Parcelable {
    @SerializedName("disclaimer")
    @Expose
    private String disclaimer;
    @SerializedName("goldDisclaimer")
    @Expose
    private String goldDisclaimer;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("goldGramPrice")
    @Expose
    private double goldGramPrice;
    @SerializedName("calculationMethod")
    @Expose
    private CalculationMethod calculationMethod;
    /**
     * Has no Gson annotation; it is filled through setThresholdLimit and kept across parceling.
     */
    private double thresholdLimit;

    public String getDisclaimer() {
        return disclaimer;
    }

    public void setDisclaimer(String disclaimer) {
        this.disclaimer = disclaimer;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public double getGoldGramPrice() {
        return goldGramPrice;
    }

    public void setGoldGramPrice(double goldGramPrice) {
        this.goldGramPrice = goldGramPrice;
    }

    public CalculationMethod getCalculationMethod() {
        return calculationMethod;
    }

    public void setCalculationMethod(CalculationMethod calculationMethod) {
        this.calculationMethod = calculationMethod;
    }

    public double getThresholdLimit() {
        return thresholdLimit;
    }

    public void setThresholdLimit(double thresholdLimit) {
        this.thresholdLimit = thresholdLimit;
    }

    public String getGoldDisclaimer() {
        return goldDisclaimer;
    }

    public void setGoldDisclaimer(String goldDisclaimer) {
        this.goldDisclaimer = goldDisclaimer;
    }

    protected NisabLimit(Parcel in) {
        disclaimer = in.readString();
        goldDisclaimer = in.readString();
        title = in.readString();
        goldGramPrice = in.readDouble();
        // readValue reads back the type marker written by writeValue. A null calculation method
        // therefore round-trips as null, and a present one is rebuilt through its CREATOR using
        // this class loader.
        calculationMethod = (CalculationMethod) in.readValue(CalculationMethod.class.getClassLoader());
        thresholdLimit = in.readDouble();
    }

    public static final Creator<NisabLimit> CREATOR = new Creator<NisabLimit>() {
        @Override
        public NisabLimit createFromParcel(Parcel in) {
            return new NisabLimit(in);
        }

        @Override
        public NisabLimit[] newArray(int size) {
            return new NisabLimit[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(disclaimer);
        dest.writeString(goldDisclaimer);
        dest.writeString(title);
        dest.writeDouble(goldGramPrice);
        // Must stay between goldGramPrice and thresholdLimit, because the reader expects the value
        // at exactly this position.
        dest.writeValue(calculationMethod);
        dest.writeDouble(thresholdLimit);
    }
}
