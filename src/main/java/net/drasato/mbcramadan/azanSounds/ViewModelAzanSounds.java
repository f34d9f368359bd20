/*
 * Loads the sound list from RepositoryAzanSounds on a background scheduler and publishes it to the
 * screen through azanSoundsMutableLiveData. It also tracks which entry would be saved. The tracked
 * entry starts as the first checked entry of the loaded list and is replaced by each pick the
 * fragment passes in. On save it is written to shared preferences as the raw resource id that the
 * repository matches on the next load.
 */
package net.drasato.mbcramadan.azanSounds;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import javax.inject.Inject;

import net.drasato.mbcramadan.MBCRamadanApplication;
import net.drasato.mbcramadan.common.mvvm_base.BaseViewModel;
import net.drasato.mbcramadan.data.models.AzanSoundFile;
import net.drasato.mbcramadan.helpers.SharedPrefernceHelper;

public class ViewModelAzanSounds extends BaseViewModel {

    @Inject
    RepositoryAzanSounds repositoryAzanSounds;

    /**
     * Entry written on save; stays null until a load finds a checked entry or a pick is made.
     */
    private AzanSoundFile selectedAzanSoundFile;
    private MutableLiveData<ArrayList<AzanSoundFile>> azanSoundsMutableLiveData = new MutableLiveData<>();

    public ViewModelAzanSounds(Application application) {
        super(application);
        injectDependencies();
    }

    @Override
    public void injectDependencies() {
        ((MBCRamadanApplication) getApplication()).getAppComponent().inject(this);
    }

    public void onActivityCreated() {
        // The subscription is registered with the base class so that it can be disposed with the
        // view model.
        addDisposable(getAzanSounds());
    }

    private Disposable getAzanSounds() {
        // Shows the loader at once, before the subscription starts. doOnSuccess and doOnError turn
        // it off on either outcome.
        showProgress(true);
        return repositoryAzanSounds.getAzanSoundFiles()
                .doOnSubscribe(disposable -> showProgress(true))
                .doOnError(throwable -> showProgress(false))
                .doOnSuccess(azanSounds -> showProgress(false))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onAzanSoundsRetrieved);
    }

    private void onAzanSoundsRetrieved(ArrayList<AzanSoundFile> azanSoundFileArrayList) {

        // The first checked entry wins. With none checked, the previous selection is kept.
        for (AzanSoundFile azanSoundFile : azanSoundFileArrayList) {
            if (azanSoundFile.isChecked()) {
                selectedAzanSoundFile = azanSoundFile;
                break;
            }
        }

        azanSoundsMutableLiveData.setValue(azanSoundFileArrayList);
    }

    MutableLiveData<ArrayList<AzanSoundFile>> getAzanSoundsMutableLiveData() {
        return azanSoundsMutableLiveData;
    }



    void onSaveSelectedAzanSound() {
        // Without a pick (no entry matched the stored id) the stored value is kept. The stored
        // value is a raw resource id, compared against resolved ids on the next load.
        if (selectedAzanSoundFile != null)
            SharedPrefernceHelper.putInt(getApplication().getApplicationContext(), "SELECTED_AZAN_SOUND_ID",selectedAzanSoundFile.getId());
    }

    /**
     * Called for each pick from the list, replacing the entry that save will store.
     */
    void setSelectedAzanSoundFile(AzanSoundFile selectedAzanSoundFile) {
        this.selectedAzanSoundFile = selectedAzanSoundFile;
    }


}
