/*
 * Runs the home screen. It hosts the today and prayer-times child fragments, finds the device
 * location so they can load prayer times, shows a news bar, and loads an ad. After the activity is
 * created, it starts the advices presenter, adds both child fragments and asks for fine-location
 * permission. Location moves from permission grant, through a location-settings check, to a
 * GoogleApiClient connection. The last known fix, or one fused update, is stored in the
 * application singleton and in shared preferences, and then both fragments reload; failures go to
 * locationError. The share-prayer button passes the same checks before it opens a bottom sheet,
 * and on a connection the default azan prayers and alarms are set up once, behind a preference
 * flag.
 */
package net.drasato.mbcramadan;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.gson.Gson;

import java.util.ArrayList;

import net.drasato.mbcramadan.advicesBox.list.PresenterAdvicesBox;
import net.drasato.mbcramadan.advicesBox.list.ViewAdvicesBox;
import net.drasato.mbcramadan.common.FragmentBase;
import net.drasato.mbcramadan.data.models.AzanPrayer;
import net.drasato.mbcramadan.data.models.LocationCoordinates;
import net.drasato.mbcramadan.data.models.News;
import net.drasato.mbcramadan.helpers.SharedPrefernceHelper;
import net.drasato.mbcramadan.services.ServiceConnector;
import net.drasato.mbcramadan.services.ServiceParser;
import net.drasato.mbcramadan.sharePrayer.SharePrayerFragment;
import net.drasato.mbcramadan.utils.AzanUtils;

/**
 * Serves as its own location listener, GoogleApiClient callback target and advices-box view, so
 * the client, the location request and the presenter all report back into this fragment's own
 * methods.
 */
public class FragmentHome extends FragmentBase implements LocationListener, GoogleApiClient.OnConnectionFailedListener, GoogleApiClient.ConnectionCallbacks,
		ViewAdvicesBox {


	private static final String APP_VERSION = "v1";
	private static final String APPLICATION_ID = "BACKENDLESS_APPLICATION_ID";
	private static final String API_KEY = "BACKENDLESS_API_KEY";
	/**
	 * Argument key read in onCreateView to preset isloadedBefore.
	 */
	public static final String lOADED_BEFORE_KEY = "loadedBefore";
	/**
	 * Default shared-preferences key that holds the last shown news title; getNewString reads it
	 * with an empty default.
	 */
	public static final String NEW_KEY = "new_key";
	private final static int TIMER = 1500;

	// Permission request codes
	private static final int MY_PERMISSIONS_REQUEST_LOCATION = 1000;
	/**
	 * Permission request codes come back through onRequestPermissionsResult, and settings codes
	 * come back through onActivityResult, so the shared value 1000 lands in separate switches.
	 */
	private static final int MY_PERMISSIONS_REQUEST_SHARE_PRAYER = 1005;
	// Location settings request codes
	private static final int LOCATION_CODE_REQUEST_LOCATION_UPDATE = 1000;
	/**
	 * Passed to startActivityForResult for the settings screen; when onActivityResult sees it, the
	 * share sheet opens.
	 */
	private static final int LOCATION_CODE_SHARE_PRAYER = 2005;

	Handler handler = new Handler();
    AdView mPublisherAdView;
    /**
     * Optionally implemented by the host activity and set in onAttach; it is told when new news is
     * stored and each time this fragment resumes.
     */
    interface NewsLoadedChecking
    {
        void setIsLoaded(boolean isloaded);
        void onFragmentHomeResumed();
    }
    /**
     * When true, getNewsFromBackendless shows the saved title rather than making a network
     * request; set from the arguments or after a new news item is parsed.
     */
    private boolean isloadedBefore = false;

    private  News mNews ;
	private ImageView toolbarImage ;
	private TextView txtNews;
	private FrameLayout frmNews;
	private LinearLayout lnrNewsContainer;
	private TextView btnCloseNews;

	FragmentToday fragmentToday;
	FragmentPrayTimes fragmentPrayTimes;
	FragmentSettings fragmentSettings;
	FragmentNewsDetails fragmentNewsDetails;
	private Toolbar toolbar;
	private String newText;
    private GoogleApiClient mGoogleApiClient;
    private Location mCurrentLocation;
    private LocationRequest mLocationRequest;
    /**
     * Host callback cast in onAttach; it stays null when the activity does not implement it.
     */
    interface LoadProgramsFragments
    {
        void load();
    }
    private FragmentHome.LoadProgramsFragments loadProgramsFragments;
    private NewsLoadedChecking newsLoadedChecking;
    private Context context;
    private PresenterAdvicesBox presenterAdvicesBox;
    /**
     * Given to the prayer-times fragment. A status of true hides the today container and the share
     * button, and false shows them again. It calls getView, so it must only fire while this
     * fragment's view exists.
     */
    private FragmentPrayTimes.OpenAndCloseFullCalendar openAndCloseFullCalendar=new FragmentPrayTimes.OpenAndCloseFullCalendar() {
        @Override
        public void onOpenClose(boolean status) {
            if (status)
            {
                getView().findViewById(R.id.frm_today_container).setVisibility(View.GONE);
                tvSharePrayer.setVisibility(View.GONE);
            }else
            {
                getView().findViewById(R.id.frm_today_container).setVisibility(View.VISIBLE);
                tvSharePrayer.setVisibility(View.VISIBLE);
            }
        }
    };
    Request mBackendlessRequest;

	TextView tvSharePrayer;
	boolean didPrompetToLocationSettings = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_home, container, false);
        // The permission checks, preferences, dialogs and presenter all use this context, so they
        // depend on onCreateView having run first.
        context=getActivity();
        Bundle bundle = this.getArguments();
        // With no arguments, isloadedBefore stays false.
        if (null != bundle) {
            isloadedBefore = bundle.getBoolean(lOADED_BEFORE_KEY);
        }

        return view;
	}

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initializeViews(view);
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // If the host does not implement the interface, the cast throws; the field is then set to
        // null, so every use must handle a missing host callback.
        try
        {
            loadProgramsFragments=(FragmentHome.LoadProgramsFragments) activity;
        }catch (Exception ex)
        {
            loadProgramsFragments=null;
        }
        try {
            newsLoadedChecking=(NewsLoadedChecking)activity;
        }catch (Exception ex)
        {
            newsLoadedChecking=null;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The child fragments are created here, before the permission check below, because the
        // location callbacks call straight into fragmentToday and fragmentPrayTimes.
        getNewsFromFirebase();
        fragmentToday=new FragmentToday();
        fragmentPrayTimes=new FragmentPrayTimes();
        // Wired before the fragment is added so that the calendar toggle can reach this fragment
        // from its first use.
        fragmentPrayTimes.setOpenAndCloseFullCalendar(openAndCloseFullCalendar);
        try {
            getChildFragmentManager().beginTransaction()
					.replace(R.id.frm_today_container, fragmentToday, "Fragment_today").commit();
            getChildFragmentManager().beginTransaction().replace(R.id.frm_today_prayertimes_container, fragmentPrayTimes, "Fragment_prayTimes")
                            .commit();
        }
        catch (Exception ex) {
            ex.printStackTrace();
            MBCRamadanApplication.getInstance().sendErrorToAnalytics("onCreate","ActivityHome");
        }

        AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();
        mPublisherAdView.loadAd(adRequest);
        MBCRamadanApplication.getInstance().sendPageViewToAnalytics("Home");
        // The returned flag is ignored here. When permission is already granted, onResume fetches
        // the location through onResumeCalled; otherwise the answer arrives in
        // onRequestPermissionsResult.
        checkLocationPermission(MY_PERMISSIONS_REQUEST_LOCATION);
        initToolbar();
        setListeners();
    }

    /**
     * Builds a new sheet on every call and shows it under the tag that the click listener checks.
     */
    private void openSharePrayerBottomSheet() {
		SharePrayerFragment sharePrayerFragment = SharePrayerFragment.newInstance();
		sharePrayerFragment.show(getChildFragmentManager(), "SharePrayerFragment");
	}

    /**
     * Returns true only when permission is already granted. Otherwise it starts the system request
     * and returns false, and the user's answer arrives later in onRequestPermissionsResult under
     * requestCode.
     */
    private boolean checkLocationPermission(int requestCode) {
		int permissionLocation = ContextCompat.checkSelfPermission(context,
				Manifest.permission.ACCESS_FINE_LOCATION);
		if (permissionLocation == PackageManager.PERMISSION_GRANTED) {
			return true;
		} else {
			requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, requestCode);
			return false;
		}
	}

    @Override
    protected void initializeViews(View view) {
        btnCloseNews = view.findViewById(R.id.btn_close_news);
        txtNews = view.findViewById(R.id.txt_news);
        frmNews = view.findViewById(R.id.frm_news);
        lnrNewsContainer = view.findViewById(R.id.lnr_news_container);
        mPublisherAdView=view.findViewById(R.id.publisherAdView);
        tvSharePrayer = view.findViewById(R.id.tvSharePrayer);
        toolbar = view.findViewById(R.id.toolbar);
        toolbarImage = view.findViewById(R.id.toolbar_image);
        toolbarImage.setImageResource(R.drawable.logo);
    }

    @Override
    protected void setListeners() {
        tvSharePrayer.setOnClickListener(v -> {
            // The && short-circuits, so the location-off dialog appears only once permission is
            // granted; a missing permission makes the flow continue in onRequestPermissionsResult.
            if (checkLocationPermission(MY_PERMISSIONS_REQUEST_SHARE_PRAYER) && checkIfLocationIsTurnedOn(LOCATION_CODE_SHARE_PRAYER))
            {
                // The tag lookup stops repeated taps from stacking a second sheet.
                if (getChildFragmentManager().findFragmentByTag("SharePrayerFragment") == null) {
                    openSharePrayerBottomSheet();
                }
            }
        });
    }

    @Override
    protected void initToolbar() {
        setToolbar(toolbar, null, false, -1, false);
    }

    /**
     * Checks permission again. If location is switched off, only the settings dialog appears and
     * no client is started; a return from settings comes back through onActivityResult with
     * requestCode.
     */
    private void startGettingLocation(int requestCode) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            if (checkIfLocationIsTurnedOn(requestCode)) {
                initializeGoogleApiClient();
                requestLocationUpdate();
            }
        } else
            locationError();
    }

    /**
     * Both child fragments reload their prayer times; this relies on them having been created in
     * onActivityCreated.
     */
    private void UpdateFragments() {
		fragmentToday.startLoadPrayTimes();
		fragmentPrayTimes.startLoadPrayTimes();
	}

	/**
	 * The client is built once and reused, and connect is called only when it is not already
	 * connected; the outcome arrives in onConnected or onConnectionFailed.
	 */
	private void initializeGoogleApiClient() {
		if (mGoogleApiClient == null) {
			mGoogleApiClient = new GoogleApiClient.Builder(context)
					.addConnectionCallbacks(this)
					.addOnConnectionFailedListener(this)
					.addApi(LocationServices.API).build();
		}
		if (!mGoogleApiClient.isConnected()) {
			mGoogleApiClient.connect();
		}
	}

	/**
	 * The request is built once, with the application's intervals and high accuracy. Permission is
	 * checked again before subscribing, and any exception is reported to analytics instead of
	 * being thrown.
	 */
	private void requestLocationUpdate() {

		if (mLocationRequest == null) {
			mLocationRequest = new LocationRequest();
			mLocationRequest
					.setInterval(MBCRamadanApplication.getInstance().UPDATE_INTERVAL_IN_MILLISECONDS);
			mLocationRequest
					.setFastestInterval(MBCRamadanApplication.getInstance().FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);
			mLocationRequest
					.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
		}
		if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
				== PackageManager.PERMISSION_GRANTED) {
			try {
				LocationServices.FusedLocationApi
						.requestLocationUpdates(mGoogleApiClient,
								mLocationRequest, this);
			} catch (Exception ex) {
				ex.getMessage();
				MBCRamadanApplication.getInstance().sendErrorToAnalytics("requestLocationUpdate","ActivityHome");
			}
		}
	}

	@Override
	public void onLocationChanged(Location location) {
		// One fix is enough: it is stored, the fragments reload, and updates are removed at once,
		// so each request works as a single shot.
		MBCRamadanApplication.getInstance().setCurrentLocation(location);

		UpdateFragments();
		LocationServices.FusedLocationApi.removeLocationUpdates(
				mGoogleApiClient, this);

		// The null check guards only the save to preferences.
		if (location != null) {
            saveLocationInSharedPref(location);
        }

	}

	@Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
	    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // If request is cancelled, the result arrays are empty.
        if (grantResults.length > 0
				&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			// A denied or cancelled request skips this switch entirely and nothing visible
			// happens.
			switch (requestCode) {
				case MY_PERMISSIONS_REQUEST_LOCATION:
					try {
						startGettingLocation(LOCATION_CODE_REQUEST_LOCATION_UPDATE);
					} catch (Exception ex) {
						ex.getMessage();
						MBCRamadanApplication.getInstance().sendErrorToAnalytics("onRequestPermissionsResult","ActivityHome");
					}
                    break;
                case MY_PERMISSIONS_REQUEST_SHARE_PRAYER:
                    try {
                        startGettingLocation(LOCATION_CODE_SHARE_PRAYER);
					} catch (Exception ex) {
						ex.getMessage();
						MBCRamadanApplication.getInstance().sendErrorToAnalytics("onRequestPermissionsResult", "ActivityHome");
					}
                    // The sheet opens as soon as location is enabled, without waiting for the fix
                    // that was just requested.
                    if (MBCRamadanApplication.getInstance().checkIfLocationIsEnabled(context)) {
                        openSharePrayerBottomSheet();
                    }
                    break;
				default:
					// Reached only for a granted result with an unknown request code.
					locationError();
					break;
			}

		}
	}

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
	public void onConnectionFailed(ConnectionResult result) {
		// A failed connection makes the prayer-times fragment show its location error.
		fragmentPrayTimes.errorInGetLocation();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		if (ContextCompat.checkSelfPermission(context,
				Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
			// The cached last location is tried first. When it is null, fresh updates are
			// requested and the error state is shown until onLocationChanged reloads the
			// fragments.
			mCurrentLocation = LocationServices.FusedLocationApi
					.getLastLocation(mGoogleApiClient);
			if (mCurrentLocation != null) {
				MBCRamadanApplication.getInstance().setCurrentLocation(mCurrentLocation);
                saveLocationInSharedPref(mCurrentLocation);
				UpdateFragments();
			} else {
				requestLocationUpdate();
				locationError();
			}
		}

        // Runs on every connection, but the first-run flag in initAzanNotification makes the setup
        // happen once.
        initAzanNotification();
	}

	/**
	 * Puts the today fragment into its no-location state and shows the location box in the
	 * prayer-times fragment.
	 */
	public void locationError() {
		fragmentToday.removeFramesforGreterThanLolipop();
		fragmentToday.noLocationDetected();
		showBox();
    }

    private void showBox() {
        fragmentPrayTimes.showLocationBox();
    }

    @Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onStop() {
		try {

			// Updates are removed and the client is disconnected so no callbacks arrive after
			// stop; the client object is kept, so initializeGoogleApiClient reconnects it later.
			if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
				LocationServices.FusedLocationApi.removeLocationUpdates(
						mGoogleApiClient, this);
				mGoogleApiClient.disconnect();
			}
		} catch (Exception ex) {
			Log.e("onStop exception", ex.getMessage());
			MBCRamadanApplication.getInstance().sendErrorToAnalytics("onStop","ActivityHome");
		}
		super.onStop();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

    @Override
	public void onResume() {
    super.onResume();
    onResumeCalled();
    }

    /**
     * Branches in three ways: a location already held by the application singleton just reloads
     * the fragments; otherwise, with permission, it connects and requests a location; otherwise it
     * shows the error state. It is also used after returning from settings.
     */
    private void onResumeCalled() {
        if (MBCRamadanApplication.getInstance().getCurrentLocation() != null) {
            UpdateFragments();
        } else if (ContextCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            initializeGoogleApiClient();
            requestLocationUpdate();
        } else {
            locationError();
        }
        if (newsLoadedChecking!=null)
        newsLoadedChecking.onFragmentHomeResumed();
    }

    /**
     * The presenter reports back through onItemsLoaded or onLoadingItemsError.
     */
    private void getNewsFromFirebase()
    {
        presenterAdvicesBox=new PresenterAdvicesBox(context,this);
        presenterAdvicesBox.loadAdvices();
    }
    private void getNewsFromBackendless()
    {
        if (mNews ==null)
            mNews = new News();

        // Any pending request is cancelled so that only the latest response updates the bar.
        if (mBackendlessRequest!=null) {
            mBackendlessRequest.cancel();
        }
        if (!isloadedBefore) {
            mBackendlessRequest = ServiceConnector.getNews(context,APPLICATION_ID, API_KEY, APP_VERSION, onBackENdlessSuccess, onBackEndlessError);
        }else
        {
            displayNewBar(getNewString());
        }
    }
    Response.ErrorListener onBackEndlessError=new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            // A network failure falls back to the title saved in preferences.
            displayNewBar(getNewString());
        }
    };
    Response.Listener<String>onBackENdlessSuccess=new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            updateNewsBar(response);
        }
    };
    /**
     * Compares the parsed objectId with the held one. For example, if the held id is "a", a
     * response with "a" shows the saved title, while "b" replaces the news, marks it loaded, saves
     * its title and shows it. A held null id always counts as new.
     */
    private void updateNewsBar(String response) {
        News news = ServiceParser.GetNewsFromJson(response);
        if (news != null) {
            if (mNews.objectId != null && news.objectId.equalsIgnoreCase(mNews.objectId)) {
                displayNewBar(getNewString());
            } else {
                isloadedBefore=true;
                newsLoadedChecking.setIsLoaded(isloadedBefore);
                mNews = news;
                putStringInPrefenecs(news.getNewsTitle());
                displayNewBar(mNews.getNewsTitle());
            }
        } else {
            displayNewBar(getNewString());
        }
    }

    private void displayNewBar(String news) {
        // An empty or null text leaves the bar as it was, so a stored value of "" shows nothing.
        if (TextUtils.isEmpty(news))
            return;
        // Kept so that the click listener can pass this exact text to the details screen.
        newText = news;
        txtNews.setText(news);
        txtNews.setOnClickListener(newsTextOnclickListener);
        lnrNewsContainer.setVisibility(View.VISIBLE);
        btnCloseNews.setOnClickListener(closeNewsListener);
        if (frmNews!=null) {
           frmNews.setOnClickListener(newsTextOnclickListener);
        }
    }

    private void putStringInPrefenecs(String news) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(NEW_KEY,news);
        editor.apply();

    }
    public String getNewString() {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(NEW_KEY , "");
    }

    /**
     * Hides the bar and opens the details screen with the shown text under "News_details".
     */
    View.OnClickListener newsTextOnclickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (lnrNewsContainer != null) {
                lnrNewsContainer.setVisibility(View.GONE);
            }

            Bundle bundle = new Bundle();
            bundle.putString("News_details", newText);
            navigate(R.id.action_open_fragmentNewsDetails, bundle);
        }
    };
    View.OnClickListener closeNewsListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (lnrNewsContainer != null) {
                lnrNewsContainer.setVisibility(View.GONE);
            }

        }
    };

	/**
	 * Returns the current setting at once. The dialog does not block; its Settings button starts
	 * the settings screen with requestCode, so onActivityResult runs again on return. Close only
	 * dismisses the dialog.
	 */
	private boolean checkIfLocationIsTurnedOn(final int requestCode) {
		boolean fromSetting = MBCRamadanApplication.getInstance().checkIfLocationIsEnabled(context);
		if (!fromSetting)
		new AlertDialog.Builder(context)
				.setTitle(R.string.location_services_are_off)
				.setMessage(R.string.dialog_location_off_msg_amsakia)
				.setPositiveButton(
						R.string.settings_btn,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Intent myIntent = new Intent(
										Settings.ACTION_LOCATION_SOURCE_SETTINGS);
								startActivityForResult(myIntent, requestCode);
							}
						}).setNegativeButton(R.string.close, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {

					}
				}).show();
		return fromSetting;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode is not checked; each return re-runs onResumeCalled to read the current
		// location state.
		switch (requestCode) {
			case LOCATION_CODE_REQUEST_LOCATION_UPDATE:
				onResumeCalled();
				break;
			case LOCATION_CODE_SHARE_PRAYER:
				onResumeCalled();
				// The share sheet opens after returning, whether or not location was turned on.
				openSharePrayerBottomSheet();
				break;
			default:
				break;
		}
	}

	/**
	 * Sends a screen view named "Image~Home" and then an Action/Share event; builder and
	 * hitBuilder are the same object, because the setters return the builder.
	 */
	void getAnalyticsTracker() {
        String ALL_TODAY="Home";
        Log.i("analytics", "Setting screen name: " + ALL_TODAY);
		Tracker mTracker = MBCRamadanApplication.getInstance().getDefaultTracker();
        mTracker.setScreenName("Image~" + ALL_TODAY);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        // [START Event builder]
        HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();
        HitBuilders.EventBuilder hitBuilder = builder
                .setCategory("Action")
                .setAction("Share");
        builder.build();
        mTracker.send(hitBuilder.build());

    }

    @Override
    public void showProgress(boolean pullToRefresh) {

    }

    @Override
    public void showPagingProgress(boolean show) {

    }

    /**
     * The first advice's description fills the news bar; an empty list hides the bar.
     */
    @Override
    public void onItemsLoaded() {
        if (presenterAdvicesBox.getAdvices().size()>0)
        {
            displayNewBar(presenterAdvicesBox.getAdvices().get(0).getDescription());
        }else
        {
            lnrNewsContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadingItemsError(String error) {
        lnrNewsContainer.setVisibility(View.GONE);
    }

    /**
     * Stores latitude and longitude as JSON under LAST_KNOWN_LOCATION.
     */
    private void saveLocationInSharedPref(Location location) {
        LocationCoordinates locationCoordinates = new LocationCoordinates(location.getLatitude(), location.getLongitude());
        Gson gson = new Gson();
        String locationCoordinatesJson = gson.toJson(locationCoordinates);
        SharedPrefernceHelper.putString(context, "LAST_KNOWN_LOCATION", locationCoordinatesJson);
    }

    private void initAzanNotification(){
	    // The flag defaults to true, so the first call seeds the prayers and alarms and then
	    // clears it.
	    boolean isAzanScreenFirstRun = SharedPrefernceHelper.getBoolean(context, "IS_AZAN_SCREEN_FIRST_RUN", true);
	    if (isAzanScreenFirstRun) {
            enableDefaultPrayers();
            onAzanNotificationChecked();
            SharedPrefernceHelper.putBoolean(context, "IS_AZAN_SCREEN_FIRST_RUN", false);
        }
    }

	private void enableDefaultPrayers() {
		ArrayList<AzanPrayer> azanPrayers = AzanPrayer.createDefaultAzanPrayerList(context);
		// The default list is saved as a JSON array under AZAN_PRAYER_KEY.
		SharedPrefernceHelper.putString(context, "AZAN_PRAYER_KEY", new Gson().toJson(azanPrayers));
	}

	private void onAzanNotificationChecked() {
		// Schedules the azan alarm and also queues a one-time work request.
		AzanUtils.scheduleAzanAlarm(context);
        AzanUtils.setAzanOneTimeWorkManagerRequest();
	}
}
