/*
 * Holds one reusable nearby-mosques request and exposes fetching and connectivity state to the
 * mosque fragment. Construction injects the repository through the application component, then
 * fills the fixed request fields. Each getMosques call saves the location to shared preferences,
 * raises the loading flag, writes the coordinates into the shared request and returns the
 * repository's Single. That Single is mapped so a successful, non-empty list is sorted, and any
 * error becomes an error status.
 */
package net.drasato.mbcramadan.mosques;

import android.app.Application;
import android.location.Location;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import javax.inject.Inject;

import net.drasato.mbcramadan.MBCRamadanApplication;
import net.drasato.mbcramadan.common.mvvm_base.BaseViewModel;
import net.drasato.mbcramadan.data.models.Mosque;
import net.drasato.mbcramadan.data.models.Status;
import net.drasato.mbcramadan.data.models.StatusCode;
import net.drasato.mbcramadan.data.models.requests.NearbyMosquesRequest;
import net.drasato.mbcramadan.data.models.responses.NearbyMosquesResponse;
import net.drasato.mbcramadan.helpers.location.LocationHelper;

public class ViewModelMosques extends BaseViewModel {

    private MutableLiveData<Boolean> mNetworkMutableLiveData = new MutableLiveData<>();
    @Inject
    RepositoryMosques repositoryMosques;
    /**
     * A single instance is mutated by every getMosques call; only its latLng changes between
     * calls.
     */
    private NearbyMosquesRequest mosquesRequest;

    public ViewModelMosques(@NonNull Application application) {
        super(application);
        // Injection must come first, because repositoryMosques stays null until the component
        // fills it.
        injectDependencies();
        initNearbyMosquesRequest();
    }

    private void initNearbyMosquesRequest() {
        mosquesRequest = new NearbyMosquesRequest();
        mosquesRequest.setLimit(50);
        mosquesRequest.setClientSecret("YOUR_CLIENT_SECRET");
        mosquesRequest.setCategoryId("4bf58dd8d48988d138941735");
        mosquesRequest.setVersion("20140723");
        mosquesRequest.setClientId("YOUR_CLIENT_ID");
    }

    @Override
    public void injectDependencies() {
        ((MBCRamadanApplication) getApplication()).getAppComponent().inject(this);
    }

    Single<Status<NearbyMosquesResponse>> getMosques(Location location) {

        LocationHelper.saveLocationInSharedPref(location, getApplication());
        showProgress(true);
        setMosqueLocation(location);

        return repositoryMosques.getMosquesList(mosquesRequest)
                .map(nearbyMosquesResponseStatus -> {

                    // If the status code itself is null, equals throws here and the error handler
                    // below turns that into an error status.
                    if (nearbyMosquesResponseStatus.getmStatusCode().equals(StatusCode.SUCCESS) &&
                            nearbyMosquesResponseStatus.getmData() != null &&
                            nearbyMosquesResponseStatus.getmData().getResponse() != null &&
                            nearbyMosquesResponseStatus.getmData().getResponse().getMosques() != null &&
                            nearbyMosquesResponseStatus.getmData().getResponse().getMosques().size() > 0) {
                        // Sorts in place, so the fragment receives the same list object already
                        // ordered.
                        sortMosquesListAscending(nearbyMosquesResponseStatus.getmData().getResponse().getMosques());
                    }

                    return nearbyMosquesResponseStatus;
                })
                .onErrorResumeNext(Single.just(Status.error()));
    }

    private void setMosqueLocation(Location location) {
        // Coordinates are joined with a comma, for example latitude 21.42 and longitude 39.82
        // become "21.42,39.82"; Locale.ENGLISH keeps the digits in ASCII.
        mosquesRequest.setLatLng(String.format(Locale.ENGLISH,"%s,%s",
                String.valueOf(location.getLatitude()),
                String.valueOf(location.getLongitude())));
    }

    private void sortMosquesListAscending(ArrayList<Mosque> mosques) {
        Collections.sort(mosques, Mosque.comparator);
    }

    MutableLiveData<Boolean> getNetworkMutableLiveData() {
        // setValue must be called on the main thread, and each call overwrites the value with
        // connectivity as it is at that moment.
        mNetworkMutableLiveData.setValue(repositoryMosques.isConnected(getApplication()));
        return this.mNetworkMutableLiveData;
    }

}
