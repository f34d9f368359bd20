package net.drasato.mbcramadan.data.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Location of a venue as the venues search returns it. The name clashes with
 * android.location.Location, so callers that need both write the Android one in full.
 * Every field stays null when the server leaves it out.
 */
public class Location {

    @SerializedName("address")
    @Expose
    private String address;

    @SerializedName("crossStreet")
    @Expose
    private String crossStreet;

    @SerializedName("lat")
    @Expose
    private Double lat;

    @SerializedName("lng")
    @Expose
    private Double lng;

    /**
     * Distance from the searched point, in metres.
     */
    @SerializedName("distance")
    @Expose
    private Double distance;

    public String getAddress() {
        return address;
    }

    public String getCrossStreet() {
        return crossStreet;
    }

    public Double getDistance() {
        return distance;
    }

    public Double getLat() {
        return lat;
    }

    public Double getLng() {
        return lng;
    }
}
