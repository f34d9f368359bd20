/*
 * Schedules the daily azan alarms in the background. During the Ramadan window it reads which
 * prayers are enabled, builds a prayer-time request for today, finds a location and asks the
 * repository for the day's times, then sets or cancels one alarm per prayer. Location is tried in
 * order: first the fused provider's last location, then a location saved as JSON in preferences.
 * Any failed or erroneous network answer falls back to the offline times from AzanUtils. The
 * request and the prayer list set in doWork are shared with the later asynchronous callbacks, so
 * initPrayerRequest must run before any location result is handled.
 */
package net.drasato.mbcramadan.workers;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import javax.inject.Inject;

import net.drasato.mbcramadan.MBCRamadanApplication;
import net.drasato.mbcramadan.azansPrayer.RepositoryAzanPrayer;
import net.drasato.mbcramadan.data.models.AzanPrayer;
import net.drasato.mbcramadan.data.models.DayPrayerTime;
import net.drasato.mbcramadan.data.models.LocationCoordinates;
import net.drasato.mbcramadan.data.models.PrayerTimeRequest;
import net.drasato.mbcramadan.data.models.Status;
import net.drasato.mbcramadan.data.shared_prefrences.IPreferencesDataSource;
import net.drasato.mbcramadan.helpers.DateTimeHelper;
import net.drasato.mbcramadan.helpers.SharedPrefernceHelper;
import net.drasato.mbcramadan.utils.AzanUtils;

public class AzanWorkManager extends Worker {

    /**
     * Both injected fields are null until doWork runs the application component's inject call.
     */
    @Inject
    RepositoryAzanPrayer       repositoryAzanPrayer;
    @Inject
    IPreferencesDataSource     iPreferencesDataSource;

    /**
     * Built fresh by initPrayerRequest on each run. Latitude and longitude are added later by
     * whichever location source succeeds.
     */
    private PrayerTimeRequest  prayerTimeRequest;
    /**
     * Read from preferences in doWork and reused by setAzanNotifications to decide, for each
     * prayer, whether to set or cancel its alarm.
     */
    private ArrayList<AzanPrayer> azanPrayerArrayList;

    /**
     * One observer is shared by every repository call. onSubscribe only logs, so the Disposable is
     * not kept and the request cannot be cancelled from here. A thrown error goes straight to the
     * offline times, the same as an ERROR or NO_NETWORK status.
     */
    private SingleObserver<Status<DayPrayerTime>> prayerTimesSingleObserver = new SingleObserver<Status<DayPrayerTime>>()
    {
        @Override
        public void onSubscribe(Disposable d)
        {
            Log.d("AzanPrayerWorker", "onSubscribe");
        }

        @Override
        public void onSuccess(Status<DayPrayerTime> dayPrayerTimeStatus)
        {
            Log.d("AzanPrayerWorker", "onSuccess");
            handlePrayerTimeResponse(dayPrayerTimeStatus);
        }

        @Override
        public void onError(Throwable e)
        {
            Log.d("AzanPrayerWorker", "onError");
            getOfflinePrayerTimes();
        }
    };

    public AzanWorkManager(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * Returns success as soon as the work has been started, while the location lookup and network
     * call finish later through listeners and the observer. Outside the Ramadan interval the
     * periodic work is cancelled instead. When no prayer is enabled, nothing is requested and
     * existing alarms are left unchanged.
     */
    @NonNull
    @Override
    public Result doWork() {
        if (AzanUtils.isValidRamadanInterval()) {
            Log.e("Testing..", "Work manager doWork");
            Log.d("AzanPrayerWorker", "doWork");
            ((MBCRamadanApplication) getApplicationContext()).getAppComponent().inject(this);
            final FusedLocationProviderClient fusedLocationProviderClient =
                    LocationServices.getFusedLocationProviderClient(getApplicationContext());
            // This read needs the injection just above to have run first, because
            // iPreferencesDataSource is null before it.
            azanPrayerArrayList = iPreferencesDataSource.getAzanPrayersArrayList();
            // Get azan prayers enables/disables lists
            if (AzanPrayer.isAnyPrayerEnabled(azanPrayerArrayList)) {
                // Check azan enabled/disabled
                initPrayerRequest();
                // Without fine location permission the fused provider is not queried, and the
                // saved location is used directly.
                if (ContextCompat.checkSelfPermission(getApplicationContext(),
                        Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    Task<Location> task = fusedLocationProviderClient.getLastLocation();
                    // Play Services runs these listeners on the main thread when no executor is
                    // given. A success that carries a null location is handled inside
                    // onTaskSuccess.
                    task.addOnSuccessListener(this::onTaskSuccess);
                    task.addOnFailureListener(this::onTaskFailed);
                } else {
                    updateRequestWithLastKnownLocation();
                }
            }
        } else {
            AzanUtils.cancelAzanWorkManager();
        }
        return Result.success();
    }

    /**
     * Fills the date, time zone and school parts of the request from one Calendar instant, so day,
     * month and year agree. GMT is sent in minutes: ZONE_OFFSET is the raw offset in milliseconds
     * without daylight saving, so UTC+3 gives 10800000 / 60000 = 180.
     */
    private void initPrayerRequest() {
        prayerTimeRequest = new PrayerTimeRequest();
        Calendar calendar = Calendar.getInstance();
        prayerTimeRequest.setGmt(String.valueOf(calendar.get(Calendar.ZONE_OFFSET) / (60 * 1000)));
        prayerTimeRequest.setDay(DateTimeHelper
                .formatDateToString(calendar.getTime(), "dd", Locale.ENGLISH));
        prayerTimeRequest.setYear(DateTimeHelper
                .formatDateToString(calendar.getTime(), "yyyy", Locale.ENGLISH));
        prayerTimeRequest.setMonth(DateTimeHelper
                .formatDateToString(calendar.getTime(), "MM", Locale.ENGLISH));
        // Set the school
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("Key_prefs",
                Context.MODE_PRIVATE);
        // The stored value is shifted up by one before sending, so the default 3 is sent as "4"
        // and a stored 0 as "1".
        int schoolKey = prefs.getInt("key_school", 3);
        prayerTimeRequest.setSchool(String.valueOf(schoolKey + 1));
    }

    /**
     * Any failure of the last-location task falls back to the saved location.
     */
    private void onTaskFailed(Exception e) {
        e.printStackTrace();
        updateRequestWithLastKnownLocation();
    }

    /**
     * A successful task can still carry a null location when the provider has none available, so
     * that case also falls back to the saved location.
     */
    private void onTaskSuccess(Location location) {
        if (location != null) {
            prayerTimeRequest.setLatitude(String.valueOf(location.getLatitude()));
            prayerTimeRequest.setLongitude(String.valueOf(location.getLongitude()));
            // Get prayer Api
            getDayPrayerTimes();
        } else {
            updateRequestWithLastKnownLocation();
        }
    }

    /**
     * Only SUCCESS with non-null data sets alarms, while ERROR and NO_NETWORK switch to the
     * offline times. A null status, SUCCESS with null data or any other code leaves the alarms as
     * they are.
     */
    private void handlePrayerTimeResponse(Status<DayPrayerTime> dayPrayerTimeStatus) {
        if (dayPrayerTimeStatus != null) {
            switch (dayPrayerTimeStatus.getmStatusCode()) {
                case SUCCESS:
                    if (dayPrayerTimeStatus.getmData() != null) {
                        setAzanNotifications(dayPrayerTimeStatus.getmData());
                    }
                    break;

                case ERROR:
                case NO_NETWORK:
                    getOfflinePrayerTimes();
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Second location source: a LocationCoordinates object saved as JSON under
     * LAST_KNOWN_LOCATION. When the stored string is empty, no request is made and no alarm
     * changes on this run.
     */
    private void updateRequestWithLastKnownLocation() {
        String lastKnownLocationString =
                SharedPrefernceHelper.getString(getApplicationContext(), "LAST_KNOWN_LOCATION");
        if (!lastKnownLocationString.isEmpty()) {
            LocationCoordinates lastKnownLocation =
                    new Gson().fromJson(lastKnownLocationString, LocationCoordinates.class);
            prayerTimeRequest.setLatitude(String.valueOf(lastKnownLocation.getLatitude()));
            prayerTimeRequest.setLongitude(String.valueOf(lastKnownLocation.getLongitude()));
            getDayPrayerTimes();
        }
    }

    /**
     * subscribeOn moves the repository call to the IO scheduler. No observeOn is applied, so the
     * observer runs on whatever thread the source emits on.
     */
    private void getDayPrayerTimes() {
        repositoryAzanPrayer.getDayPrayerTimes(prayerTimeRequest).subscribeOn(Schedulers.io())
                .subscribe(prayerTimesSingleObserver);
    }

    /**
     * Reached from every failed network path, so alarms are still set, using the offline times
     * that AzanUtils returns for this context.
     */
    private void getOfflinePrayerTimes() {
        setAzanNotifications(AzanUtils.getOfflinePrayers(getApplicationContext()));
    }

    /**
     * Walks every stored prayer. A disabled prayer has its alarm cancelled by id, and an enabled
     * one gets its next alarm at the matching time from dayPrayerTime. An enabled prayer with an
     * id outside 1 to 5 is skipped, and a null or empty list changes nothing.
     */
    private void setAzanNotifications(DayPrayerTime dayPrayerTime) {
        if (azanPrayerArrayList != null && azanPrayerArrayList.size() > 0) {
            for (AzanPrayer azanPrayer : azanPrayerArrayList) {
                if (!azanPrayer.isEnabled()) {
                    AzanUtils.cancelAlarm(getApplicationContext(), azanPrayer.getId());
                } else {
                    // Prayer ids: 1 Fajr, 2 Dhuhr, 3 Asr, 4 Maghrib, 5 Isha
                    switch (azanPrayer.getId()) {
                        case 1:
                            AzanUtils.setNextAlarm(getApplicationContext(), azanPrayer.getId(),
                                    dayPrayerTime.getFajr());
                            break;
                        case 2:
                            AzanUtils.setNextAlarm(getApplicationContext(), azanPrayer.getId(),
                                    dayPrayerTime.getDhuhr());
                            break;
                        case 3:
                            AzanUtils.setNextAlarm(getApplicationContext(), azanPrayer.getId(),
                                    dayPrayerTime.getAsr());
                            break;
                        case 4:
                            AzanUtils.setNextAlarm(getApplicationContext(), azanPrayer.getId(),
                                    dayPrayerTime.getMaghrib());
                            break;
                        case 5:
                            AzanUtils.setNextAlarm(getApplicationContext(), azanPrayer.getId(),
                                    dayPrayerTime.getIsha());
                            break;
                    }
                }
            }
        }
    }
}
