/*
 * A qibla compass screen that turns a dial image toward north and a needle image toward the qibla,
 * with a map child fragment beside it. Accelerometer and magnetic-field events go to a
 * QiblaCompassManager while the fragment is resumed. A 200 ms Timer task reads angle deltas from
 * that manager and posts them to a Handler, which starts the rotations. Animation start and end
 * callbacks stop and restart that timer and keep a shared animation count. Fused location updates
 * from a GoogleApiClient feed the last known location to the manager and to a view model shared
 * with the map, which also switches between compass and expanded map.
 */
package net.drasato.mbcramadan.qibla;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import net.drasato.mbcramadan.MBCRamadanApplication;
import net.drasato.mbcramadan.R;
import net.drasato.mbcramadan.common.FragmentBase;
import net.drasato.mbcramadan.helpers.ConcurrencyUtil;
import net.drasato.mbcramadan.helpers.ConstantUtilInterface;
import net.drasato.mbcramadan.helpers.QiblaCompassManager;
import net.drasato.mbcramadan.helpers.Utilities;
import net.drasato.mbcramadan.qibla.map.QiblaMapFragment;
import net.drasato.mbcramadan.utils.LoadingViewsHolder;
import net.drasato.mbcramadan.utils.Utils;

/**
 * Acts as its own Google API connection callbacks, animation listener and fused-location listener,
 * so every location update and every rotation end comes back to this instance.
 */
public class FragmentQiblaCompass extends FragmentBase implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, Animation.AnimationListener, LocationListener, ConstantUtilInterface {

    private static final String TAG = FragmentQiblaCompass.class.getSimpleName();
    private FrameLayout qiblaLayout;
    private Location mLastLocation;
    private ImageView imgBoslaNeddle;
    private Context context;
    public static final String PAGE_NAME_QIBLA = "qibla";
    private ImageButton imgBtnInfo;
    private ImageView imgExpandCollapse;
    private FrameLayout compassLayout;
    private ImageView imgBosla;

    /**
     * Current rotation in degrees of the needle image, used as the start of its next
     * RotateAnimation.
     */
    private double lastQiblaAngle = 0;
    /**
     * Current rotation in degrees of the dial image; a qibla-only update adds its delta to this
     * value.
     */
    private double lastNorthAngle = 0;
    /**
     * Last qibla offset from north, kept so a north-only update can move the needle by the same
     * offset plus the new north angle.
     */
    private double lastQiblaAngleFromN = 0;
    /**
     * Registered as the sensor listener in registerListeners and queried by the timer task through
     * fetchDeltaAngles.
     */
    private final QiblaCompassManager qiblaManager = new QiblaCompassManager(this);
    /**
     * Set by signalForAngleChange and cleared by the handler after it dispatches a rotation; the
     * timer task does nothing while it is false.
     */
    private boolean angleSignaled = false;
    /**
     * Null whenever no polling is scheduled; schedule and cancelSchedule are the only places that
     * replace it.
     */
    private Timer timer = null;
    private LoadingViewsHolder mHolder;
    private QiblaCompassMapShareViewModel qiblaCompassMapShareViewModel;
    private Toolbar toolbar;

    /**
     * Stops the polling timer, for example while a rotation is running, so no new deltas are
     * fetched mid-animation.
     */
    private void cancelSchedule() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private LocationRequest mLocationRequest;
    /**
     * Shared by both permission requests, and onRequestPermissionsResult only acts on results
     * carrying this code.
     */
    private final int REQUEST_CODE = 100;
    /**
     * Set true in onConnected and false on a failed connection; startCompass reads the last
     * location only while it is true.
     */
    private boolean isGoogleConnected = false;

    private GoogleApiClient mGoogleApiClient;
    private AlertDialog alert;
    /**
     * Holds only the most recently started rotation; each rotateImageView call replaces it.
     */
    private RotateAnimation animation;

    public static FragmentQiblaCompass newInstance() {
        return new FragmentQiblaCompass();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The client may already exist if onCreate runs again on the same instance, so it is built
        // and connected only once here; onStart connects it again on each start.
        if (mGoogleApiClient == null) {

            mGoogleApiClient = new GoogleApiClient.Builder(getActivity()).addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this).addApi(LocationServices.API).build();
            mGoogleApiClient.connect();
        }
        // If building the format with PATTERN throws AssertionError, a US-locale NumberFormat is
        // used with the same pattern when it is a DecimalFormat; otherwise the field stays null.
        try {
            sDecimalFormat = new DecimalFormat(PATTERN);
        } catch (AssertionError e) {
            NumberFormat nf = NumberFormat.getInstance(Locale.US);
            if (nf instanceof DecimalFormat) {
                sDecimalFormat = (DecimalFormat) nf;
                sDecimalFormat.applyPattern(PATTERN);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_qibla_compass, container, false);
        context = getActivity();
        qiblaLayout = v.findViewById(R.id.qiblaLayout);
        imgBosla = v.findViewById(R.id.imgBosla);
        imgBoslaNeddle = v.findViewById(R.id.imgBoslaNeddle);
        imgBtnInfo = v.findViewById(R.id.imgBtnInfo);
        imgExpandCollapse = v.findViewById(R.id.imgExpandCollapse);
        compassLayout = v.findViewById(R.id.compassLayout);
        mHolder = new LoadingViewsHolder(v, R.id.lnr_content, 0, R.id.txt_error, R.id.progress);

        AdView mAdView = v.findViewById(R.id.publisherAdView_Qibla);
        AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        MBCRamadanApplication.getInstance().sendPageViewToAnalytics(PAGE_NAME_QIBLA);

        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initializeViews(view);
    }

    /**
     * Order matters: the view model must exist before startCompass, initGoogleMaps and the
     * observer use it, and the listeners and toolbar need the views found in onCreateView and
     * onViewCreated.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViewModel();
        startCompass();
        setListeners();
        initToolbar();
        initGoogleMaps();
        bindViewModelData();
    }

    private void initViewModel() {
        qiblaCompassMapShareViewModel = ViewModelProviders.of(this).get(QiblaCompassMapShareViewModel.class);
    }

    private void bindViewModelData() {
        bindExpandCollapseStatus();
    }

    @Override
    public void onResume() {
        super.onResume();
        registerListeners();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Undoes what onResume set up, so sensor events and the polling timer only run while the
        // fragment is resumed.
        ConcurrencyUtil.setToZero();
        ConcurrencyUtil.directionChangedLock.readLock();
        unregisterListeners();
    }

    @Override
    public void onStart() {
        mGoogleApiClient.connect();
        super.onStart();
    }

    @Override
    public void onStop() {
        // Disconnecting drops the update request, so the next onConnected makes a new one.
        mLocationRequest = null;
        mGoogleApiClient.disconnect();
        super.onStop();
    }

    @Override
    public void onConnected(Bundle bundle) {
        isGoogleConnected = true;
        requestLocationUpdate();
    }

    @Override
    public void onConnectionSuspended(int i) {
        // On suspension the client simply reconnects; onConnected then runs again and calls
        // requestLocationUpdate.
        mGoogleApiClient.connect();
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        isGoogleConnected = false;
    }

    /**
     * Returns whether location is enabled. When it is off, a dialog is shown without waiting; its
     * OK button opens the system location settings and Cancel does nothing.
     */
    private boolean checkIfLocationIsTurnedOn() {
        boolean locationsTurnedOn = MBCRamadanApplication.getInstance().checkIfLocationIsEnabled(context);
        if (!locationsTurnedOn) {
            alert = new AlertDialog.Builder(context)
                    .setTitle(R.string.location_services_are_off)
                    .setMessage(R.string.error_location_is_off_for_qibla)
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            alert.dismiss();
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivity(intent);
                        }
                    })
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .show();
        }

        return locationsTurnedOn;
    }

    public void startCompass() {

        // Permissions are requested only when neither fine nor coarse is granted, so having one of
        // the two is enough to go on here.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager
                .PERMISSION_GRANTED && ContextCompat.checkSelfPermission(context, Manifest
                .permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_CODE);

        } else if (isGoogleConnected) {
            // Reads the fused provider's cached location rather than waiting for a fix; a null
            // result leaves the loading view up until a later update calls this again.
            mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
            if (mLastLocation != null) {
                qiblaCompassMapShareViewModel.setUserLocation(mLastLocation);
                qiblaManager.onLocationChanged(mLastLocation);
                mHolder.showData();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE) {
            // Only the first result is checked, which is the fine-location permission from the
            // requested array.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //granted
                if (checkIfLocationIsTurnedOn()) {
                    startCompass();
                    // A client that connected before the grant could not request updates then.
                    if (isGoogleConnected) requestLocationUpdate();
                }
            } else {

                // On denial an explanation dialog is shown; its positive button asks for both
                // permissions again and comes back here.
                Utils.showAlertDialog(requireContext(), R.string.request_permission, R.string.request_permission_message,
                        R.string.ok, R.string.cancel, positiveClickListener, negativeClickListener);
            }
        }

    }

    private final View.OnClickListener imgBtnInfoClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Utilities.ShowAlertQiblaDialoge(context, getString(R.string.qiblaErrorMessage), getString(R.string.alert), getString(R.string.close));
        }
    };
    private DecimalFormat sDecimalFormat;

    /**
     * Lambdas for the permission-explanation dialog: the negative one only dismisses it, the
     * positive one asks again before dismissing.
     */
    private final DialogInterface.OnClickListener negativeClickListener = (di, id) -> di.dismiss();
    private final DialogInterface.OnClickListener positiveClickListener = (dialog, which) -> {
        requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_CODE);
        dialog.dismiss();
    };

    /**
     * Public hook that lets the next timer tick fetch and apply new deltas.
     */
    public void signalForAngleChange() {
        angleSignaled = true;
    }

    /**
     * Stores the location only; it does not pass it to qiblaManager or the view model, unlike
     * startCompass.
     */
    public void onNewLocationFromGPS(Location location) {
        mLastLocation = location;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Each rotation raised the shared count before it started, so each end lowers it by one; a
        // count already at zero or below is logged and left as is.
        if (ConcurrencyUtil.getNumAimationsOnRun() <= 0) {
            Log.d(NAMAZ_LOG_TAG, "An animation ended but no animation was on run!!!!!!!!!");

        } else
            ConcurrencyUtil.decrementAnimation();
        // Restarts polling after each end; the task still waits until no animation is counted as
        // running.
        schedule();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Polling is stopped while a rotation plays, so deltas build up in the manager instead of
        // stacking new animations.
        cancelSchedule();
    }

    private TimerTask getTimerTask() {
        return new TimerTask() {

            @Override
            public void run() {
                // Runs on the Timer thread every 200 ms. It acts only when a change was signalled
                // and the shared animation count shows nothing running.
                if (angleSignaled && !ConcurrencyUtil.isAnyAnimationOnRun()) {
                    Map<String, Double> hm = qiblaManager.fetchDeltaAngles();
                    Double northDelta = hm.get(NORTH_CHANGED_MAP_KEY);
                    Double qiblaDelta = hm.get(QIBLA_CHANGED_MAP_KEY);
                    // The deltas go to mHandler in a Bundle so the image rotations start on the
                    // handler's thread, not on the Timer thread.
                    Message msg = mHandler.obtainMessage();
                    msg.what = ROTATE_IMAGES_MESSAGE;
                    Bundle b = new Bundle();
                    if (northDelta == null)
                        b.putBoolean(IS_COMPASS_CHANGED, false);
                    else {
                        // The count is raised before the message is sent, so the next tick sees an
                        // animation as running. Example: north and qibla deltas both present gives
                        // 2 (dial plus needle); north only gives 2 (dial plus needle following
                        // it); qibla only gives 1; neither gives 0.
                        ConcurrencyUtil.incrementAnimation();
                        // Without a qibla delta the needle turns with the dial: a second animation.
                        if (qiblaDelta == null)
                            ConcurrencyUtil.incrementAnimation();

                        b.putBoolean(IS_COMPASS_CHANGED, true);
                        b.putDouble(COMPASS_BUNDLE_DELTA_KEY, northDelta);
                    }

                    // A missing qibla delta is sent as a false flag; the handler then passes 0 as
                    // the delta.
                    if (qiblaDelta == null)
                        b.putBoolean(IS_QIBLA_CHANGED, false);
                    else {
                        ConcurrencyUtil.incrementAnimation();
                        b.putBoolean(IS_QIBLA_CHANGED, true);
                        b.putDouble(QIBLA_BUNDLE_DELTA_KEY, qiblaDelta);

                    }
                    msg.setData(b);
                    mHandler.sendMessage(msg);

                } else {
                    // Otherwise nothing is sent; a negative count, which onAnimationEnd guards
                    // against, is only logged.
                    if (ConcurrencyUtil.getNumAimationsOnRun() < 0)
                        Log.d(NAMAZ_LOG_TAG,
                                " Number of animations are negetive numOfAnimation: " + ConcurrencyUtil.getNumAimationsOnRun());
                }
            }

        };
    }

    /**
     * Any running timer is cancelled first, so at most one polling task exists at a time; the
     * first tick runs at once, then every 200 ms.
     */
    private void schedule() {
        if (timer == null) {
            timer = new Timer();
            timer.schedule(getTimerTask(), 0, 200);
        } else {
            timer.cancel();
            timer = new Timer();
            timer.schedule(getTimerTask(), 0, 200);
        }
    }

    private void unregisterListeners() {

        // Looks up the same two sensors as registerListeners so exactly those registrations are
        // removed before the timer is cancelled.
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);

        Sensor aSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        Sensor mSensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);

        sensorManager.unregisterListener(qiblaManager, aSensor);
        sensorManager.unregisterListener(qiblaManager, mSensor);
        cancelSchedule();
    }

    private void registerListeners() {
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);

        Sensor aSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        Sensor mSensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);

        // Both sensors feed qiblaManager at the game delay rate, and polling starts right after.
        sensorManager.registerListener(qiblaManager, aSensor, SensorManager.SENSOR_DELAY_GAME);

        sensorManager.registerListener(qiblaManager, mSensor, SensorManager.SENSOR_DELAY_GAME);

        schedule();
    }

    /**
     * Receives ROTATE_IMAGES_MESSAGE from the timer task; other message types are ignored.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {

            if (message.what == ROTATE_IMAGES_MESSAGE) {
                Bundle b = message.getData();
                boolean compass = false, qibla = false;
                double qiblaDelta = 0, northDelta = 0;
                qibla = b.getBoolean(IS_QIBLA_CHANGED);
                compass = b.getBoolean(IS_COMPASS_CHANGED);
                // A delta is read only when its flag is true, so an absent one stays 0 and its
                // flag tells syncQiblaAndNorthArrow to skip it.
                if (qibla)
                    qiblaDelta = (Double) b.get(QIBLA_BUNDLE_DELTA_KEY);
                if (compass)
                    northDelta = (Double) b.get(COMPASS_BUNDLE_DELTA_KEY);

                /**
                 * Send the data to Qibla Compass
                 */
                syncQiblaAndNorthArrow(northDelta, qiblaDelta, compass, qibla);
                // Clearing the flag makes the timer wait for the next signalForAngleChange before
                // fetching more deltas.
                angleSignaled = false;
            }
        }
    };

    /**
     * Turns the dial and needle for one polling result. Each rotation started here matches one
     * increment made by the timer task, so the count returns to zero when all end.
     */
    public void syncQiblaAndNorthArrow(double northdelta, double qiblaDelta, boolean gotNorthDelta, boolean gotQiblaDelta) {


        if (gotNorthDelta) {
            //Rotate North arrow so that it can point towards North
            lastNorthAngle = rotateImageView(northdelta, lastNorthAngle, imgBosla);
            // The handler sends qiblaDelta as 0 when it has none, so from there only the second
            // branch runs: the needle keeps its last offset. Example: offset 40 and north 30 gives
            // a needle target of 70.
            if (!gotQiblaDelta && qiblaDelta != 0) {
                lastQiblaAngleFromN = qiblaDelta;
                lastQiblaAngle = rotateImageView(qiblaDelta + northdelta, lastQiblaAngle, imgBoslaNeddle);
            } else if (!gotQiblaDelta && qiblaDelta == 0)

                lastQiblaAngle = rotateImageView(lastQiblaAngleFromN + northdelta, lastQiblaAngle, imgBoslaNeddle);

        }

        // Runs after the north branch, so lastNorthAngle is already the new dial angle. Example:
        // qiblaDelta 40 and lastNorthAngle 30 turns the needle to 70.
        if (gotQiblaDelta) {
            //Make the qibla arrow to align to qiblaDelta
            lastQiblaAngleFromN = qiblaDelta;
            lastQiblaAngle = rotateImageView(qiblaDelta + lastNorthAngle, lastQiblaAngle, imgBoslaNeddle);
        }
    }

    private double rotateImageView(double angle, double lastAngle, ImageView img) {
        // Java's remainder keeps the sign, so a target of 370 becomes 10 and -370 becomes -10;
        // angles are not forced into 0 to 360.
        angle = angle % 360;

        // Duration scales at 2000 ms per full turn. Example: from 10 to 100 degrees is 90 * 2000 /
        // 360 = 500 ms; equal angles give a zero-length animation.
        long duration = (long) (Math.abs((lastAngle - angle) % 360) * 2000 / 360);
        float to = (float) (angle % 360);
        int qiblaWidth = (Math.abs(qiblaLayout.getRight() - (qiblaLayout.getLeft())));
        int qiblaHeight = Math.abs(qiblaLayout.getBottom() - qiblaLayout.getTop());
        // Rotates from the last stored angle to the new one, with the pivot at half of
        // qiblaLayout's current width and height.
        animation = new RotateAnimation((float) lastAngle, to, (float) qiblaWidth / 2,
                (float) qiblaHeight / 2);

        animation.setRepeatCount(0);
        animation.setDuration(duration);
        animation.setInterpolator(new LinearInterpolator());
        animation.setFillEnabled(true);
        // RotateAnimation does not change the view's own rotation, so fillAfter holds the end
        // angle on screen until the next animation starts from it.
        animation.setFillAfter(true);
        animation.setAnimationListener(this);

        img.startAnimation(animation);
        // The caller stores this target as the new last angle, which becomes the start of the next
        // rotation for that image.
        return to;
    }

    private void requestLocationUpdate() {

        // Updates are requested at most once per connection. This needs both location permissions
        // and location enabled; otherwise the field stays null and the next onConnected, or the
        // permission grant, tries again.
        if (mLocationRequest == null) {

            // Unlike startCompass, this needs both fine and coarse permission before it asks for
            // updates.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat
                    .checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

                if (checkIfLocationIsTurnedOn()) {

                    mLocationRequest = new LocationRequest();
                    // Asks for a high-accuracy fix about every 10 s, accepting updates as often as
                    // every 5 s.
                    mLocationRequest.setInterval(10000L);
                    mLocationRequest.setFastestInterval(5000L);
                    mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                    try {
                        LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
                    } catch (Exception e) {
                        e.getMessage();
                        MBCRamadanApplication.getInstance().sendErrorToAnalytics("requestLocationUpdate", "ActivityHome");
                    }

                }
            }
        }
    }
    @Override
    public void onLocationChanged(Location location) {
        // The delivered location is not used directly; startCompass reads the provider's last
        // location, which this update has just refreshed.
        startCompass();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @NonNull
    private static final String PATTERN = "#.###";

    @Override
    protected void initializeViews(@NonNull View view) {
        toolbar = view.findViewById(R.id.quiblaToolbar);
    }

    private void initGoogleMaps() {
        // A new map fragment replaces whatever is in mapContainer each time this runs, and the
        // shared state is reset to collapsed.
        QiblaMapFragment qiblaMapFragment = QiblaMapFragment.newInstance();
        getChildFragmentManager().beginTransaction().replace(R.id.mapContainer, qiblaMapFragment).commit();
        qiblaCompassMapShareViewModel.setExpandCollapseStatus(false);
    }

    @Override
    protected void setListeners() {
        imgBtnInfo.setOnClickListener(imgBtnInfoClick);
        imgExpandCollapse.setOnClickListener(imgExpandCollapseListener);
    }

    private final View.OnClickListener imgExpandCollapseListener = view -> qiblaCompassMapShareViewModel.onImgExpandCollapseClicked();

    private void bindExpandCollapseStatus() {
        // Observed with the view lifecycle owner, so updates stop with the view. When the map is
        // open the compass is hidden and the collapse icon is shown; otherwise the compass shows
        // with the expand icon.
        qiblaCompassMapShareViewModel.getExpandCollapseStatus().observe(getViewLifecycleOwner(), isOpen -> {
            if (isOpen) {
                compassLayout.setVisibility(View.GONE);
                imgExpandCollapse.setImageResource(R.drawable.ic_collapse);
            } else {
                compassLayout.setVisibility(View.VISIBLE);
                imgExpandCollapse.setImageResource(R.drawable.ic_expand);
            }
        });
    }

    @Override
    protected void initToolbar() {
        setToolbar(toolbar, getString(R.string.qibla), false, -1, true);
    }
}
