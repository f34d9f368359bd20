/*
 * Application subclass that sets up dependency injection, a default font and the Arabic language
 * at start, and after Initialize loads saved preferences, Firestore offline persistence, Flurry
 * and Google Analytics. It schedules prayer alarms for the two Gregorian months that Ramadan
 * spans. setNotificationAlarm or SetNotificationAlarms clears the existing alarms and requests the
 * first month's times; on success they request the second month's times, and each parsed month
 * goes to ServiceParser.setAlarmsForMonth. A network error or a parse exception falls back to
 * setOfflineNotifications, which computes both months locally. The Ramadan bounds, the year and
 * the pending requests are shared fields, and Initialize must run first because mContext is set
 * there.
 */
package net.drasato.mbcramadan;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

import androidx.multidex.MultiDexApplication;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryAgentListener;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreSettings;
import com.google.gson.Gson;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import net.drasato.mbcramadan.azanSounds.ModuleAzanSounds;
import net.drasato.mbcramadan.azansPrayer.ModuleAzanPrayer;
import net.drasato.mbcramadan.data.models.DayPrayTime;
import net.drasato.mbcramadan.data.models.PrayTime;
import net.drasato.mbcramadan.di.AppComponent;
import net.drasato.mbcramadan.di.AppModule;
import net.drasato.mbcramadan.di.DaggerAppComponent;
import net.drasato.mbcramadan.helpers.LocalizationHelper;
import net.drasato.mbcramadan.helpers.Utilities;
import net.drasato.mbcramadan.mosques.ModuleMosques;
import net.drasato.mbcramadan.recording.recordingsList.ModuleRecordingsList;
import net.drasato.mbcramadan.recording.saveRecord.ModuleSaveRecord;
import net.drasato.mbcramadan.retrofit.RetrofitModule;
import net.drasato.mbcramadan.services.ServiceConnector;
import net.drasato.mbcramadan.services.ServiceParser;
import net.drasato.mbcramadan.utils.OfflinePrayTimeUtil;

import org.json.JSONObject;

public class MBCRamadanApplication extends MultiDexApplication implements Application.ActivityLifecycleCallbacks {
    private static final String LOG_TAG = "MBCRamadanApplication";

    public final static String BACKENDLESS_APP_ID = "YOUR_BACKENDLESS_APP_ID";
    public final static String BACKENDLESS_APP_SECRET = "YOUR_BACKENDLESS_APP_SECRET";
    public final static String APP_VERSION = "v1";

    /**
     * Name of the preferences file that Initialize and getSchool read.
     */
    public final static String KEY_PREFS = "Key_prefs";

    public final static String KEY_NEWS_DETAILS = "News_details";
    public final static String KEY_ALARMS_SET = "Alamrs_set";
    public final static String KEY_CURRENT_CHANNEL_ID = "Channel_id";

    /**
     * Read through getInstance() by both scheduling paths and by the offline computation, which
     * calls getLatitude on it directly.
     */
    private Location sCurrentLocation;
    private String sCurrentLocationName;
    /**
     * When false, the scheduling methods only clear alarms. Initialize loads it with a default of
     * true.
     */
    public boolean sShouldNotifyAzan = false;
    /**
     * Stored code rather than a count: 1 adds an hour and 2 subtracts an hour in the offline
     * computation; any other value changes nothing.
     */
    public int sTimeZoneDifference = 0;
    /**
     * Stored code that getHijriDateDifference maps to a day offset.
     */
    public int sHijriDateDifference = 0;
    public boolean isSettingsChanged = false;

    /**
     * Assigned in onCreate, so getInstance returns null before the application is created.
     */
    private static MBCRamadanApplication mInstance;
    /**
     * Set only by Initialize; until then the tracker, Flurry and alarm calls have no context.
     */
    private static Context mContext;
    private static final String FLURRY_API_KEY = "YOUR_FLURRY_API_KEY";

    // Tracking helper
    private Tracker mTracker;

    /**
     * Filled by the scheduling methods from Utilities and read later by the response listeners and
     * the offline path, so a listener sees whatever the latest scheduling call stored.
     */
    private Calendar ramadanFirstDay, ramadanLastDay;
    private int yearOfFirstMonth;
    SharedPreferences prefs;

    private AppComponent appComponent;

    public MBCRamadanApplication() {
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Set first so that anything reaching getInstance during the rest of startup gets this
        // object.
        mInstance = this;
        initDagger();
        // Installs a view inflation interceptor that applies the default font file to inflated
        // text views, with the fontPath attribute as the per-view override.
        ViewPump.init(ViewPump.builder()
                .addInterceptor(new CalligraphyInterceptor(
                        new CalligraphyConfig.Builder()
                                .setDefaultFontPath("TanseekModernProArabic.ttf")
                                .setFontAttrId(R.attr.fontPath)
                                .build()))
                .build());
        // Forces the Arabic locale at start; the activity callbacks below apply it again for each
        // activity.
        LocalizationHelper.changeAppLanguage("ar", this);
        // Registers this object for the activity lifecycle callbacks implemented at the end of the
        // class.
        MBCRamadanApplication.this.registerActivityLifecycleCallbacks(MBCRamadanApplication.this);
    }

    /**
     * Must be called with a context before scheduling or analytics, because it sets mContext and
     * loads the three preference-backed fields.
     */
    public void Initialize(Context context) {
        mContext = context;
        prefs = mContext.getSharedPreferences(KEY_PREFS, MODE_PRIVATE);
        sTimeZoneDifference = prefs.getInt("key_time_zone", 0);
        sHijriDateDifference = prefs.getInt("key_date_difference", 0);
        sShouldNotifyAzan = prefs.getBoolean("key_should_notifiy", true);

        // Firestore accepts settings only before the instance is first used, so this has to run
        // before other Firestore calls.
        FirebaseFirestoreSettings firebaseFirestoreSettings = new FirebaseFirestoreSettings.Builder()
                .setPersistenceEnabled(true)
                .build();

        FirebaseFirestore firestore = FirebaseFirestore.getInstance();
        firestore.setFirestoreSettings(firebaseFirestoreSettings);


        // Starts the Flurry session with logging on; the listener only logs when a session begins.
        new FlurryAgent.Builder()
                .withLogEnabled(true)
                .withListener(new FlurryAgentListener() {
                    @Override
                    public void onSessionStarted() {
                        Log.e("flurry", "session started");
                    }
                })
                .build(mContext, FLURRY_API_KEY);

        initializeGoogleTracker();
    }

    /**
     * Does nothing while mContext is null, which leaves mTracker null; the analytics methods retry
     * it lazily. The dispatch period of 1800 seconds batches hits every 30 minutes.
     */
    private void initializeGoogleTracker() {
        // Obtain the shared Tracker instance.
        if (mContext != null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(mContext);
            analytics.setLocalDispatchPeriod(1800);

            mTracker = analytics.newTracker(mContext.getString(R.string.global_tracker));
            mTracker.enableExceptionReporting(true);
            mTracker.enableAdvertisingIdCollection(true);
            mTracker.enableAdvertisingIdCollection(true);
        }
    }

    public String getCurrentLocationName() {
        return sCurrentLocationName;
    }

    public static synchronized MBCRamadanApplication getInstance() {
        return mInstance;
    }

    public void setCurrentLocationName(String name) {
        sCurrentLocationName = name;
    }

    /**
     * Turns the stored code into a day offset. For example, code 1 gives +1, code 2 gives -1, and
     * 0 or any other value gives 0.
     */
    public int getHijriDateDifference() {
        if (sHijriDateDifference == 1) {
            return 1;
        } else if (sHijriDateDifference == 2) {
            return -1;
        } else {
            return 0;
        }
    }

    public Location getCurrentLocation() {
        return sCurrentLocation;
    }

    public void setCurrentLocation(Location location) {
        sCurrentLocation = location;
    }

    public final int MY_PERMISSION_ACCESS_FINE_LOCATION = 1000;
    public final int UPDATE_INTERVAL_IN_MILLISECONDS = 10000;
    public final int FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = 5000;

    /**
     * Pending Volley requests for the first and second months; a new scheduling call cancels the
     * first one.
     */
    Request mCurrentFirstMonthlyPrayerRequest, mCurrentSecondMonthlyPrayerRequest;
    private int timeZone;

    /**
     * Online scheduling entry point; it reuses the field listeners and stores the zone offset in
     * timeZone for the chained second request.
     */
    public void setNotificationAlarm() {
        ramadanFirstDay = Utilities.ramadanBegin();
        ramadanLastDay = Utilities.ramadanEnd();

        yearOfFirstMonth = ramadanFirstDay.get(Calendar.YEAR);
        // Clears even when notifications are off, so turning them off removes the alarms already
        // set.
        ClearNotificationAlarms();
        if (sShouldNotifyAzan) {
            if (mCurrentFirstMonthlyPrayerRequest != null) {
                // Cancels an earlier first-month request so that its listener does not schedule
                // alarms after this clear.
                mCurrentFirstMonthlyPrayerRequest.cancel();
            }
            // ZONE_OFFSET is in milliseconds and excludes daylight saving, so UTC+3 gives
            // 10,800,000 / 60,000 = 180 minutes.
            timeZone = (Calendar.getInstance().get(Calendar.ZONE_OFFSET)) / (60 * 1000);
            // Without a location, no request and no offline fallback run, so the only effect is
            // the clear above.
            if (MBCRamadanApplication.getInstance().getCurrentLocation() != null) {

                // Calendar months are zero-based, so March (2) is sent as 3.
                mCurrentFirstMonthlyPrayerRequest = ServiceConnector.getMonthlyPrayerTimes(MBCRamadanApplication.getInstance().getCurrentLocation(), timeZone, ramadanFirstDay.get(Calendar.MONTH) + 1
                        , this.yearOfFirstMonth, getSchool(), onSuccessInFirstMonth, onErrorMonth, mContext);
            }
        }
    }

    Response.ErrorListener onBackendlessRegistrationError = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
        }
    };

    Response.Listener<JSONObject> onBackEndlessRegisterationSuccess = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject response) {
        }
    };

    /**
     * First step of the chain: turns the JSON body into a map keyed by day number, schedules that
     * month, then requests the last month with the same zone offset and school.
     */
    private Response.Listener<String> onSuccessInFirstMonth = new Response.Listener<String>() {
        @SuppressWarnings("unchecked")
        @Override
        public void onResponse(String response) {
            try {
                Gson gson = new Gson();
                Map<String, Object> map = gson.fromJson(response, Map.class);

                ParseMonthResponse(map, ramadanFirstDay.get(Calendar.MONTH));
                // Each request uses the year of its own month. If anything in this block throws,
                // including issuing this request, offline times are scheduled for both months
                // instead.
                mCurrentSecondMonthlyPrayerRequest = ServiceConnector.getMonthlyPrayerTimes(MBCRamadanApplication.getInstance().getCurrentLocation(), timeZone, ramadanLastDay.get(Calendar.MONTH) + 1
                        , ramadanLastDay.get(Calendar.YEAR), getSchool(), onSuccessInSecondMonth, onErrorMonth, mContext);
            } catch (Exception e) {
                // Recomputes both months offline, including the first month even when it was
                // already scheduled from this response.
                setOfflineNotifications();
            }
        }
    };

    /**
     * Last step of the chain; it schedules the month that contains Ramadan's final day.
     */
    private Response.Listener<String> onSuccessInSecondMonth = new Response.Listener<String>() {
        @SuppressWarnings("unchecked")
        @Override
        public void onResponse(String response) {
            try {
                Gson gson = new Gson();
                Map<String, Object> map = gson.fromJson(response, Map.class);
                ParseMonthResponse(map, ramadanLastDay.get(Calendar.MONTH));
            } catch (Exception e) {
                setOfflineNotifications();
            }
        }
    };

    /**
     * Shared by both requests, so a failure of either month leads to offline scheduling of both.
     */
    private Response.ErrorListener onErrorMonth = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            setOfflineNotifications();
        }
    };


    /**
     * Variant with its own first-month listener, for the months of the same Ramadan as
     * setNotificationAlarm. The local listener shadows the field of the same name; the second
     * month and errors go to the fields' listeners.
     */
    public void SetNotificationAlarms() {
        ramadanFirstDay = Utilities.ramadanBegin();
        ramadanLastDay = Utilities.ramadanEnd();
        yearOfFirstMonth = ramadanFirstDay.get(Calendar.YEAR);
        ClearNotificationAlarms();
        if (sShouldNotifyAzan) {
            if (mCurrentFirstMonthlyPrayerRequest != null) {
                mCurrentFirstMonthlyPrayerRequest.cancel();
            }
            // Kept local and final so that the inner listener captures it; the timeZone field is
            // not updated on this path.
            final int timeZoneInMin = (Calendar.getInstance().get(Calendar.ZONE_OFFSET)) / (60 * 1000);

            Response.Listener<String> onSuccessInFirstMonth = new Response.Listener<String>() {
                @SuppressWarnings("unchecked")
                @Override
                public void onResponse(String response) {
                    try {
                        Gson gson = new Gson();
                        Map<String, Object> map = gson.fromJson(response, Map.class);

                        ParseMonthResponse(map, ramadanFirstDay.get(Calendar.MONTH));
                        mCurrentSecondMonthlyPrayerRequest = ServiceConnector.getMonthlyPrayerTimes(MBCRamadanApplication.getInstance().getCurrentLocation(), timeZoneInMin, ramadanLastDay.get(Calendar.MONTH) + 1, ramadanLastDay.get(Calendar.YEAR), getSchool(), onSuccessInSecondMonth, onErrorMonth, mContext);
                    } catch (Exception e) {
                        setOfflineNotifications();
                    }
                }
            };

            if (MBCRamadanApplication.getInstance().getCurrentLocation() != null) {

                mCurrentFirstMonthlyPrayerRequest = ServiceConnector.getMonthlyPrayerTimes(MBCRamadanApplication.getInstance().getCurrentLocation(), timeZoneInMin, ramadanFirstDay.get(Calendar.MONTH) + 1, yearOfFirstMonth, getSchool(), onSuccessInFirstMonth, onErrorMonth, mContext);
            }
        }
    }

    /**
     * Needs setNotificationAlarm or SetNotificationAlarms to have set ramadanFirstDay, ramadanLastDay
     * and yearOfFirstMonth, and needs a current location. The online path only starts a request
     * when a location exists.
     */
    private void setOfflineNotifications() {
        Calendar gregDate = Calendar.getInstance();
        // Starts at day 1 of Ramadan's first month in that month's year.
        gregDate.set(Calendar.YEAR, yearOfFirstMonth);
        gregDate.set(Calendar.MONTH, ramadanFirstDay.get(Calendar.MONTH));
        gregDate.set(Calendar.DAY_OF_MONTH, 1);

        List<DayPrayTime> prayerTimesOfFirstMonth = new ArrayList<DayPrayTime>();

        // Zone offset in minutes
        double timezone = gregDate.get(Calendar.ZONE_OFFSET) / (60 * 1000);

        // Example: at UTC+3 the offset is 180; code 1 makes it 240, which is passed as 240 / 60 =
        // 4.0 hours below.
        if (sTimeZoneDifference == 1) {
            timezone = timezone + 60;
        } else if (sTimeZoneDifference == 2) {
            timezone = timezone - 60;
        }
        OfflinePrayTimeUtil offlinePrayerUtil = new OfflinePrayTimeUtil();

        // The stored school is shifted by one to form the method number, so the default 3 becomes
        // 4.
        offlinePrayerUtil.setCalcMethod(getSchool() + 1);
        // Adds one DayPrayTime per calendar day. When the loop ends, gregDate is on day 1 of the
        // next month, which the second loop relies on.
        while (gregDate.get(Calendar.MONTH) == ramadanFirstDay.get(Calendar.MONTH)) {
            ArrayList<String> offlinePrayerTimes = offlinePrayerUtil.getPrayerTimes(gregDate, MBCRamadanApplication.getInstance().getCurrentLocation().getLatitude(), MBCRamadanApplication.getInstance().getCurrentLocation().getLongitude(), timezone / 60);
            ArrayList<PrayTime> dayPrayTimes = ServiceParser.parseOfflinePrayTimes(offlinePrayerTimes, mContext);
            prayerTimesOfFirstMonth.add(new DayPrayTime(gregDate.get(Calendar.DAY_OF_MONTH), dayPrayTimes));
            gregDate.add(Calendar.DATE, 1);
        }
        int year = this.yearOfFirstMonth;

        // The current time is captured once and passed with both months.
        Calendar now = Calendar.getInstance();
        int hour = now.get(Calendar.HOUR_OF_DAY);
        int minute = now.get(Calendar.MINUTE);
        ServiceParser.setAlarmsForMonth(prayerTimesOfFirstMonth, hour, minute, ramadanFirstDay.get(Calendar.MONTH), year, mContext, ramadanFirstDay, ramadanLastDay);
        // The list is reused for the second month, so it must be emptied after the first month's
        // alarms are set.
        prayerTimesOfFirstMonth.clear();

        // Continues from the first day after the first month. If Ramadan starts and ends in the
        // same month, this month no longer matches, and an empty list is scheduled.
        while (gregDate.get(Calendar.MONTH) == ramadanLastDay.get(Calendar.MONTH)) {
            ArrayList<String> offlinePrayerTimes = offlinePrayerUtil.getPrayerTimes(gregDate, MBCRamadanApplication.getInstance().getCurrentLocation().getLatitude(), MBCRamadanApplication.getInstance().getCurrentLocation().getLongitude(), timezone / 60);
            ArrayList<PrayTime> dayPrayTimes = ServiceParser.parseOfflinePrayTimes(offlinePrayerTimes, mContext);
            prayerTimesOfFirstMonth.add(new DayPrayTime(gregDate.get(Calendar.DAY_OF_MONTH), dayPrayTimes));
            gregDate.add(Calendar.DATE, 1);
        }
        // Uses the last day's own year, so a December–January Ramadan schedules January under the
        // following year.
        ServiceParser.setAlarmsForMonth(prayerTimesOfFirstMonth, hour, minute, ramadanLastDay.get(Calendar.MONTH), ramadanLastDay.get(Calendar.YEAR), mContext, ramadanFirstDay, ramadanLastDay);
    }

    /**
     * Expects top-level keys "1", "2", … that each map a prayer name to a time string. Keys are
     * probed from 1 up to the map's size, so with 30 entries it reads "1" to "30"; a missing day
     * is skipped, and keys beyond the size are never read.
     */
    @SuppressWarnings("unchecked")
    private void ParseMonthResponse(Map<String, Object> map, int month) {
        List<DayPrayTime> prayerTimesOfFirstMonth = new ArrayList<DayPrayTime>();
        for (int index = 0; index < map.size(); index++) {
            String day = Integer.toString(index + 1);
            Map<String, String> dayPrays = (Map<String, String>) map.get(day);
            if (dayPrays != null) {
                ArrayList<PrayTime> dayPrayTimes = new ArrayList<PrayTime>();
                for (Map.Entry<String, String> entry : dayPrays.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    try {
                        // A failing entry is reported to analytics and dropped, and the rest of
                        // that day's entries are kept.
                        dayPrayTimes.add(new PrayTime(key, value, mContext));
                    } catch (Exception e) {
                        MBCRamadanApplication.getInstance().sendErrorToAnalytics("ParseMonthResponse", LOG_TAG);
                    }
                }
                prayerTimesOfFirstMonth.add(new DayPrayTime(index + 1, dayPrayTimes));
            }
        }

        // Picks the year by matching the month. For a December–January Ramadan, month 11 gets
        // yearOfFirstMonth and month 0 gets the last day's year; in a single-month Ramadan, the
        // first year always wins.
        int year = month == ramadanFirstDay.get(Calendar.MONTH) ? yearOfFirstMonth : ramadanLastDay.get(Calendar.YEAR);
        Calendar now = Calendar.getInstance();
        ServiceParser.setAlarmsForMonth(prayerTimesOfFirstMonth,
                now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), month, year, mContext, ramadanFirstDay, ramadanLastDay);
    }

    /**
     * Reads the preference fresh on each call through the application's own context, so it works
     * before Initialize and reflects changes at once. The default is 3.
     */
    public int getSchool() {
        SharedPreferences prefs = getSharedPreferences(KEY_PREFS, MODE_PRIVATE);
        return prefs.getInt("key_school", 3);
    }

    /**
     * Depends on mContext from Initialize.
     */
    public void ClearNotificationAlarms() {
        ServiceParser.cancelAllAlarms(mContext);
    }

    /**
     * Checks only the GPS provider, so network location alone still returns false.
     */
    public boolean checkIfLocationIsEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            return false;
        }

        return true;
    }

    /**
     * Creates the tracker on demand; it stays null while Initialize has not supplied a context.
     */
    public synchronized Tracker getDefaultTracker() {
        if (mTracker == null) {
            initializeGoogleTracker();
        }
        return mTracker;
    }

    /**
     * Sends a screen view to Google Analytics and a Flurry event under the same name; neither is
     * sent if no tracker can be built.
     */
    public void sendPageViewToAnalytics(String pageName) {
        // Obtain the shared Tracker instance.
        if (mTracker == null) {
            initializeGoogleTracker();
        }
        if (mTracker != null) {
            // Send a screen view.
            mTracker.setScreenName(pageName);
            Map<String, String> params = new HitBuilders.ScreenViewBuilder().build();
            mTracker.send(params);
            FlurryAgent.logEvent(pageName);
        }
    }

    /**
     * Sends a non-fatal exception hit whose description joins the two arguments, e.g.
     * "ParseMonthResponse:MBCRamadanApplication".
     */
    public void sendErrorToAnalytics(String errorMessage, String errorCategory) {
        // Obtain the shared Tracker instance.
        if (mTracker == null) {
            initializeGoogleTracker();
        }

        if (mTracker != null) {
            // Send an error.
            mTracker.send(new HitBuilders.ExceptionBuilder()
                    .setDescription(
                            errorMessage + ":" + errorCategory)
                    .build());
        }
    }

    /**
     * Reapplies the Arabic locale on each activity creation, so new activities keep it.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        LocalizationHelper.changeAppLanguage("ar", this);
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    /**
     * Reapplies it on each resume as well, so returning activities keep it.
     */
    @Override
    public void onActivityResumed(Activity activity) {
        LocalizationHelper.changeAppLanguage("ar", this);
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    /**
     * Builds the Dagger component from the application module and the feature modules; called once
     * from onCreate.
     */
    private void initDagger() {
        appComponent = DaggerAppComponent.builder()
                .appModule(new AppModule(this))
                .moduleAzanPrayer(new ModuleAzanPrayer())
                .retrofitModule(new RetrofitModule())
                .moduleAzanSounds(new ModuleAzanSounds())
                .moduleMosques(new ModuleMosques())
                .moduleRecordingsList(new ModuleRecordingsList())
                .moduleSaveRecord(new ModuleSaveRecord())
                .build();
    }

    /**
     * Returns null only before onCreate has run initDagger.
     */
    public AppComponent getAppComponent() {
        return appComponent;
    }
}
