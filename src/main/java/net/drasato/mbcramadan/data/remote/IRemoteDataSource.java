/*
 * Contract for the app's network calls: prayer times, nearby mosques, the recitation list and
 * upload, and the programme schedule. Each method returns its payload wrapped in a Status.
 * RemoteDataSource catches failures and returns Status.error() instead of throwing, although the
 * signatures still declare IOException.
 */
package net.drasato.mbcramadan.data.remote;

import java.io.IOException;
import java.util.ArrayList;

import net.drasato.mbcramadan.data.models.DayPrayerTime;
import net.drasato.mbcramadan.data.models.PrayerTimeRequest;
import net.drasato.mbcramadan.data.models.Programs.ShowContent;
import net.drasato.mbcramadan.data.models.Status;
import net.drasato.mbcramadan.data.models.programsData.ProgramRequest;
import net.drasato.mbcramadan.data.models.requests.NearbyMosquesRequest;
import net.drasato.mbcramadan.data.models.responses.NearbyMosquesResponse;
import net.drasato.mbcramadan.data.models.responses.RecordingResponse;
import net.drasato.mbcramadan.data.models.responses.SaveRecordingResponse;

import okhttp3.RequestBody;

public interface IRemoteDataSource {

    Status<DayPrayerTime> getDayPrayerTimes(PrayerTimeRequest requestModel) throws IOException;

    Status<NearbyMosquesResponse> getNearbyMosques(NearbyMosquesRequest nearbyMosquesRequest) throws IOException;

    /**
     * The request body is sent to the API as given, so the caller builds all of its parameters.
     */
    Status<RecordingResponse> getTlawatList(RequestBody allParams) throws IOException;

    Status<SaveRecordingResponse> submitTlawaRecord(RequestBody params) throws IOException;

    Status<ArrayList<ShowContent>> getMbcProgramsList(ProgramRequest  programRequest) throws IOException;
}
