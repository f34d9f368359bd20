package net.drasato.mbcramadan.data.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Comparator;

/**
 * One venue of the nearby mosques search.
 */
public class Mosque {

    /**
     * Orders mosques from the nearest to the farthest. A mosque without a location or without a
     * distance goes after every mosque that has one.
     */
    public static final Comparator<Mosque> comparator = new Comparator<Mosque>() {
        @Override
        public int compare(Mosque first, Mosque second) {
            Double firstDistance = getDistance(first);
            Double secondDistance = getDistance(second);
            if (firstDistance == null && secondDistance == null)
                return 0;
            if (firstDistance == null)
                return 1;
            if (secondDistance == null)
                return -1;
            return Double.compare(firstDistance, secondDistance);
        }

        private Double getDistance(Mosque mosque) {
            if (mosque == null || mosque.getLocation() == null)
                return null;
            return mosque.getLocation().getDistance();
        }
    };

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("location")
    @Expose
    private Location location;

    public String getName() {
        return name;
    }

    public Location getLocation() {
        return location;
    }
}
