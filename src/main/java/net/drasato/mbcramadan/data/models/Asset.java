/*
 * Models one entry of an asset list read from JSON through Gson: its input fields, disclaimer,
 * title, an operation code and an expanded flag, plus a locally held amount. The same data is
 * carried across Android components through a Parcel. The Parcel constructor reads values in
 * exactly the order writeToParcel writes them, so the two must be changed together.
 */
package net.drasato.mbcramadan.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Asset implements Parcelable {
    @SerializedName("fields")
    @Expose
    private List<Field> fields = null;
    @SerializedName("disclaimer")
    @Expose
    private String disclaimer;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("operation")
    @Expose
    private int operation;
    @SerializedName("isExpanded")
    @Expose
    private boolean isExpanded;
    /**
     * Has no Gson annotation; it is set through setAmount and survives parceling.
     */
    private double amount;

    protected Asset(Parcel in) {
        // A leading byte of 0x01 means a list follows, and any other value restores fields as
        // null, so a null list and an empty list stay distinct after a round trip.
        if (in.readByte() == 0x01) {
            fields = new ArrayList<>();
            in.readList(fields, Field.class.getClassLoader());
        } else {
            fields = null;
        }
        disclaimer = in.readString();
        title = in.readString();
        operation = in.readInt();
        byte tmpIsExpanded = in.readByte();
        isExpanded = tmpIsExpanded != 0;
        amount = in.readDouble();
    }

    public static final Creator<Asset> CREATOR = new Creator<Asset>() {
        @Override
        public Asset createFromParcel(Parcel in) {
            return new Asset(in);
        }

        @Override
        public Asset[] newArray(int size) {
            return new Asset[size];
        }
    };

    public List<Field> getFields() {
        return fields;
    }

    public void setFields(List<Field> fields) {
        this.fields = fields;
    }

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

    public int getOperation() {
        return operation;
    }

    public void setOperation(int operation) {
        this.operation = operation;
    }

    public boolean isIsExpanded() {
        return isExpanded;
    }

    public void setIsExpanded(boolean isExpanded) {
        this.isExpanded = isExpanded;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    /**
     * Operation code named for debt entries, compared with the value held in operation.
     */
    public static final int OPERATION_DEBT = 1;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        if (fields == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(fields);
        }
        dest.writeString(disclaimer);
        dest.writeString(title);
        dest.writeInt(operation);
        // The boolean is stored as one byte, and the reader treats any non-zero byte as true.
        dest.writeByte((byte) (isExpanded ? 0x01 : 0x00));
        dest.writeDouble(amount);

    }
}
