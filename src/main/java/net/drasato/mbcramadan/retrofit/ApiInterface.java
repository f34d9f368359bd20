/*
 * Retrofit service interface declaring the app's HTTP calls. Every method carries an absolute URL,
 * so the Retrofit base URL plays no part in building these requests. Each method returns an
 * unexecuted Call that the caller must enqueue or execute. The GET methods send each argument as a
 * named query parameter.
 */
package net.drasato.mbcramadan.retrofit;

import java.util.ArrayList;

import net.drasato.mbcramadan.data.models.DayPrayerTime;
import net.drasato.mbcramadan.data.models.Programs.ShowContent;
import net.drasato.mbcramadan.data.models.responses.NearbyMosquesResponse;
import net.drasato.mbcramadan.data.models.responses.RecordingResponse;
import net.drasato.mbcramadan.data.models.responses.SaveRecordingResponse;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiInterface {
        /**
         * All seven parameters are strings, so callers format the coordinates, offset and date
         * parts themselves. A null argument drops that query parameter from the request.
         */
        @GET("https://praytime.info/getprayertimes.php")
       Call<DayPrayerTime> getPrayerTimes(
                                    @Query("lat") String lat,
                                    @Query("lon") String lon,
                                    @Query("gmt") String gmt,
                                    @Query("m") String month,
                                    @Query("y") String year,
                                    @Query("school") String school,
                                    @Query("d") String day);

        /**
         * The client credentials, the latitude-longitude pair, the API version and the category
         * all travel as query parameters. limit is an int and is sent as its decimal text.
         */
        @GET("https://api.foursquare.com/v2/venues/search?")
       Call<NearbyMosquesResponse> getNearbyMosques(@Query("client_secret") String clientSecret,
                                                     @Query("ll") String latLng,
                                                     @Query("v") String version,
                                                     @Query("client_id") String clientId,
                                                     @Query("categoryId") String categoryId,
                                                     @Query("limit") int limit);
        /**
         * The response is parsed straight into an ArrayList of ShowContent. channelID is sent as
         * an int query parameter, and programsDate is sent exactly as the caller formatted it.
         */
        @GET("http://programs.example:8030/programs_api/")
       Call<ArrayList<ShowContent>> getMbcProgramsList(@Query("ProgramsDate") String programsDate,
                                                  @Query("ChannelID") int channelID);

        /**
         * A RequestBody parameter skips the converter. The caller builds and encodes the whole
         * body.
         */
        @POST("https://competition.example/api_builder/api/Retrieve")
        Call<RecordingResponse> getTlawatList(@Body RequestBody requestBody);

        /**
         * As with the retrieve call, the body goes out exactly as the caller built it, and the
         * reply is parsed into SaveRecordingResponse.
         */
        @POST("https://competition.example/api_builder/api/submit")
        Call<SaveRecordingResponse> submitTlawaRecord(@Body RequestBody requestBody);
}
