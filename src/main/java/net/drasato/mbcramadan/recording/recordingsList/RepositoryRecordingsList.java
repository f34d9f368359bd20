/*
 * Fetches one page of recordings from the remote data source by sending a multipart form with
 * fixed credential fields, a page size of 20 and an offset given by the caller. With no connection
 * it returns a no-network status without calling the remote source. An error from the remote call
 * is turned into an error status, so subscribers get a Status instead of an error signal.
 */
package net.drasato.mbcramadan.recording.recordingsList;

import android.content.Context;

import io.reactivex.Single;

import net.drasato.mbcramadan.common.mvvm_base.BaseRepository;
import net.drasato.mbcramadan.data.models.Status;
import net.drasato.mbcramadan.data.models.responses.RecordingResponse;
import net.drasato.mbcramadan.data.remote.IRemoteDataSource;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class RepositoryRecordingsList extends BaseRepository {

  private IRemoteDataSource iRemoteDataSource;
  private Context context;
  private MultipartBody.Builder multiPartBuilder;
  private RequestBody tlawatRequest;

  RepositoryRecordingsList(Context context, IRemoteDataSource iRemoteDataSource) {
    this.context = context;
    this.iRemoteDataSource = iRemoteDataSource;
    initTlawatRequest();
  }

  private void initTlawatRequest() {
    multiPartBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM)
        .addFormDataPart("key", "YOUR_API_KEY")
        .addFormDataPart("secret", "YOUR_API_SECRET")
        .addFormDataPart("limit", "20");
  }

  private RequestBody appendTlawatRequest(String offset) {
    // start from a fresh builder so earlier offsets are not sent again
    initTlawatRequest();
    return multiPartBuilder.addFormDataPart("offset", offset).build();
  }

  /**
   * The offset is sent as a string form field; for example "40" asks for the third page of 20.
   */
  Single<Status<RecordingResponse>> getRecordingList(String offset) {
    if (isConnected(context)) {
      tlawatRequest = appendTlawatRequest(offset);
      return createSingle(() -> iRemoteDataSource.getTlawatList(tlawatRequest))
          .onErrorResumeNext(Single.just(Status.error()));
    } else {
      return createSingle(Status::noNetwork);
    }
  }
}
