/*
 * Shows today's Hijri date, the next prayer with its time, and a live countdown to it.
 * startLoadPrayTimes sends a Volley request for the day's prayer times with the fragment as both
 * listeners. onResponse parses the reply. When parsing throws or the request fails,
 * OfflinePrayTimeUtil computes the times on the device and updateUIAfterGettingPrayerTimes renders
 * them. The date fields filled by loadCalendar feed both the request and the choice of next
 * prayer, and remainingHoursMinutes is shared by a once-a-minute TimerTask, updateTimerUi and
 * startCountDown. onActivityCreated must run before any response arrives, because rendering reads
 * day, month and map.
 */
package net.drasato.mbcramadan;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.flaviofaria.kenburnsview.KenBurnsView;
import com.flaviofaria.kenburnsview.RandomTransitionGenerator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import net.drasato.mbcramadan.data.models.PrayTime;
import net.drasato.mbcramadan.helpers.LocalizationHelper;
import net.drasato.mbcramadan.helpers.Utilities;
import net.drasato.mbcramadan.services.ServiceConnector;
import net.drasato.mbcramadan.services.ServiceParser;
import net.drasato.mbcramadan.utils.HijriCalendarDate;
import net.drasato.mbcramadan.utils.LoadingViewsHolder;
import net.drasato.mbcramadan.utils.OfflinePrayTimeUtil;

/**
 * Acts as the Response.Listener and Response.ErrorListener passed to
 * ServiceConnector.getPrayerTimes, so onResponse and onErrorResponse receive that request's
 * outcome.
 */
public class FragmentToday extends Fragment implements
        Response.Listener<String>, Response.ErrorListener {

    /**
     * Passed to LoadingViewsHolder as its image view margin.
     */
    public static final int IMAGEVIEW_MARGIN = 0;
    private TextView txtDayInWeek, txtDayInMonth, txtMonth,
            txtNextPrayer, txtNextPrayerTime, txtRemainingTime, txtTotalRemainingTime, txtRemainingTimeText;
    /**
     * Holds two elements, hours then minutes until the next prayer. The minute task changes it in
     * place on the Timer thread, while the posted runnables and startCountDown read it.
     */
    private int[] remainingHoursMinutes;
    /**
     * day holds the Hijri day number as text and month holds the month name with a leading space.
     * Rendering parses day as an int and trims month to look it up in map.
     */
    private String day, month;
    /**
     * Null until a prayer list has been parsed; onResume only recomputes the countdown once it is
     * set.
     */
    private PrayTime nextTime;
    private KenBurnsView imgPBackground;
    private ImageView imgFrame;
    /**
     * The in-flight prayer-times request, kept so that a new load can cancel it first.
     */
    private Request mCurrentPrayerRequest;
    /**
     * Snapshot of the clock taken by loadCalendar. currentMonth is 1-based, timeZone is the raw
     * zone offset in minutes, and selectedDay is the day of month sent with the request.
     */
    private int currentHours, currentMinutes, currentDay, currentMonth,
            currentYear, selectedDay, timeZone;
    private List<PrayTime> prayTimeList;
    private Location mCurrentLocation;
    /**
     * Maps each name in R.array.months to its index; if a name appears twice, the later index
     * wins.
     */
    private Map<String, Integer> map;
    private String[] months;
    private CardView crdPrayers;
    private CustomTimerTask task;
    private SecondsTimerTask secondsTimerTask;
    private Timer timer;
    /**
     * Set by loadCalendar. The countdown's onFinish clears it so that the next load takes a fresh
     * snapshot.
     */
    private Calendar calendar;
    private LoadingViewsHolder mHolder;
    private Context context;
    /**
     * Both handlers bind to the looper of the thread that constructs the fragment, so runnables
     * posted from the Timer thread update views on that thread.
     */
    private Handler secondsHandler = new Handler();
    private Handler remainingTimeHandler = new Handler();
    /**
     * At most one countdown runs: startCountDown cancels the old one before starting another, and
     * onPause cancels it.
     */
    private CountDownTimer remainingTimeCountDownTimer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_today, container, false);
        context = getActivity();
        crdPrayers = view.findViewById(R.id.crdPrayers);
        txtRemainingTimeText = view.findViewById(R.id.txtRemainingTimeText);
        // mHolder switches the screen between its progress view, its error text and the data
        // layout.
        mHolder = new LoadingViewsHolder(view, R.id.frm_today_layout, IMAGEVIEW_MARGIN, R.id.txt_error, R.id.progress);
        mHolder.setOnErrorClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Handles a retry from the error text. With no known location and the GPS provider
                // off, it opens the system location settings. Otherwise it reloads, which only
                // dismisses the progress if the location is still missing.
                LocationManager service = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
                if (MBCRamadanApplication.getInstance().getCurrentLocation() == null && !service.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    Intent i = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(i);
                } else {
                    startLoadPrayTimes();
                }
            }
        });
        txtDayInWeek = view.findViewById(R.id.txt_day_in_week);
        txtDayInMonth = view.findViewById(R.id.txt_day_in_month);
        txtMonth = view.findViewById(R.id.txt_month);
        txtNextPrayer = view
                .findViewById(R.id.txt_next_prayer_name);
        txtNextPrayerTime = view
                .findViewById(R.id.txt_next_prayer_time);
        txtRemainingTime = view.findViewById(R.id.txt_count_down);
        txtTotalRemainingTime = view.findViewById(R.id.txt_total_remaining_time);
        imgFrame = view.findViewById(R.id.img_frame);
        imgPBackground = view.findViewById(R.id.img_pbg);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Initialised before the date helpers below are called.
        HijriCalendarDate.init(getActivity());
        loadCalendar(null);

        RandomTransitionGenerator generator = new RandomTransitionGenerator();
        // Each Ken Burns pan and zoom lasts 6000 ms.
        generator.setTransitionDuration(6000);

        imgPBackground.setTransitionGenerator(generator);
        // diff shifts the Hijri date by whole days. The day is taken with diff applied. The month
        // is taken from a copy moved diff days and then queried with 0, so calendar itself stays
        // on today while day and month both describe the shifted date.
        int diff = MBCRamadanApplication.getInstance().getHijriDateDifference();
        day = HijriCalendarDate.getSimpleDateDay(calendar, diff);
        Calendar date = Calendar.getInstance();
        date.setTime(calendar.getTime());
        date.add(Calendar.DATE, diff);
        month = String.format(" %s", HijriCalendarDate.getSimpleDateMonth(date, 0));
        // The weekday comes from the unshifted calendar, so the Hijri offset does not change it.
        int dayInWeek = calendar.get(Calendar.DAY_OF_WEEK);
        txtDayInMonth.setText(day);
        txtMonth.setText(month);

        months = getResources().getStringArray(R.array.months);
        map = new HashMap<>();
        for (int i = 0; i < months.length; i++) {
            map.put(months[i], i);
        }
        txtDayInWeek.setText(HijriCalendarDate.getDayInWeek(dayInWeek));

    }

    /**
     * Does nothing once detached. With a location, it makes sure calendar exists and cancels any
     * earlier request so only the newest reply reaches the listeners. It then shows progress and
     * requests the times for selectedDay, currentMonth and currentYear in the current zone offset.
     * Without a location, it only hides the progress.
     */
    public void startLoadPrayTimes() {
        if(getActivity()==null){
            return;
        }
        if (MBCRamadanApplication.getInstance().getCurrentLocation() != null) {
            if (calendar == null)
                loadCalendar(null);
            if (mCurrentPrayerRequest != null)
                mCurrentPrayerRequest.cancel();
            mHolder.showProgress();
            mCurrentPrayerRequest = ServiceConnector.getPrayerTimes(MBCRamadanApplication.getInstance().getCurrentLocation(),
                    timeZone, selectedDay, currentMonth, currentYear, this, this, getActivity().getApplicationContext());
        } else
            mHolder.dismissProgress();
    }

    /**
     * Hides the remaining-time label and ends loading without showing data.
     */
    public void noLocationDetected() {
        txtRemainingTimeText.setVisibility(View.GONE);
        mHolder.dismissProgress();
    }

    /**
     * Repeats the date rendering of onActivityCreated with a fresh clock and the current Hijri
     * offset, then reloads the prayer times.
     */
    public void updateAfterSettingsUpdate() {
        loadCalendar(null);

        int diff = MBCRamadanApplication.getInstance().getHijriDateDifference();
        day = HijriCalendarDate.getSimpleDateDay(calendar, diff);
        Calendar date = Calendar.getInstance();
        date.setTime(calendar.getTime());
        date.add(Calendar.DATE, diff);
        month = String.format(" %s", HijriCalendarDate.getSimpleDateMonth(date, 0));
        int dayInWeek = calendar.get(Calendar.DAY_OF_WEEK);
        txtDayInMonth.setText(day);
        txtMonth.setText(month);
        txtDayInWeek.setText(HijriCalendarDate.getDayInWeek(dayInWeek));


        startLoadPrayTimes();
    }

    /**
     * time is a day of the year applied to the current date; null keeps today. Every value is read
     * from that single instance. ZONE_OFFSET is the raw offset without daylight saving, in
     * milliseconds, so UTC+3 gives 10,800,000 / 60,000 = 180.
     */
    private void loadCalendar(Integer time) {
        calendar = Calendar.getInstance();
        if (time != null)
            calendar.set(Calendar.DAY_OF_YEAR, time);
        currentHours = calendar.get(Calendar.HOUR_OF_DAY);
        currentMinutes = calendar.get(Calendar.MINUTE);
        timeZone = calendar.get(Calendar.ZONE_OFFSET) / (60 * 1000);
        currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        currentMonth = calendar.get(Calendar.MONTH) + 1;
        currentYear = calendar.get(Calendar.YEAR);

        selectedDay = currentDay;
    }

    /**
     * Renders offline times through the same steps, in the same order, as onResponse.
     */
    private void updateUIAfterGettingPrayerTimes(ArrayList<String> times) {
        if (getActivity() != null) {
            try {
                prayTimeList = ServiceParser.parseOfflinePrayTimes(times, getActivity().getApplicationContext());
                // The next prayer is chosen against the hours and minutes from the last
                // loadCalendar call, not the clock when the times arrive.
                nextTime = ServiceParser.getNextPrayer(prayTimeList, currentHours, currentMinutes);
                txtNextPrayer.setText(nextTime.prayName);
                txtNextPrayerTime.setText(nextTime.hours + ":" + nextTime.minutes + " " + getString(nextTime.isAM ? R.string.am : R.string.pm));
                // startCountDown reads remainingHoursMinutes, so the array has to be filled first.
                remainingHoursMinutes = ServiceParser.getRemainingTime(nextTime, currentHours, currentMinutes);
                updateTimerUi();
                startCountDown();
                // day must parse as an integer; any exception in this block, that one included,
                // ends in the catch below.
                int[] backgrounds = ServiceParser.getPrayBackgroundResIds(nextTime, Integer.parseInt(day), map.get(month.trim()));
                if (backgrounds != null && backgrounds.length > 0) {
                    imgPBackground.setImageResource(backgrounds[0]);
                }
                // Adjusts the frame and background layout for the platform level before the data
                // layout becomes visible.
                changeCardView();
                mHolder.showData();
            } catch (Exception e) {
                // These are already the offline times, so loading ends here as failed, and the error
                // text offers a retry.
                mHolder.dismissProgress();
                MBCRamadanApplication.getInstance().sendErrorToAnalytics("updateUIAfterGettingPrayerTimes", "FragmentToday");
            }
        }
    }

    @Override
    public void onResponse(String response) {
        if (getActivity() != null) {
            try {
                // Parses the server reply; if anything in this block throws, the offline
                // calculation takes over.
                prayTimeList = ServiceParser.getPrayTimes(response, getActivity().getApplicationContext());
                nextTime = ServiceParser.getNextPrayer(prayTimeList, currentHours, currentMinutes);
                txtNextPrayer.setText(nextTime.prayName);
                txtNextPrayerTime.setText(nextTime.hours + ":" + nextTime.minutes + " " + getString(nextTime.isAM ? R.string.am : R.string.pm));
                remainingHoursMinutes = ServiceParser.getRemainingTime(nextTime, currentHours, currentMinutes);
                updateTimerUi();
                startCountDown();
                int[] backgrounds = ServiceParser.getPrayBackgroundResIds(nextTime, Integer.parseInt(day), map.get(month.trim()));
                if (backgrounds != null && backgrounds.length > 0) {
                    imgPBackground.setImageResource(backgrounds[0]);
                }
                changeCardView();
                mHolder.showData();
            } catch (Exception e) {
                // onErrorResponse computes and renders offline times from the stored calendar and
                // the current location.
                onErrorResponse(null);
                MBCRamadanApplication.getInstance().sendErrorToAnalytics("onResponse", "FragmentToday");
                OfflinePrayTimeUtil util = new OfflinePrayTimeUtil();
                util.setCalcMethod(MBCRamadanApplication.getInstance().getSchool() + 1);
                double timeZone = this.timeZone;
                if (MBCRamadanApplication.getInstance().sTimeZoneDifference == 1) {
                    timeZone += 60.0;
                } else if (MBCRamadanApplication.getInstance().sTimeZoneDifference == 2) {
                    timeZone -= 60.0;
                }
                updateUIAfterGettingPrayerTimes(util.getPrayerTimes(calendar, MBCRamadanApplication.getInstance().getCurrentLocation().getLatitude(), MBCRamadanApplication.getInstance().getCurrentLocation().getLongitude(), timeZone / 60.0));
            }
        }
    }

    /**
     * Below Lollipop, a frame image chosen for the next prayer overlays the background. From
     * Lollipop on, the background gets full width, wrap-content height and no margins, and the
     * frame is hidden.
     */
    private void changeCardView() {
        if (!Utilities.isLollipopOrLater()) {
            int frameResId = ServiceParser.getPrayBackgroundFrameResIds(nextTime);
            imgFrame.setImageResource(frameResId);
        } else {

            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.FILL_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, 0, 0, 0);
            imgPBackground.setLayoutParams(lp);
            imgFrame.setVisibility(View.GONE);
        }
    }

    /**
     * Applies the Lollipop-and-later branch of changeCardView on its own; on older platforms it
     * does nothing.
     */
    public void removeFramesforGreterThanLolipop() {
        if (Utilities.isLollipopOrLater()) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.FILL_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, 0, 0, 0);
            imgPBackground.setLayoutParams(lp);
            imgFrame.setVisibility(View.GONE);
        }
    }

    public Bitmap roundCornerImage(Bitmap srcBitmap, float round) {
        int width = srcBitmap.getWidth();
        int height = srcBitmap.getHeight();

        // The output matches the source size and starts fully transparent, so pixels outside the
        // rounded mask stay transparent. The mask's black colour matters only through its opaque
        // alpha.
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);

        canvas.drawARGB(0, 0, 0, 0);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        String color = "#000000";
        paint.setColor(Color.parseColor(color));
        Rect rect = new Rect(0, 0, width, height);
        RectF rectF = new RectF(rect);

        canvas.drawRoundRect(rectF, round, round, paint);
        // SRC_IN keeps source pixels only where the rounded rectangle was drawn, so the bitmap
        // takes the rounded shape. round is the corner radius in pixels.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(srcBitmap, rect, rect, paint);

        return result;
    }

    /**
     * adZan must name a drawable that resolves to a BitmapDrawable, or the cast fails. The view is
     * then given the resource decoded by BitmapFactory.
     */
    private void setImageViewForAzan(int adZan) {
        Drawable d = ResourcesCompat.getDrawable(context.getResources(), adZan, null);
        Bitmap b = ((BitmapDrawable) d).getBitmap();
        Bitmap bitmap = Bitmap.createBitmap(b.getWidth(), b.getHeight(), b.getConfig());
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(new BitmapShader(b, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(0, 0, b.getWidth(), b.getHeight()), 100, 100, paint);
        imgPBackground.setImageBitmap(BitmapFactory.decodeResource(getResources(), adZan));
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Also used as the fallback from onResponse; error is not read, so null is accepted. The
        // application's current location must be non-null, since its latitude and longitude are
        // read directly.
        OfflinePrayTimeUtil util = new OfflinePrayTimeUtil();
        // The calculation method is the stored school plus one.
        util.setCalcMethod(MBCRamadanApplication.getInstance().getSchool() + 1);
        double timeZone = this.timeZone;
        // A setting of 1 adds an hour and 2 subtracts one; any other value keeps the raw offset.
        // For example, 180 minutes with setting 1 becomes 240, passed on as 4.0 hours.
        if (MBCRamadanApplication.getInstance().sTimeZoneDifference == 1) {
            timeZone += 60.0;
        } else if (MBCRamadanApplication.getInstance().sTimeZoneDifference == 2) {
            timeZone -= 60.0;
        }
        updateUIAfterGettingPrayerTimes(util.getPrayerTimes(calendar, MBCRamadanApplication.getInstance().getCurrentLocation().getLatitude(), MBCRamadanApplication.getInstance().getCurrentLocation().getLongitude(), timeZone / 60.0));
    }

    @Override
    public void onResume() {
        super.onResume();
        // A cancelled Timer cannot schedule again, so each resume creates a new one. Its task
        // first runs after 60 s and then every 60 s.
        timer = new Timer();
        task = new CustomTimerTask();
        timer.schedule(task, 60 * 1000, 60 * 1000);
        // Refreshes the clock snapshot that the remaining time is computed against.
        loadCalendar(null);
        if (nextTime != null) {
            // The minute task and the countdown did not run while the fragment was paused, so the
            // remaining time is recomputed from the current clock and the countdown restarts.
            remainingHoursMinutes = ServiceParser.getRemainingTime(nextTime, currentHours, currentMinutes);
            updateTimerUi();
            startCountDown();
        }

    }

    @Override
    public void onPause() {
        // Stops the minute task and the countdown so that neither touches views while paused;
        // onResume restarts both.
        super.onPause();
        if (timer != null)
            timer.cancel();
        if (task != null)
            task.cancel();
        if (remainingTimeCountDownTimer != null)
            remainingTimeCountDownTimer.cancel();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Shows a seconds count in the locale's digits on the handler's thread; SecondsTimerTask calls
     * it.
     */
    private void UpdateSecondsText(int seconds) {
        secondsHandler.post(new Runnable() {
            @Override
            public void run() {
                if (txtTotalRemainingTime != null) {
                    txtRemainingTimeText.setVisibility(View.VISIBLE);
                    txtTotalRemainingTime.setText(String.format(LocalizationHelper.getNumbersLocale(), "%d", seconds));
                }
            }


        });
    }

    /**
     * Runs on the handler's thread and reads the array when the runnable executes. Minutes are
     * zero-padded and hours are not, so {2, 5} shows 2:05.
     */
    private void updateTimerUi() {
        remainingTimeHandler.post(new Runnable() {
            @Override
            public void run() {
                String mins = remainingHoursMinutes[1] < 10 ? "0" + remainingHoursMinutes[1] : remainingHoursMinutes[1] + "";
                txtRemainingTime.setText(remainingHoursMinutes[0] + ":" + mins);
            }
        });
    }

    /**
     * Runs on the Timer thread once a minute, lowering the minutes and borrowing an hour at zero:
     * {1, 0} becomes {0, 59}. At {0, 0} it cancels itself, and the reload comes from the
     * countdown's onFinish.
     */
    class CustomTimerTask extends TimerTask {

        @Override
        public void run() {
            if (remainingHoursMinutes != null) {
                if (remainingHoursMinutes[1] > 0) {
                    remainingHoursMinutes[1]--;
                    updateTimerUi();
                } else if (remainingHoursMinutes[0] > 0) {
                    remainingHoursMinutes[0]--;
                    remainingHoursMinutes[1] = 59;
                    updateTimerUi();
                } else {
                    this.cancel();
                }
            }
        }

    }

    /**
     * Counts seconds upward and wraps at 60; started at 58, it shows 58, 59, 0, 1.
     */
    class SecondsTimerTask extends TimerTask {

        private Integer mStartSecond;

        public SecondsTimerTask(Integer startSecond) {
            this.mStartSecond = startSecond;
        }

        @Override
        public void run() {
            if (mStartSecond == 60)
                mStartSecond = 0;

            UpdateSecondsText(mStartSecond++);
        }

    }

    /**
     * c serves as a clock face: its 12-hour hour field, minute and second are set to the remaining
     * time, and one second is taken off on each tick. The timer lasts (h * 60 + m) minutes in
     * milliseconds, so {1, 30} runs 5,400,000 ms. Since the first tick comes right at start, it
     * first shows 1:29:59.
     */
    private void startCountDown() {
        final Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR, remainingHoursMinutes[0]);
        c.set(Calendar.MINUTE, remainingHoursMinutes[1]);
        c.set(Calendar.SECOND, 0);
        if (remainingTimeCountDownTimer != null)
            remainingTimeCountDownTimer.cancel();
        remainingTimeCountDownTimer = new CountDownTimer((remainingHoursMinutes[0] * 60 + remainingHoursMinutes[1]) * 60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                c.add(Calendar.SECOND, -1);
                txtRemainingTimeText.setVisibility(View.VISIBLE);
                txtTotalRemainingTime.setText(String.format(LocalizationHelper.getNumbersLocale(), "%d:%02d:%02d", c.get(Calendar.HOUR)
                        , c.get(Calendar.MINUTE), c.get(Calendar.SECOND)));
            }

            // Clearing calendar makes startLoadPrayTimes take a fresh snapshot, so the next prayer
            // is picked against the time the countdown ended.
            @Override
            public void onFinish() {
                calendar = null;
                startLoadPrayTimes();
            }
        }.start();
    }

    @Override
    public void onDestroy() {
        // task is created alongside timer in onResume, so it is non-null whenever timer is.
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
            task.cancel();
        }
    }
}
