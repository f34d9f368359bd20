/*
 * Holds two reassignable LatLng points: the user's position and the Kaaba's.
 */
package net.drasato.mbcramadan.data.models.location

import com.google.android.gms.maps.model.LatLng

data class MapLocation(var userLatLng : LatLng,
                       var kaabaLatLng : LatLng)
