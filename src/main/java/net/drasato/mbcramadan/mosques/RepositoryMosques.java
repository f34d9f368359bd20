/*
 * Turns a nearby-mosques request into a Single of Status, choosing the outcome from connectivity
 * and the request before any remote call.
 */
package net.drasato.mbcramadan.mosques;

import android.content.Context;

import io.reactivex.Single;

import net.drasato.mbcramadan.common.mvvm_base.BaseRepository;
import net.drasato.mbcramadan.data.models.Status;
import net.drasato.mbcramadan.data.models.requests.NearbyMosquesRequest;
import net.drasato.mbcramadan.data.models.responses.NearbyMosquesResponse;
import net.drasato.mbcramadan.data.remote.IRemoteDataSource;

public class RepositoryMosques extends BaseRepository {

    private Context context;
    private IRemoteDataSource iRemoteDataSource;

    RepositoryMosques(Context context, IRemoteDataSource iRemoteDataSource) {
        this.context = context;
        this.iRemoteDataSource = iRemoteDataSource;
    }

    Single<Status<NearbyMosquesResponse>> getMosquesList(NearbyMosquesRequest mosquesRequest) {
        // Connectivity is read when getMosquesList is called, not when the Single is subscribed;
        // offline yields a noNetwork status without touching the data source.
        if (isConnected(context)) {
            if (null != mosquesRequest) {
                // Any error from the remote call is turned into Status.error(), so subscribers see
                // a failure as a status value, not through onError; a null request also yields an
                // error status.
                return createSingle(() -> iRemoteDataSource.getNearbyMosques(mosquesRequest))
                        .onErrorResumeNext(Single.just(Status.error()));

            } else
                return createSingle(Status::error);

        } else
            return createSingle(Status::noNetwork);

    }
}
