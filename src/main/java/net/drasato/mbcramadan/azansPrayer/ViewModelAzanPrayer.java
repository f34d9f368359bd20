/*
 * Loads the enabled-prayer list off the main thread and exposes it as LiveData for the screen. On
 * save, it writes that same list back and reschedules the azan work. The repository is
 * field-injected from the constructor, so it exists before any other method runs. Progress is
 * reported through the base class showProgress around the load.
 */
package net.drasato.mbcramadan.azansPrayer;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import javax.inject.Inject;

import net.drasato.mbcramadan.MBCRamadanApplication;
import net.drasato.mbcramadan.common.mvvm_base.BaseViewModel;
import net.drasato.mbcramadan.data.models.AzanPrayer;
import net.drasato.mbcramadan.workers.AzanWorkManager;

public class ViewModelAzanPrayer extends BaseViewModel {

    @Inject
    RepositoryAzanPrayer repositoryAzanPrayer;
    private MutableLiveData<ArrayList<AzanPrayer>> azanPrayerMutableLiveData = new MutableLiveData<>();

    public ViewModelAzanPrayer(@NonNull Application application) {
        super(application);
        // Has to run here, since onActivityCreated and the save path both dereference
        // repositoryAzanPrayer.
        injectDependencies();
    }

    @Override
    public void injectDependencies() {
        ((MBCRamadanApplication) getApplication()).getAppComponent().inject(this);
    }

    void onActivityCreated() {
        addDisposable(getEnabledPrayers());
    }

    /**
     * Progress is shown at once and again on subscribe, then cleared on either success or error.
     * The error handler is empty, so a failed read only hides the spinner and the LiveData keeps
     * its previous value, which is null on a first load.
     */
    private Disposable getEnabledPrayers() {
        showProgress(true);

        return repositoryAzanPrayer.getAzanEnabledPrayers()
                .doOnSubscribe(disposable -> showProgress(true))
                .doOnError(throwable -> showProgress(false))
                .doOnSuccess(azanPrayers -> showProgress(false))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onEnabledPrayersRetrieved, throwable -> { });
    }

    private void onEnabledPrayersRetrieved(ArrayList<AzanPrayer> azanPrayers) {
        // setValue must be called on the main thread, which the observeOn above guarantees.
        azanPrayerMutableLiveData.setValue(azanPrayers);
    }

    MutableLiveData<ArrayList<AzanPrayer>> getAzanPrayerMutableLiveData() {
        return azanPrayerMutableLiveData;
    }

    void onAzanPrayerSaveClick() {
        // Only a non-null, non-empty list is stored. Otherwise the click does nothing, including
        // no rescheduling of the worker.
        if (azanPrayerMutableLiveData != null && azanPrayerMutableLiveData.getValue() != null && azanPrayerMutableLiveData.getValue().size() > 0) {
            repositoryAzanPrayer.setEnabledAzanPrayers(azanPrayerMutableLiveData.getValue());

            // reschedule the azan worker with the saved prayers
            setAzanOneTimeWorkManagerRequest();
        }
    }

    private void setAzanOneTimeWorkManagerRequest() {
        // replace any pending azan work with a new one-time request
        OneTimeWorkRequest azanWorkRequest = new OneTimeWorkRequest.Builder(AzanWorkManager.class)
                .addTag("AZAN_WORKER_TAG")
                .build();
        // REPLACE cancels any pending or running work under this unique name before enqueueing, so
        // repeated saves leave a single azan request.
        WorkManager.getInstance().enqueueUniqueWork("AZAN_ONE_TIME_WORKER_UNIQUE_NAME", ExistingWorkPolicy.REPLACE, azanWorkRequest);
    }
}
