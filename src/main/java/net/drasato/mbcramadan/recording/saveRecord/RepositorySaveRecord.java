/*
 * Uploads a recorded audio file, together with a user name and a recording name, to the remote
 * data source as one multipart form. submitRecord checks connectivity first, then checks that the
 * file exists, and only then builds the request inside the supplier passed to createSingle. No
 * connection gives a no-network status and a missing file gives an error status. A failing upload
 * is also turned into an error status, so callers always receive a Status.
 */
package net.drasato.mbcramadan.recording.saveRecord;

import android.content.Context;

import io.reactivex.Single;

import java.io.File;

import net.drasato.mbcramadan.common.mvvm_base.BaseRepository;
import net.drasato.mbcramadan.data.models.Status;
import net.drasato.mbcramadan.data.models.responses.SaveRecordingResponse;
import net.drasato.mbcramadan.data.remote.IRemoteDataSource;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class RepositorySaveRecord extends BaseRepository {

  private IRemoteDataSource iRemoteDataSource;
  private Context context;

  RepositorySaveRecord(Context context, IRemoteDataSource iRemoteDataSource) {
    this.context = context;
    this.iRemoteDataSource = iRemoteDataSource;
  }

  private RequestBody buildRecordRequest(File file, String userName,
      String recordingName) {

    RequestBody requestFile =
        RequestBody.create(MediaType.parse("multipart/form-data"), file);

    // The file part carries the file's own name, for example recording.mp3 for the path the save
    // view model passes, next to the fixed key, secret and description fields.
    MultipartBody.Part body =
        MultipartBody.Part.createFormData("file", file.getName(), requestFile);

    return new MultipartBody.Builder().setType(MultipartBody.FORM)
        .addFormDataPart("key", "YOUR_API_KEY")
        .addFormDataPart("secret", "YOUR_API_SECRET")
        .addFormDataPart("description", "تلاوة")
        .addFormDataPart("username", userName)
        .addFormDataPart("recordingname", recordingName)
        .addPart(body).build();
  }

  Single<Status<SaveRecordingResponse>> submitRecord(String recordFilePath, String userName,
      String recordingName) {

    if (isConnected(context)) {
      File file = new File(recordFilePath);
      if (file.exists()) {
        return createSingle(() -> iRemoteDataSource.submitTlawaRecord(buildRecordRequest(file, userName, recordingName)))
            .onErrorResumeNext(Single.just(Status.error()));
      } else {
        return createSingle(Status::error);
      }
    } else {
      return createSingle(Status::noNetwork);
    }
  }
}
