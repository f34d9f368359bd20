/*
 * Keeps a paged, in-memory list of recordings for the list screen and hands results back as Single
 * streams. Each fetch asks the repository for the page at the current offset on the IO scheduler
 * and appends any non-empty page to the cached list. The caller moves the offset with
 * increaseOffset, in steps of 20 that match the page size sent, and starts over with resetOffset
 * and resetRecordingList. A first load is served from a non-empty cache without touching the
 * network.
 */
package net.drasato.mbcramadan.recording.recordingsList;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import javax.inject.Inject;

import net.drasato.mbcramadan.MBCRamadanApplication;
import net.drasato.mbcramadan.common.mvvm_base.BaseViewModel;
import net.drasato.mbcramadan.data.models.Recording;
import net.drasato.mbcramadan.data.models.Status;
import net.drasato.mbcramadan.data.models.responses.RecordingResponse;

@dagger.Module
public class ViewModelRecordingsList extends BaseViewModel {

  /**
   * Set by the application's injection component while the constructor runs, so it is in place
   * before any fetch.
   */
  @Inject RepositoryRecordingsList repositoryTlawat;
  private int offset = 0;
  private MutableLiveData<Boolean> mNetworkMutableLiveData = new MutableLiveData<>();
  private MutableLiveData<Boolean> mLoadingPagingMutableLiveData = new MutableLiveData<>();

  private ArrayList<Recording> recordingList = new ArrayList<>();

  public ViewModelRecordingsList(Application application) {
    super(application);
    injectDependencies();
  }

  @Override public void injectDependencies() {
    ((MBCRamadanApplication) getApplication()).getAppComponent().inject(this);
  }

  private Single<Status<RecordingResponse>> getRecordingsListResponse() {
    return repositoryTlawat.getRecordingList( String.valueOf(offset))
        .subscribeOn(Schedulers.io())
        .map(status -> {
          // An empty or missing page leaves the cache unchanged, and the status is passed on
          // either way.
          if (status.getmData() != null && status.getmData().getTlawatList() != null && status.getmData().getTlawatList().size() >0)
            recordingList.addAll(status.getmData().getTlawatList());
          return status;
        })
        .onErrorResumeNext(Single.just(Status.error()));
  }

  Single<Status<RecordingResponse>> getMoreRecordings() {
    showPagingProgress();
    return getRecordingsListResponse();
  }

  Single<Status<RecordingResponse>> getRecordings() {
    showProgress(true);
    // Returning the cache keeps pages that are already loaded when the screen is rebuilt, and the
    // offset is left alone so the next getMoreRecordings carries on from it.
    if (recordingList !=null && recordingList.size() > 0){
      RecordingResponse recordingResponse = new RecordingResponse();
      recordingResponse.setData(recordingList);
      return Single.just(Status.success(recordingResponse));
    }    else {
      return getRecordingsListResponse();
    }
  }

  void resetOffset() {
    offset =0;
  }

  void increaseOffset() {
    offset +=  20;
  }

  MutableLiveData<Boolean> getNetworkMutableLiveData() {
    mNetworkMutableLiveData.setValue(repositoryTlawat.isConnected(getApplication()));
    return mNetworkMutableLiveData;
  }

  MutableLiveData<Boolean> getLoadingPagingObserver() {
    return mLoadingPagingMutableLiveData;
  }

  private void showPagingProgress() {
    mLoadingPagingMutableLiveData.postValue(true);
  }

  void resetRecordingList() {
    recordingList.clear();
  }
}
