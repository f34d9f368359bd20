/*
 * Shows nearby mosques for the device's current location, with separate text for general, network,
 * permission and location-off errors. After the activity is created it gets the view model, sets
 * up the adapter and observes loading and network LiveData. A true network value starts the
 * location permission check, and a grant adds a location lifecycle observer that feeds
 * locationObserver. A location fix asks the view model for mosques, which mosqueSingleObserver
 * receives on the main thread. If the user declines the location setting, a provider-change
 * receiver is registered and restarts the permission check once location is on; a successful load
 * or onDestroy unregisters it.
 */
package net.drasato.mbcramadan.mosques;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import net.drasato.mbcramadan.R;
import net.drasato.mbcramadan.data.models.Location;
import net.drasato.mbcramadan.data.models.Status;
import net.drasato.mbcramadan.data.models.responses.LocationResponse;
import net.drasato.mbcramadan.data.models.responses.NearbyMosquesResponse;
import net.drasato.mbcramadan.helpers.ConstantUtilInterface.AnalyticsPageNames;
import net.drasato.mbcramadan.helpers.UIUtilities;
import net.drasato.mbcramadan.helpers.Utilities;
import net.drasato.mbcramadan.helpers.location.LocationBaseFragment;
import net.drasato.mbcramadan.helpers.location.LocationHelper;
import net.drasato.mbcramadan.helpers.location.LocationLifecycleObserver;
import net.drasato.mbcramadan.helpers.location.LocationPermissionListener;

public class FragmentMosques extends LocationBaseFragment implements LocationPermissionListener, AdapterMosques.AdapterMosqueListener {

    private Toolbar toolbar;

    private RecyclerView rvMosques;
    private AdapterMosques adapterMosques;
    /**
     * Host activity, assigned in onActivityCreated; the observers and callbacks below read
     * resources through it, so it is null before that point.
     */
    private Context context;
    private LinearLayout lnrLocationError;
    private ProgressBar progressBar;
    private TextView txtError;
    private TextView txtErrorLocation;
    private LocationLifecycleObserver locationLifecycleObserver;
    /**
     * Registered only from onLocationSettingDenied and listens for provider changes at the
     * activity level.
     */
    private BroadcastReceiver locationBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction() != null) {
                if (intent.getAction().equals(LocationManager.PROVIDERS_CHANGED_ACTION)) {
                    // A provider change that leaves location off is ignored, so the location-off
                    // panel stays up; a change that turns it on hides both error views, shows the
                    // spinner and runs the permission flow again.
                    if (LocationHelper.isLocationEnabled(context)) {
                        showProgress(true);
                        txtError.setVisibility(View.GONE);
                        lnrLocationError.setVisibility(View.GONE);
                        checkLocationPermissions(context);
                    }
                }
            }
        }
    };
    private ViewModelMosques viewModelMosques;
    /**
     * Receives the result of getNearbyMosques on the main thread; onSubscribe hands each
     * subscription to the base fragment's addDisposable.
     */
    private SingleObserver<Status<NearbyMosquesResponse>> mosqueSingleObserver = new SingleObserver<Status<NearbyMosquesResponse>>() {
        @Override
        public void onSubscribe(Disposable disposable) {
            addDisposable(disposable);
        }

        @Override
        public void onSuccess(Status<NearbyMosquesResponse> mStatus) {
            // Runs before any branch, so the spinner is hidden and the list made visible whatever
            // the outcome.
            showProgress(false);

            if (mStatus != null) {
                // ERROR and NO_NETWORK map to their messages, while SUCCESS shows the list or the
                // noData text; any other code only hides the spinner.
                switch (mStatus.getmStatusCode()) {
                    case ERROR:
                        showError(context.getResources().getString(R.string.errorGeneral));
                        break;
                    case NO_NETWORK:
                        showError(context.getResources().getString(R.string.networkErrorMessage));
                        break;
                    case SUCCESS:
                        if (mStatus.getmData() != null &&
                                mStatus.getmData().getResponse() != null &&
                                mStatus.getmData().getResponse().getMosques() != null &&
                                mStatus.getmData().getResponse().getMosques().size() > 0) {
                            rvMosques.setVisibility(View.VISIBLE);
                            // The list arrives already sorted by the view model with
                            // Mosque.comparator.
                            adapterMosques.addMosques(mStatus.getmData().getResponse().getMosques());
                            adapterMosques.notifyDataSetChanged();
                            // Once mosques are on screen the provider-change receiver is no longer
                            // needed; if it was never registered, unregisterReceivers catches the
                            // resulting exception.
                            unregisterReceivers();
                        } else {
                            showError(context.getResources().getString(R.string.noData));
                        }

                        break;
                }
            } else {
                showError(context.getResources().getString(R.string.errorGeneral));
            }
        }

        @Override
        public void onError(Throwable e) {
            showProgress(false);
            showError(context.getResources().getString(R.string.errorGeneral));
        }
    };
    /**
     * A SUCCESS status with a null location does nothing, so the spinner keeps whatever state it
     * had. LOCATION_SETTING_DISABLED hands off to the base fragment's requestLocationSetting.
     */
    private Observer<LocationResponse> locationObserver = new Observer<LocationResponse>() {
        @Override
        public void onChanged(LocationResponse response) {
            if (response != null) {
                switch (response.getStatus()) {
                    case SUCCESS:
                        if (response.getLocation() != null) {
                            getNearbyMosques(response.getLocation());
                        }
                        break;
                    case ERROR:
                        showError(context.getResources().getString(R.string.errorInGetLocation));
                        break;
                    case LOCATION_SETTING_DISABLED:
                        requestLocationSetting();
                        break;
                }
            }

        }
    };

    public static FragmentMosques newInstance() {
        return new FragmentMosques();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mosques, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initializeViews(view);
        // Marks the navigation view's more item as checked while this screen is shown; findItem
        // returns null when the menu has no such item.
        MenuItem mMoreMenuItem = getNavView(requireActivity()).getMenu().findItem(R.id.moreFragment);
        if (mMoreMenuItem != null)
            mMoreMenuItem.setChecked(true);
    }

    /**
     * Order matters: context must be set before the adapter's LinearLayoutManager and the
     * observers use it, initViewModels must assign viewModelMosques before bindViewModel observes
     * it, and the adapter must exist before any mosque result can arrive.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //Initialization
        context = getActivity();

        injectDependencies();
        setListeners();
        initViewModels(getArguments());
        setUpMosqueAdapter();
        bindViewModel();
        initToolbar();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver may still be registered if no successful load happened, for example after
        // location was declined.
        unregisterReceivers();
    }

    @Override
    public void injectDependencies() {
    }

    @Override
    public void initializeViews(@NonNull View view) {
        rvMosques = view.findViewById(R.id.rvMosques);
        progressBar = view.findViewById(R.id.progress);
        txtError = view.findViewById(R.id.txt_error);
        lnrLocationError = view.findViewById(R.id.location_error_lnr);
        txtErrorLocation = view.findViewById(R.id.txtError);
        toolbar = view.findViewById(R.id.app_toolbar);
    }

    @Override
    public void setListeners() {
    }

    @Override
    public void initViewModels(Bundle savedInstanceState) {
        // The view model is scoped to this fragment; the Bundle argument is not used.
        viewModelMosques = ViewModelProviders.of(this).get(ViewModelMosques.class);
    }

    @Override
    public void bindViewModel() {
        // getNetworkMutableLiveData stores the current connectivity each time it is called, so one
        // connectivity reading is made per binding and it reaches isNetworkEnable when the view
        // lifecycle starts.
        viewModelMosques.getLoadingObserver().observe(getViewLifecycleOwner(), this::showProgress);
        viewModelMosques.getNetworkMutableLiveData().observe(getViewLifecycleOwner(), this::isNetworkEnable);
    }

    @Override
    protected void initToolbar() {
        setToolbar(toolbar,getString(R.string.mosquesTitle), true, -1, true);
    }

    /**
     * Registers on the activity only while the fragment is attached; a detached fragment registers
     * nothing.
     */
    private void registerReceivers() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
        if (getActivity() != null) {
            getActivity().registerReceiver(locationBroadcastReceiver, intentFilter);
        }
    }

    /**
     * Called after every successful load and again in onDestroy, whether or not the receiver is
     * registered; unregisterReceiver throws for an unknown receiver, which is caught and printed
     * here.
     */
    private void unregisterReceivers() {
        try {
            if (getActivity() != null)
                getActivity().unregisterReceiver(locationBroadcastReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMosqueClick(Location location) {
        // Opens the map only when both coordinates are present; a mosque missing either one gets a
        // toast instead.
        if (location.getLat() != null && location.getLng() != null) {
            Utilities.openMapLocation(context, location.getLat(), location.getLng());
        } else {
            UIUtilities.showToast(context, context.getResources().getString(R.string.errorLocation));
        }

    }

    /**
     * Hides the location-off panel but not the list, so the error text can appear alongside an
     * empty list.
     */
    @Override
    public void showError(String msg) {
        lnrLocationError.setVisibility(View.GONE);
        txtError.setVisibility(View.VISIBLE);
        txtError.setText(msg);
    }

    private void showErrorLocation() {
        txtError.setVisibility(View.GONE);
        lnrLocationError.setVisibility(View.VISIBLE);
        txtErrorLocation.setText(R.string.location_is_off_mosques);
    }

    private void setUpMosqueAdapter() {
        adapterMosques = new AdapterMosques(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        rvMosques.setLayoutManager(linearLayoutManager);
        rvMosques.setAdapter(adapterMosques);
    }

    @Override
    public void showProgress(boolean isVisible) {
        // The spinner and the list are shown inversely: true shows the spinner and hides the list,
        // false does the opposite.
        progressBar.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        rvMosques.setVisibility(isVisible ? View.GONE : View.VISIBLE);
    }

    /**
     * With a connection, starts the permission check and loads the ad for this page; without one,
     * it only shows the network message.
     */
    private void isNetworkEnable(boolean isEnable) {
        if (isEnable) {
            checkLocationPermissions(context);
            loadAd(R.id.mosqueAdsView, AnalyticsPageNames.PAGE_NEARBY_MOSQUES);
        } else
            showError(context.getResources().getString(R.string.networkErrorMessage));
    }

    private void getNearbyMosques(android.location.Location location) {
        // getMosques runs at once on the calling thread (saving the location, raising the loading
        // flag, setting coordinates); only the returned Single's work runs on the io scheduler.
        viewModelMosques.getMosques(location)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mosqueSingleObserver);
    }

    @Override
    public void onOpenLocationSetting() {
        showGpsAlertDialog(context.getResources().getString(R.string.location_is_off_mosques_dialog_msg));
    }

    @Override
    public void onLocationPermissionGranted() {
        // Each grant builds a new observer bound to this fragment's lifecycle and
        // locationObserver, and the field keeps the latest one so onLocationSettingDenied can
        // remove it.
        locationLifecycleObserver = new LocationLifecycleObserver(context, this.getLifecycle(), this, locationObserver);
        getLifecycle().addObserver(locationLifecycleObserver);
    }

    @Override
    public void onLocationPermissionDenied() {
        showError(context.getResources().getString(R.string.denied_permission));
    }

    @Override
    public void onLocationSettingDenied() {
        // Removing the observer stops location updates until the receiver sees location switched
        // on and the permission flow runs again.
        getLifecycle().removeObserver(locationLifecycleObserver);
        showErrorLocation();
        registerReceivers();
    }
}
