/*
 * Implements IRemoteDataSource over the Retrofit ApiInterface: each method unpacks its request
 * object into call arguments, runs the call synchronously with execute() and wraps the response
 * body in a Status. Any Exception raised during a call is printed and turned into Status.error(),
 * so callers learn of failures only through the return value. Because execute() blocks the calling
 * thread, these methods have to run off the Android main thread.
 */
package net.drasato.mbcramadan.data.remote;

import java.io.IOException;
import java.util.ArrayList;

import javax.inject.Inject;
import javax.inject.Singleton;

import net.drasato.mbcramadan.data.models.DayPrayerTime;
import net.drasato.mbcramadan.data.models.PrayerTimeRequest;
import net.drasato.mbcramadan.data.models.Programs.ShowContent;
import net.drasato.mbcramadan.data.models.Status;
import net.drasato.mbcramadan.data.models.programsData.ProgramRequest;
import net.drasato.mbcramadan.data.models.requests.NearbyMosquesRequest;
import net.drasato.mbcramadan.data.models.responses.NearbyMosquesResponse;
import net.drasato.mbcramadan.data.models.responses.RecordingResponse;
import net.drasato.mbcramadan.data.models.responses.SaveRecordingResponse;
import net.drasato.mbcramadan.retrofit.ApiInterface;

import okhttp3.RequestBody;

import retrofit2.Response;

@Singleton
public class RemoteDataSource implements IRemoteDataSource {

    /**
     * The one injected API client, shared by every call; the class keeps no other state.
     */
    private final ApiInterface apiInterface;

    @Inject
    public RemoteDataSource(ApiInterface apiInterface) {
        this.apiInterface = apiInterface;
    }


    @Override
    public Status<DayPrayerTime> getDayPrayerTimes(PrayerTimeRequest requestModel) {
        try {
            Response<DayPrayerTime> response = apiInterface.getPrayerTimes(requestModel.getLatitude(), requestModel.getLongitude(),
                    requestModel.getGmt(), requestModel.getMonth(), requestModel.getYear(), requestModel.getSchool(), requestModel.getDay())
                    .execute();
            // The body is wrapped without a success check. Retrofit gives a null body for non-2xx
            // replies, so callers can receive a Status that holds null.
            return new Status<>(response.body());
        } catch (Exception e) {
            e.printStackTrace();
            return Status.error();
        }
    }

    @Override
    public Status<NearbyMosquesResponse> getNearbyMosques(NearbyMosquesRequest nearbyMosquesRequest) {
        try {
            Response<NearbyMosquesResponse> response = apiInterface.getNearbyMosques(nearbyMosquesRequest.getClientSecret(),
                    nearbyMosquesRequest.getLatLng(), nearbyMosquesRequest.getVersion(), nearbyMosquesRequest.getClientId(), nearbyMosquesRequest.getCategoryId(),
                    nearbyMosquesRequest.getLimit()).execute();
            // Unlike the prayer-times call, a missing body here becomes Status.error() instead of
            // a Status that holds null.
            if (response != null && response.body() != null) {
                return new Status<>(response.body());
            }
            return Status.error();
        } catch (Exception e) {
            e.printStackTrace();
            return Status.error();
        }
    }

    @Override
    public Status<RecordingResponse> getTlawatList(RequestBody allParams) {
        // A null body returns Status.error() without making a network request.
        if (allParams != null) {
            try {
                Response<RecordingResponse> response = apiInterface.getTlawatList(allParams).execute();
                // As with prayer times, an unsuccessful reply yields a Status around a null body.
                return new Status<>(response.body());
            } catch (Exception e) {
                e.printStackTrace();
                return Status.error();
            }
        }
        return Status.error();
    }

    @Override
    public Status<SaveRecordingResponse> submitTlawaRecord(RequestBody params) throws IOException {

        try {
            Response<SaveRecordingResponse> response = apiInterface.submitTlawaRecord(params).execute();
            // A refused upload (non-2xx, no body) is an error, not a recording pending approval.
            return response.isSuccessful() ? new Status<>(response.body()) : Status.error();
        } catch (Exception e) {
            e.printStackTrace();
            return Status.error();
        }

    }

    @Override
    public Status<ArrayList<ShowContent>> getMbcProgramsList(ProgramRequest programRequest) throws IOException {
        try {
            // Only programDate and channelId are sent, so the date-range, api key and depth fields
            // of ProgramRequest play no part here.
            Response<ArrayList<ShowContent>> response = apiInterface.getMbcProgramsList(programRequest.getProgramDate(),
                    programRequest.getChannelId()).execute();
            return new Status<>(response.body());
        } catch (Exception e) {
            e.printStackTrace();
            return Status.error();
        }
    }


}
