/*
 * Validates the save form and starts the upload of a fixed recording file in app storage. Both
 * names must be non-empty, and each failed check pushes a string resource id onto that field's own
 * subject. An invalid form returns an IDLE status without contacting the repository. A valid form
 * shows progress and passes the repository result through a step that folds every code other than
 * SUCCESS and NO_NETWORK into ERROR.
 */
package net.drasato.mbcramadan.recording.saveRecord;

import android.app.Application;
import android.text.TextUtils;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.subjects.PublishSubject;

import javax.inject.Inject;

import net.drasato.mbcramadan.MBCRamadanApplication;
import net.drasato.mbcramadan.R;
import net.drasato.mbcramadan.common.mvvm_base.BaseViewModel;
import net.drasato.mbcramadan.data.models.Status;
import net.drasato.mbcramadan.data.models.StatusCode;
import net.drasato.mbcramadan.data.models.responses.SaveRecordingResponse;

public class ViewModelSaveRecord extends BaseViewModel {

  /**
   * PublishSubjects deliver only to current subscribers, so an error emitted before the fragment
   * subscribes is lost.
   */
  private PublishSubject<Integer> userNameError, recordNameError;

  @Inject RepositorySaveRecord repositorySaveRecord;

  public ViewModelSaveRecord(Application application) {
    super(application);
    injectDependencies();
    userNameError = PublishSubject.create();
    recordNameError = PublishSubject.create();
  }

  @Override public void injectDependencies() {
    ((MBCRamadanApplication) getApplication()).getAppComponent().inject(this);
  }

  boolean isValidUserName(String userName) {
    boolean isValid = true;
    if (TextUtils.isEmpty(userName)) {
      userNameError.onNext(R.string.empty_user_name);
      isValid = false;
    }

    return isValid;
  }

  boolean isValidRecordName(String recordName) {
    boolean isValid = true;
    if (TextUtils.isEmpty(recordName)) {
      recordNameError.onNext(R.string.empty_record_name);
      isValid = false;
    }

    return isValid;
  }

  Observable<Integer> getUserNameError() {
    return userNameError;
  }

  Observable<Integer> getRecordNameError() {
    return recordNameError;
  }

  /**
   * Both checks always run, with no short-circuit, so two empty names emit on both subjects and
   * both fields show their errors at once.
   */
  private boolean isValidFormFields(String userName, String recordName) {
    boolean isValid = true;

    if (!isValidUserName(userName)) {
      isValid = false;
    }

    if (!isValidRecordName(recordName)) {
      isValid = false;
    }
    return isValid;
  }

  Single<Status<SaveRecordingResponse>> saveRecord(
      String userName, String recordName) {
    if (isValidFormFields(userName, recordName)) {
      showProgress(true);
      return repositorySaveRecord.submitRecord(getRecordFilePath(), userName, recordName)
          .map(status -> {
            if (status != null && status.getmStatusCode() != null) {
              if (status.getmStatusCode().equals(StatusCode.SUCCESS)) {
                status.setmStatusCode(StatusCode.SUCCESS);
              } else if (status.getmStatusCode().equals(StatusCode.NO_NETWORK)) {
                status.setmStatusCode(StatusCode.NO_NETWORK);
              } else {
                status.setmStatusCode(StatusCode.ERROR);
              }
            }
            return status;
          })
          .onErrorResumeNext(Single.just(Status.error()));
    } else {
      // IDLE signals a failed validation to the caller, and progress was never shown on this
      // branch.
      return Single.just(Status.idle());
    }
  }

  private String getRecordFilePath() {
    // The path is fixed, so the upload always sends whatever recording was last written to this
    // file in the app's files directory.
    return getApplication().getFilesDir() + "/recording.mp3";
  }
}
