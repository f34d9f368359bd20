/*
 * Holds one zakat calculation. Gson maps the id, asset list, currency, nisab limit and due amount
 * from JSON, while the totals, timestamp and name are extra fields set through setters. As a
 * Parcelable it can pass between Android components; writeToParcel and the Parcel constructor must
 * handle the fields in the same order, and CREATOR links the two.
 */
package net.drasato.mbcramadan.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ZakatAssets implements Parcelable {
    @Expose
    @SerializedName("id")
    private int id;

    @Expose
    @SerializedName("assets")
    private List<Asset> assets = null;

    @Expose
    @SerializedName("currency")
    private Currency currency;

    @Expose
    @SerializedName("nisabLimit")
    private NisabLimit nisabLimit;

    @Expose
    @SerializedName("zakatDue")
    private int zakatDue;


    /**
     * These have no Gson annotations, but they are written to and read from the parcel like the
     * mapped fields.
     */
    private double assetsTotalAmount;
    private double zakatTotalAmount;
    private long timestamp;
    private String zakatName;

    protected ZakatAssets(Parcel in) {
        id = in.readInt();
        // A marker byte of 0x01 means a list follows, and 0x00 restores assets as null, so a null
        // list and an empty list stay distinct after a round trip.
        if (in.readByte() == 0x01) {
            assets = new ArrayList<Asset>();
            in.readList(assets, Asset.class.getClassLoader());
        } else {
            assets = null;
        }
        // readValue returns Object, so each value is cast back; this works because writeToParcel
        // wrote the same types with writeValue at the same position in the stream.
        currency = (Currency) in.readValue(Currency.class.getClassLoader());
        nisabLimit = (NisabLimit) in.readValue(NisabLimit.class.getClassLoader());
        // From here the order must mirror writeToParcel exactly: an int, a long, two doubles, then
        // the name string; swapping two reads would load wrong values.
        zakatDue = in.readInt();
        timestamp = in.readLong();
        assetsTotalAmount = in.readDouble();
        zakatTotalAmount = in.readDouble();
        zakatName = in.readString();
    }

    public static final Creator<ZakatAssets> CREATOR = new Creator<ZakatAssets>() {
        @Override
        public ZakatAssets createFromParcel(Parcel in) {
            return new ZakatAssets(in);
        }

        @Override
        public ZakatAssets[] newArray(int size) {
            return new ZakatAssets[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public List<Asset> getAssets() {
        return assets;
    }

    public void setAssets(List<Asset> assets) {
        this.assets = assets;
    }

    public Currency getCurrency() {
        return currency;
    }

    public void setCurrency(Currency currency) {
        this.currency = currency;
    }

    public NisabLimit getNisabLimit() {
        return nisabLimit;
    }

    public void setNisabLimit(NisabLimit nisabLimit) {
        this.nisabLimit = nisabLimit;
    }

    public int getZakatDue() {
        return zakatDue;
    }

    public void setZakatDue(int zakatDue) {
        this.zakatDue = zakatDue;
    }

    /**
     * Maps each asset to its field list and returns an empty map for a null or empty list. Assets
     * are keys under HashMap rules, so an asset equal to an earlier one replaces that entry; for
     * example, three assets with two of them equal give a map of two entries.
     */
    public static HashMap<Asset, List<Field>> assetListToHashMap(List<Asset> assets) {

        HashMap<Asset, List<Field>> assetsHashMap = new HashMap<>();
        if (assets != null && assets.size() > 0) {

            for (Asset asset : assets) {
                assetsHashMap.put(asset, asset.getFields());
            }
        }

        return assetsHashMap;
    }

    public double getAssetsTotalAmount() {
        return assetsTotalAmount;
    }

    public void setAssetsTotalAmount(double assetsTotalAmount) {
        this.assetsTotalAmount = assetsTotalAmount;
    }

    public double getZakatTotalAmount() {
        return zakatTotalAmount;
    }

    public void setZakatTotalAmount(double zakatTotalAmount) {
        this.zakatTotalAmount = zakatTotalAmount;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        // Writes the marker byte that the Parcel constructor checks before it calls readList.
        if (assets == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(assets);
        }
        dest.writeValue(currency);
        dest.writeValue(nisabLimit);
        dest.writeInt(zakatDue);
        dest.writeLong(timestamp);
        dest.writeDouble(assetsTotalAmount);
        dest.writeDouble(zakatTotalAmount);
        dest.writeString(zakatName);
    }

    public String getZakatName() {
        return zakatName;
    }

    public void setZakatName(String zakatName) {
        this.zakatName = zakatName;
    }
}
