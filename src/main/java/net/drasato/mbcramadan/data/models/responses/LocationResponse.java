/*
 * Result of a location lookup: a Status tag plus either a Location or a ResolvableApiException,
 * depending on which constructor was used. Fields that a constructor does not set stay null, so
 * callers branch on getStatus before reading the others.
 */
package net.drasato.mbcramadan.data.models.responses;

import android.location.Location;

import com.google.android.gms.common.api.ResolvableApiException;

public class LocationResponse {
    public enum Status {
        SUCCESS,
        ERROR,
        LOCATION_SETTING_DISABLED
    }

    private Location location;
    private Status status;
    private ResolvableApiException resolvable;

    public LocationResponse(Status statusEnum) {
        this.status = statusEnum;
    }

    /**
     * The Play services exception can start a system dialog that lets the user change location
     * settings.
     */
    public LocationResponse(Status status, ResolvableApiException resolvable) {
        this.status = status;
        this.resolvable = resolvable;
    }

    public LocationResponse(final Location location, Status statusEnum) {
        this.location = location;
        this.status = statusEnum;
    }

    public Location getLocation() {
        return location;
    }

    public Status getStatus() {
        return status;
    }

    public ResolvableApiException getResolvable() {
        return resolvable;
    }
}
