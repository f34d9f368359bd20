/*
 * Shows the user and the Kaaba on an embedded Google map, in either a locked collapsed view or a
 * partly interactive expanded view. Location and expand/collapse flags come from a view model
 * shared with the parent FragmentQiblaCompass. They are forwarded to this fragment's own
 * QuiblMapViewModel, which sends them back as expanded-mode or collapsed-mode LiveData events.
 * Each event clears the map and redraws both markers, then after a short timer on the main thread
 * fits the camera to both points and draws a polyline between them. The map object arrives
 * asynchronously, so map calls do nothing until onMapReady has stored it.
 */
package net.drasato.mbcramadan.qibla.map

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit
import net.drasato.mbcramadan.R
import net.drasato.mbcramadan.common.mvvm_base.MvvmFragmentBase
import net.drasato.mbcramadan.helpers.QiblaCompassManager
import net.drasato.mbcramadan.qibla.FragmentQiblaCompass
import net.drasato.mbcramadan.qibla.QiblaCompassMapShareViewModel
import net.drasato.mbcramadan.utils.MapUtils

class QiblaMapFragment : MvvmFragmentBase(), OnMapReadyCallback {

    /**
     * Null until onMapReady runs; every use goes through ?. so events that arrive before then
     * change nothing on the map.
     */
    private var mMap: GoogleMap? = null
    private lateinit var mapViewModel: QuiblMapViewModel
    private lateinit var quiblaCompassMapSharedViewModel: QiblaCompassMapShareViewModel

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_qibla_map, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initializeViews(view)
    }

    /**
     * Runs after onViewCreated, so viewLifecycleOwner exists for the bindings; the view models
     * must be created before bindViewModel starts observing them.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initViewModels(savedInstanceState)
        bindViewModel()
    }

    override fun initializeViews(view: View?) {
        val mapFragment =
            childFragmentManager.findFragmentById(R.id.map) as SupportMapFragment

        // The map is requested asynchronously; it is delivered later to onMapReady.
        mapFragment.getMapAsync(this)
    }

    override fun initToolbar() {}

    override fun initViewModels(arguments: Bundle?) {
        // Scoped to the parent fragment, so this fragment reads the same location and expand state
        // the parent writes; the parent must be a FragmentQiblaCompass or the cast throws.
        quiblaCompassMapSharedViewModel =
            ViewModelProviders.of(parentFragment as FragmentQiblaCompass)
                .get(QiblaCompassMapShareViewModel::class.java)
        mapViewModel = ViewModelProviders.of(this).get(QuiblMapViewModel::class.java)
    }

    /**
     * The first two bindings feed parent state into mapViewModel; the last two react to what
     * mapViewModel emits by redrawing the map.
     */
    override fun bindViewModel() {
        bindUserLocation()
        bindExpandCollapseStatus()
        bindExpandMode()
        bindCollapseMode()
    }

    override fun setListeners() {

    }

    override fun showProgress(shouldShow: Boolean) {

    }

    override fun showError(errorMsg: String?) {

    }

    override fun injectDependencies() {

    }

    private fun bindUserLocation() {
        quiblaCompassMapSharedViewModel.userLocation.observe(viewLifecycleOwner, Observer {
            mapViewModel.setUserLocation(it)
        })
    }

    private fun bindExpandCollapseStatus() {
        quiblaCompassMapSharedViewModel.expandCollapseStatus.observe(viewLifecycleOwner, Observer {
            mapViewModel.handleMapMode(it)
        })
    }

    private fun bindExpandMode() {
        mapViewModel.mapExpandedMode.observe(viewLifecycleOwner, Observer {
            // Observers are tied to the view lifecycle, so they stop when the view is destroyed
            // and receive the latest value when a new view subscribes.
            mapExpandMode(it.kaabaLatLng, it.userLatLng)
        })
    }

    private fun bindCollapseMode() {
        mapViewModel.mapCollapsedMode.observe(viewLifecycleOwner, Observer {
            mapCollapseMode(it.kaabaLatLng, it.userLatLng)
        })
    }

    override fun onMapReady(googleMaps: GoogleMap) {
        mMap = googleMaps
        initMapStyle(googleMaps)
    }

    /**
     * If the style resource fails to load or apply, the exception is printed and the map keeps its
     * default style.
     */
    private fun initMapStyle(googleMap: GoogleMap?) {
        if (googleMap != null) {
            try {
                googleMap.setMapStyle(
                    MapStyleOptions.loadRawResourceStyle(
                        requireContext(),
                        R.raw.qibla_maps_style
                    )
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun initGoogleMaps(userLatLng: LatLng, userMarkerDrawableId: Int?) {
        // Clearing first removes the previous markers and polyline, so repeated mode switches do
        // not stack drawings on top of each other.
        mMap?.clear()
        val kaabaLatLng = LatLng(QiblaCompassManager.KAABA_LATITUDE, QiblaCompassManager.KAABA_LONGITUDE)
        addKaabaMarker(kaabaLatLng)
        addUserMarker(userLatLng = userLatLng, kaabaLatLng = kaabaLatLng, userMarkerDrawableId = userMarkerDrawableId)
    }

    private fun mapCollapseMode(kaabaLatLng: LatLng, clientLatLng: LatLng) {
        initGoogleMaps(clientLatLng, R.drawable.ic_collapse_client_marker)
        // Camera fit, polyline and gesture settings run DELAY_TIME (10 ms) after the markers are
        // placed, on the main thread; the subscription is held in the base class's composite
        // disposable.
        mCompositeDisposables.add(Observable.timer(DELAY_TIME, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                mMap?.animateCamera(
                    CameraUpdateFactory.newLatLngBounds(
                        MapUtils.getPositionsBounds(listOf(kaabaLatLng, clientLatLng)),
                        resources.getDimension(R.dimen.map_padding)
                            .toInt()
                    )
                )

                mMap?.addPolyline(
                    MapUtils.generatePolyLine(
                        requireContext(),
                        kaabaLatLng,
                        clientLatLng,
                        color = R.color.polyline_color
                    )
                )
                // The collapsed map is static: the user cannot pan, zoom, tilt or rotate it.
                mMap?.uiSettings?.apply {
                    setAllGesturesEnabled(false)
                }

            })
    }

    private fun mapExpandMode(kaabaLatLng: LatLng, clientLatLng: LatLng) {
        initGoogleMaps(clientLatLng, R.drawable.ic_client_marker)
        mCompositeDisposables.add(Observable.timer(DELAY_TIME, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // Rotation stays off while zoom and scroll are turned on below; other gestures are
                // left as they were.
                mMap?.uiSettings?.isRotateGesturesEnabled = false
                mMap?.animateCamera(
                    CameraUpdateFactory.newLatLngBounds(
                        MapUtils.getPositionsBounds(listOf(kaabaLatLng, clientLatLng)),
                        resources.getDimension(R.dimen.map_padding)
                            .toInt()
                    )
                )

                mMap?.addPolyline(
                    MapUtils.generatePolyLine(
                        requireContext(),
                        kaabaLatLng,
                        clientLatLng,
                        color = R.color.polyline_color
                    )
                )
                mMap?.uiSettings?.isZoomGesturesEnabled = true
                mMap?.uiSettings?.isScrollGesturesEnabled = true
            })
    }

    private fun addKaabaMarker(kaabaLatLng: LatLng) {
        // If generateMarker returns null, no Kaaba marker is drawn.
        val markerOptions = MapUtils.generateMarker(kaabaLatLng, R.drawable.ic_kaaba)
            ?.anchor(kaabaAnchorU, kaabaAnchorV)
        if (markerOptions != null) {
            mMap?.addMarker(markerOptions)
        }
    }

    private fun addUserMarker(userLatLng: LatLng, kaabaLatLng: LatLng, userMarkerDrawableId: Int?) {
        val userMarkerOptions = MapUtils.generateMarker(userLatLng, userMarkerDrawableId)
        // The user marker is rotated by the bearing MapUtils computes from the user's position to
        // the Kaaba's.
        val angle = MapUtils.bearingBetweenLocations(userLatLng, kaabaLatLng)
        userMarkerOptions?.anchor(userAnchorU, userAnchorV)?.rotation(angle)
        if (userMarkerOptions != null) {
            mMap?.addMarker(userMarkerOptions)
        }
    }

    companion object {
        /**
         * Delay in milliseconds before the camera and polyline updates in both modes.
         */
        const val DELAY_TIME = 10L
        /**
         * Anchors are fractions of the icon size: 0.5, 0.7 pins the position at the horizontal
         * center, 70% down from the top.
         */
        const val userAnchorU = 0.5F
        const val userAnchorV = 0.7F
        /**
         * The Kaaba icon is pinned 20% in from its left edge and 70% down.
         */
        const val kaabaAnchorU = 0.2F
        const val kaabaAnchorV = 0.7F
        const val TAG = "QiblaMapFragment"
        @JvmStatic
        fun newInstance() =
            QiblaMapFragment()
    }
}
