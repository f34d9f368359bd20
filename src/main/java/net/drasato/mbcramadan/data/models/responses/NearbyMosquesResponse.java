/*
 * The nested VenuesResponse mirrors the inner "response" object, so the mosque list is reached in
 * two steps, getResponse().getMosques(), and either step may return null.
 */
package net.drasato.mbcramadan.data.models.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import net.drasato.mbcramadan.data.models.Mosque;

/**
 * Gson body of the venues search: {"response":{"venues":[{"name":..,"location":{..}}]}}.
 * Missing keys leave the matching field null.
 */
public class NearbyMosquesResponse {

    @SerializedName("response")
    @Expose
    private VenuesResponse response;

    public VenuesResponse getResponse() {
        return response;
    }

    public static class VenuesResponse {

        @SerializedName("venues")
        @Expose
        private ArrayList<Mosque> mosques;

        /**
         * Returns the list Gson built, in the order of the server's array. Mosque.comparator can
         * sort it by distance.
         */
        public ArrayList<Mosque> getMosques() {
            return mosques;
        }
    }
}
