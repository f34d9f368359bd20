/*
 * Builds Google Maps overlay pieces: markers with an optional resource icon, a dotted line between
 * two points, the bearing from one coordinate to another, and bounds covering a list of points.
 * The functions keep no state, so each call stands alone, and callers hand the returned
 * MarkerOptions, PolylineOptions or LatLngBounds to a map.
 */
package net.drasato.mbcramadan.utils

import android.content.Context
import android.location.Location
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Dot
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PatternItem
import com.google.android.gms.maps.model.PolylineOptions
import net.drasato.mbcramadan.R

object MapUtils {

    fun generateMarker(latLng: LatLng, customMarker: Int? = null): MarkerOptions {
        val markerOptions = MarkerOptions()
        markerOptions.position(latLng)
        // With no customMarker the marker keeps the default Maps marker icon.
        if (customMarker != null)
            markerOptions.icon(BitmapDescriptorFactory.fromResource(customMarker))
        return markerOptions
    }

    fun generatePolyLine(
        context: Context,
        firstPoint: LatLng,
        secondPoint: LatLng,
        width: Float = 15f,
        color: Int = R.color.colorAccent
    ): PolylineOptions {
        // The line joins exactly the two given points, and color is a color resource id that is
        // resolved to an ARGB value through the context.
        val polylineOptions: PolylineOptions =
            PolylineOptions().add(firstPoint, secondPoint).width(width).pattern(getDotsPattern())
                .color(ContextCompat.getColor(context, color))
        return polylineOptions
    }

    /**
     * A pattern holding a single Dot draws the whole line as repeated dots.
     */
    private fun getDotsPattern(): ArrayList<PatternItem> {
        val patternItemDotArrayList: ArrayList<PatternItem> = ArrayList()
        patternItemDotArrayList.add(Dot())
        return patternItemDotArrayList
    }

    // To calculate the degree/angle between user location and kaaba location on the map
    fun bearingBetweenLocations(userLatLng: LatLng, kaabaLatLng: LatLng): Float {
        // Plain Location objects carry the coordinates so that Location.bearingTo can do the math
        // on the sphere.
        val userLocation = Location("")
        userLocation.latitude = userLatLng.latitude
        userLocation.longitude = userLatLng.longitude

        val kaabaLocation = Location("")
        kaabaLocation.latitude = kaabaLatLng.latitude
        kaabaLocation.longitude = kaabaLatLng.longitude

        // Measured from the user toward the kaaba. The result is in degrees east of true north, in
        // the range -180 to 180.
        return userLocation.bearingTo(kaabaLocation)
    }

    fun getPositionsBounds(positionsList: List<LatLng>): LatLngBounds {

        // LatLngBounds.Builder.build throws IllegalStateException if no point was included, so
        // positionsList must not be empty; a single point gives bounds of zero size.
        val builder = LatLngBounds.Builder()
        for (point: LatLng in positionsList) {
            builder.include(point)
        }
        return builder.build()
    }

}
