/*
 * Holds the recording screen's state that outlives the fragment's view. That state is a
 * saving-dialog flag that starts false, a network-status LiveData, and the recording's fixed path
 * in the app's internal files directory. Injection runs inside the constructor, so baseRepository
 * is set before any getter can use it.
 */
package net.drasato.mbcramadan.recording.recordingVoice;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import java.io.File;

import javax.inject.Inject;

import net.drasato.mbcramadan.MBCRamadanApplication;
import net.drasato.mbcramadan.common.mvvm_base.BaseRepository;
import net.drasato.mbcramadan.common.mvvm_base.BaseViewModel;

public class ViewModelRecording extends BaseViewModel {

    @Inject
    BaseRepository baseRepository;
    private MutableLiveData<Boolean> mNetworkMutableLiveData;
    private MutableLiveData<Boolean> saveDialogStatus;

    public ViewModelRecording(Application application) {
        super(application);

        mNetworkMutableLiveData = new MutableLiveData<>();
        saveDialogStatus = new MutableLiveData<>();
        saveDialogStatus.setValue(false);
        injectDependencies();
    }

    @Override
    public void injectDependencies() {
        ((MBCRamadanApplication) getApplication()).getAppComponent().inject(this);
    }

    MutableLiveData<Boolean> getNetworkMutableLiveData() {
        // Each call refreshes the value from the repository's current connectivity check before
        // returning the LiveData.
        mNetworkMutableLiveData.setValue(baseRepository.isConnected(getApplication()));
        return mNetworkMutableLiveData;
    }

    String getRecordFilePath() {
        // The path is the same on every call, so each new recording replaces the previous file.
        return getApplication().getFilesDir() + "/recording.mp3";
    }

    boolean deleteRecordFile() {
        File file = new File(getRecordFilePath());
        // Returns false both when the file does not exist and when deletion fails.
        return file.exists() && file.delete();
    }

    public void shouldShowSavingDialog(boolean status) {
        saveDialogStatus.setValue(status);
    }

    public MutableLiveData<Boolean> getShouldShowSavingDialog() {
        return saveDialogStatus;
    }

}
