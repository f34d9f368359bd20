/*
 * Carries the query values of the nearby mosques search as plain fields with getters and setters.
 * Nothing here checks or derives a value, so each field holds exactly what its setter was given,
 * unset strings stay null and limit stays 0.
 */
package net.drasato.mbcramadan.data.models.requests;

/**
 * Query values of the nearby mosques search. latLng is "lat,lng", for example "21.42,39.82".
 */
public class NearbyMosquesRequest {

    private String clientId;
    private String clientSecret;
    private String version;
    private String categoryId;
    private String latLng;
    private int limit;

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getClientSecret() {
        return clientSecret;
    }

    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getLatLng() {
        return latLng;
    }

    /**
     * The string is stored as given, with no format check, so the caller must join latitude and
     * longitude with the comma itself.
     */
    public void setLatLng(String latLng) {
        this.latLng = latLng;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }
}
