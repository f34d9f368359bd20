/*
 * Shows the prayer times for one chosen day beside a seven-day strip and a month view of Hijri
 * dates, and keeps both views and the times in step. Picking a new day goes through
 * changePrayerTimes, which copies the date into the calendar field and the derived selectedDay,
 * currentMonth, currentYear and timeZone. startLoadPrayTimes then sends one HTTP request,
 * cancelling any earlier one. onResponse and onErrorResponse fill the rows through bindData, and
 * compute times on the device when the reply is empty, unparseable or failed. The month view shows
 * dates moved by the Hijri day difference setting, while the strip and the requests use the
 * unmoved date, and today's list and the place name go to a view model shared through the parent
 * fragment.
 */
package net.drasato.mbcramadan;

import android.location.Location;
import android.location.LocationListener;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.github.eltohamy.materialhijricalendarview.CalendarDay;
import com.github.eltohamy.materialhijricalendarview.MaterialHijriCalendarView;
import com.github.eltohamy.materialhijricalendarview.OnDateSelectedListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import net.drasato.mbcramadan.adapters.HijriDateAdapter;
import net.drasato.mbcramadan.data.models.HijriDay;
import net.drasato.mbcramadan.data.models.PrayTime;
import net.drasato.mbcramadan.services.ServiceConnector;
import net.drasato.mbcramadan.services.ServiceParser;
import net.drasato.mbcramadan.sharePrayer.PrayerTimeDateSharedViewModel;
import net.drasato.mbcramadan.utils.HijriCalendarDate;
import net.drasato.mbcramadan.utils.LoadingViewsHolder;
import net.drasato.mbcramadan.utils.OfflinePrayTimeUtil;

/**
 * Serves as its own Volley listener for prayer-time replies, and as a LocationListener that
 * reloads the times when a new location arrives.
 */
public class FragmentPrayTimes extends Fragment
	implements Response.Listener<String>, Response.ErrorListener,
	LocationListener{


	/**
	 * Argument keys read in onActivityCreated: whether today's next prayer is highlighted, and a
	 * day of the current month to open on, where 0 means today.
	 */
	public static final String KEY_SHOULD_HIGHLIGHT = "key_should_highlight";
	public static final String KEY_SELECTED_DAY = "key_selected_day";
	/**
	 * Filled by loadCalendar at the moment it runs. currentHours and currentMinutes are what
	 * bindData compares prayers against, so they hold the time of the last loadCalendar call.
	 */
	int currentDay;
	int currentMonth;
	int currentYear;
	int currentHours;
	int currentMinutes;
	/**
	 * Standard UTC offset in minutes, taken from ZONE_OFFSET without daylight saving; a zone at
	 * UTC+3 gives 180.
	 */
	int timeZone;

	TextView txtCurrentLocation;
	ViewGroup lnrPrayTimesContainer;

	LoadingViewsHolder mHolder;
	ProgressBar progress;
	private TextView txtError;
	private View errorBox;
	/**
	 * True while the month view is closed, so the next expand click opens it.
	 */
	private boolean openFullCalendar = true;
	private OpenAndCloseFullCalendar openAndCloseFullCalendar;

	GridView gridViewHijriDays;
	ArrayList<PrayTime> prayTimeList;
	ArrayList<HijriDay> hijriDayList;

	boolean isShouldHighlight = true;
	/**
	 * Day of month of the requested date; with currentMonth (1-based) and currentYear it forms the
	 * date sent in the request.
	 */
	int selectedDay;
	/**
	 * The date whose prayer times are shown; loadCalendar replaces it with a new object rather
	 * than changing the old one.
	 */
	Calendar calendar;

	Request mCurrentPrayerRequest;
	private LoadGeocode request;
	private MaterialHijriCalendarView hijriCalendarView;

	private ImageButton imgBtnExpand;
	private HijriDateAdapter hijriDateAdapter;
	/**
	 * Hijri day offset from the app settings; the month view shows dates moved by it, while the
	 * strip and the requests do not.
	 */
	private int dayDifference;
	private PrayerTimeDateSharedViewModel prayerTimeDateSharedViewModel;

	/**
	 * Compared with today in saveTodayPrayer to decide whether the shown list is shared; only
	 * changePrayerTimes and the selected-day argument change it.
	 */
	private Calendar selectedCalendar = Calendar.getInstance();


	/**
	 * Turns a date picked in the month view back into the unmoved date before loading it. With a
	 * difference of -1 the view was set one day earlier, so picking the 10th loads the 11th; with
	 * 1 it loads the 9th; any other difference leaves the date as picked. Each branch then loads
	 * the times, rebuilds the week strip around that date and selects it there.
	 */
	private OnDateSelectedListener onDateSelectedListener = new OnDateSelectedListener() {
		@Override
		public void onDateSelected(MaterialHijriCalendarView widget, CalendarDay date, boolean selected) {
			// Selecting a date first deselects the previous one, which loads nothing.
			if (!selected)
				return;
			if (dayDifference == -1) {
				Calendar calendar1 = Calendar.getInstance();
				calendar1.setTime(date.getDate());
				calendar1.add(Calendar.DAY_OF_MONTH,1);
				changePrayerTimes(calendar1.getTime());
				UpdateHijriDates(calendar1);
				hijriDateAdapter.setSelectedPos(calendar1);
			} else if (dayDifference == 1) {
				Calendar calendar1 = Calendar.getInstance();
				calendar1.setTime(date.getDate());
				calendar1.add(Calendar.DAY_OF_MONTH,-1);
				changePrayerTimes(calendar1.getTime());
				UpdateHijriDates(calendar1);
				hijriDateAdapter.setSelectedPos(calendar1);
			} else {
				changePrayerTimes(date.getDate());
				Calendar calendar1 = Calendar.getInstance();
				calendar1.setTime(date.getDate());
				UpdateHijriDates(calendar1);
				hijriDateAdapter.setSelectedPos(calendar1);
			}

		}
	};


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_pray_times, container, false);

		if (view !=  null)
			gridViewHijriDays = view.findViewById(R.id.grd_view_hijriDates);
		errorBox = view.findViewById(R.id.errorBox);
		txtError = view.findViewById(R.id.txtError);
		progress = view.findViewById(R.id.progress);
		hijriCalendarView = view.findViewById(R.id.hijriCalendarView);

		hijriCalendarView.setSelectionMode(MaterialHijriCalendarView.SELECTION_MODE_SINGLE);
		hijriCalendarView.setShowOtherDates(MaterialHijriCalendarView.SHOW_ALL);

		hijriCalendarView.setOnDateChangedListener(onDateSelectedListener);

		mHolder = new LoadingViewsHolder(view, R.id.lnr_container,0, R.id.txt_error, R.id.progress);
		lnrPrayTimesContainer = view.findViewById(R.id.lnr_container);
		txtCurrentLocation = view.findViewById(R.id.txt_current_location);

		imgBtnExpand = view.findViewById(R.id.imgBtnExpand);
		imgBtnExpand.setOnClickListener(imgBtnExpandClickListener);

		return view;
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Creates the calendar field set to now; the argument handling below edits that object, so
		// this must run first.
		loadCalendar(null);

		//get initial params
		if (getArguments()!=null) {
			// Missing keys read as false and 0, so arguments without KEY_SHOULD_HIGHLIGHT turn
			// highlighting off.
			isShouldHighlight = getArguments().getBoolean(KEY_SHOULD_HIGHLIGHT);
			int day = getArguments().getInt(KEY_SELECTED_DAY);
			if (day!=0) {
				selectedDay = day;
				// Moves only within the current month and year; a day past the month's end rolls
				// into the next month because Calendar is lenient by default.
				calendar.set(Calendar.DAY_OF_MONTH, day);
				selectedCalendar.setTime(calendar.getTime());
			}
		}

		// With a difference of 1 and today the 10th, the month view is set to the 11th and the
		// strip keeps the 10th.
		dayDifference = MBCRamadanApplication.getInstance().getHijriDateDifference();


		// Mutates the calendar that loadCalendar just created. Only the month widget gets the shifted
		// date; the strip gets the unshifted one.
		calendar.add(Calendar.DAY_OF_MONTH, dayDifference);

		hijriCalendarView.setSelectedDate(calendar.getTime());
		calendar.add(Calendar.DAY_OF_MONTH, -dayDifference);

		// Rebuilds the strip and resets selectedDay, month and year from this date; no prayer
		// times are requested here.
		UpdateHijriDates(calendar);
		// Runs after the strip is built; startLoadPrayTimes and saveTodayPrayer use the view
		// model, so they need this to have run.
		initViewModel();
	}

	private void initViewModel() {
		// Scoped to the parent fragment, so this fragment must be nested in another one; sibling
		// fragments under the same parent get the same instance.
		prayerTimeDateSharedViewModel = ViewModelProviders.of(getParentFragment()).get(PrayerTimeDateSharedViewModel.class);
	}

	public void errorInGetLocation() {
		// Only changes the text; showLocationBox is what shows the error box.
		txtError.setText(R.string.errorInGetLocation);
	}


	/**
	 * Turning highlighting off clears the row backgrounds now if the views exist; turning it on
	 * takes effect at the next bindData.
	 */
	public void setShouldHighlight(boolean isShouldHighlight) {
		this.isShouldHighlight = isShouldHighlight;
		if (lnrPrayTimesContainer!=null && !isShouldHighlight) {
			hideHighLight();
		}
	}

	/**
	 * The day is a day of the year in the current year, as loadCalendar reads it; the strip and
	 * the month view are not moved.
	 */
	public void setSelectedDay(int day) {
		loadCalendar(day);
		startLoadPrayTimes();
	}


	/**
	 * Rebuilds the seven-day strip, Saturday to Friday, around the given date and makes that date
	 * the one used by the next request, without sending it.
	 */
	public void UpdateHijriDates(Calendar calendar1) {

		String selectedHijriDay = HijriCalendarDate.getSimpleDateDay(calendar1, dayDifference);

		Calendar afterMonthCalendar = Calendar.getInstance();
		afterMonthCalendar.setTime(calendar1.getTime());
		afterMonthCalendar.add(Calendar.DAY_OF_MONTH,dayDifference);
		String selectedDayWithMonth = String.format(" %s", HijriCalendarDate.getSimpleDateMonth(afterMonthCalendar,0));


		// This refreshes the current time and gives the calendar field a new object, which then
		// takes the given day, as do selectedDay, its month and year. The Calendar passed in is a
		// different object and is left as it was.
		loadCalendar(null);
		calendar.setTime(calendar1.getTime());
		updatePrayerTimesParameters();

		if (hijriDayList == null)
			hijriDayList = new ArrayList<>();

		hijriDayList.clear();
		// The given Calendar object itself becomes the strip cell for its weekday; the other six
		// cells are new copies.
		Calendar[] calendars = getAllWeekDays(calendar1);
		for (int j = 0; j<7;j++) {

			hijriDayList.add(new HijriDay(calendars[j]));

		}
		UpdateDisplayHijriDays();
	}

	/**
	 * Returns the week that holds startDate as Saturday-first cells. DAY_OF_WEEK runs from 1 for
	 * Sunday to 7 for Saturday, so for any day but Saturday its value is also its index. For a
	 * Monday (2), index 2 is the Monday, indices 1 and 0 are Sunday and Saturday, and indices 3 to
	 * 6 are Tuesday to Friday.
	 */
	public Calendar[] getAllWeekDays(Calendar startDate) {
		Calendar[] result = new Calendar[7];
		if (startDate.get(Calendar.DAY_OF_WEEK) != 7) {
			result[startDate.get(Calendar.DAY_OF_WEEK)] = startDate;
			//before
			int day = 1;
			// Walks left to index 0, going one more day back for each cell.
			for (int i = startDate.get(Calendar.DAY_OF_WEEK) - 1; i >= 0; i--) {
				Calendar calendar1 = Calendar.getInstance();
				calendar1.setTime(startDate.getTime());
				calendar1.add(Calendar.DAY_OF_MONTH, -day);
				result[i] = calendar1;
				day++;
			}
			//after
			if (startDate.get(Calendar.DAY_OF_WEEK) != 6) {
				int day2 = 1;
				// The k equal to 7 minus the weekday is skipped, so 6 minus the weekday days are
				// added, filling indices weekday+1 to 6; for a Monday that is four days.
				for (int k = 1; k <= (7 - startDate.get(Calendar.DAY_OF_WEEK)); k++) {
					if (k != 7 - startDate.get(Calendar.DAY_OF_WEEK)) {
						Calendar calendar1 = Calendar.getInstance();
						calendar1.setTime(startDate.getTime());
						calendar1.add(Calendar.DAY_OF_MONTH, day2);
						result[startDate.get(Calendar.DAY_OF_WEEK) + day2] = calendar1;
						day2++;
					}
				}
			}
		} else {
			// Saturday opens the week, so the next six days follow it.
			result[0] = startDate;
			for (int i = 1; i <= 6; i++) {
				Calendar calendar1 = Calendar.getInstance();
				calendar1.setTime(startDate.getTime());
				calendar1.add(Calendar.DAY_OF_MONTH, i);
				result[i] = calendar1;
			}
		}
		return result;
	}

	/**
	 * Creates the adapter once and attaches it the first time; later calls only move the
	 * selection, because the same hijriDayList object is refilled in place.
	 */
	private void UpdateDisplayHijriDays() {

		if (hijriDateAdapter == null) {
			// The callback moves a strip day by dayDifference into the month view. The field is
			// read when the callback fires, so a later settings change still applies.
			hijriDateAdapter = new HijriDateAdapter(getContext(), 0, hijriDayList, new HijriDateAdapter.SelectedDayChanged() {
				@Override
				public void onDaySelected(Calendar calendar1) {
					Calendar calendar = Calendar.getInstance();
					calendar.setTime(calendar1.getTime());
					calendar.add(Calendar.DAY_OF_MONTH,dayDifference);
					hijriCalendarView.setSelectedDate(calendar.getTime());
				}
			});
		}

		if (gridViewHijriDays.getAdapter()==null) {
			gridViewHijriDays.setAdapter(hijriDateAdapter);

			hijriDateAdapter.setSelectedPos(calendar);

			gridViewHijriDays.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
					hijriDateAdapter.setSelectedPos(position);
					HijriDay hijriDay = (HijriDay) hijriDateAdapter.getItem(position);
					if (hijriDay != null) {
						// Tapping the day already shown sends no new request.
						if (!calendar.getTime().equals(hijriDay.mCalendar.getTime())) {
							changePrayerTimes(hijriDay.mCalendar.getTime());
						}
					}
				}
			});

			// If no cell matched the calendar date (-1), the first cell is selected.
			if (hijriDateAdapter.getSelectedPos() == -1) {
				hijriDateAdapter.setSelectedPos(0);
			}
		}
		else
		{
			if (hijriDateAdapter.getSelectedPos() > 0) {
				hijriDateAdapter.setSelectedPos(calendar);
			}
		}

	}

	/**
	 * Both calendars take the date. The derived fields are set before the request because
	 * startLoadPrayTimes reads selectedDay, currentMonth and currentYear.
	 */
	private void changePrayerTimes(Date time) {
		calendar.setTime(time);
		selectedCalendar.setTime(time);
		updatePrayerTimesParameters();
		startLoadPrayTimes();
	}


	public void showLocationBox() {
		errorBox.setVisibility(View.VISIBLE);
	}

	public void dismissLcationBox() {
		errorBox.setVisibility(View.GONE);
	}

	/**
	 * Does nothing when detached or when the application has no location yet; onLocationChanged
	 * calls it again once a location arrives.
	 */
	public void startLoadPrayTimes() {

		if (getActivity() == null)
			return;

		if (MBCRamadanApplication.getInstance().getCurrentLocation() != null) {
			//set calendar to today
			if (calendar == null)
				loadCalendar(null);
			//actual http request
			if (mCurrentPrayerRequest !=null) {
				// Volley does not deliver a cancelled request's reply, so a slow answer for the
				// previous day cannot overwrite the new one.
				mCurrentPrayerRequest.cancel();
			}
			mCurrentPrayerRequest = ServiceConnector.getPrayerTimes(MBCRamadanApplication.getInstance().getCurrentLocation(), timeZone, selectedDay, currentMonth, currentYear, this, this, getActivity().getApplicationContext());
			// A cached place name is used as it is; otherwise the name is looked up in the
			// background, replacing any lookup still running.
			if (MBCRamadanApplication.getInstance().getCurrentLocationName()!=null) {
				txtCurrentLocation.setText(MBCRamadanApplication.getInstance().getCurrentLocationName());
				txtCurrentLocation.setVisibility(View.VISIBLE);
				prayerTimeDateSharedViewModel.setLocationName(MBCRamadanApplication.getInstance().getCurrentLocationName());
			} else {
				//get current location name
				if (request != null)
					request.cancel(true);
				request = new LoadGeocode();
				request.execute(MBCRamadanApplication.getInstance().getCurrentLocation());
			}

			//show progress
			mHolder.showProgress();
		}
	}


	@Override
	public void onResponse(String response) {

		if (getActivity() == null)
			return;

		try {
			// An empty list and a parse exception both lead to times computed on the device for
			// the same date and location.
			prayTimeList = ServiceParser.getPrayTimes(response, getActivity().getApplicationContext());
			if (prayTimeList.size()==0)
			{
				MBCRamadanApplication.getInstance().sendErrorToAnalytics("onResponse", "FragmentPrayTimes");
				OfflinePrayTimeUtil prayTimeUtil = new OfflinePrayTimeUtil();
				prayTimeUtil.setCalcMethod(MBCRamadanApplication.getInstance().getSchool() + 1);
				Calendar cal = Calendar.getInstance();
				cal.set(Calendar.DAY_OF_MONTH,selectedDay);
				// currentMonth is 1-based, while Calendar months are 0-based.
				cal.set(Calendar.MONTH,currentMonth-1);
				cal.set(Calendar.YEAR,currentYear);
				double dTimeZone = timeZone;
				// The time zone setting moves the offset by an hour: 1 adds 60 minutes and 2
				// subtracts them. The result is passed in hours, so UTC+3 with setting 1 gives 240
				// / 60 = 4.0.
				if (MBCRamadanApplication.getInstance().sTimeZoneDifference == 1) {
					dTimeZone+=60;
				}
				else if (MBCRamadanApplication.getInstance().sTimeZoneDifference == 2)
				{
					dTimeZone -=60;
				}
				ArrayList<String> times = prayTimeUtil.getPrayerTimes(cal,MBCRamadanApplication.getInstance().getCurrentLocation().getLatitude(),MBCRamadanApplication.getInstance().getCurrentLocation().getLongitude(),(dTimeZone/60));
				prayTimeList = ServiceParser.parseOfflinePrayTimes(times,getActivity().getApplicationContext());
			}
			bindData();
			progress.setVisibility(View.GONE);
			mHolder.dismissProgress();
			mHolder.showData();

		} catch (Exception e) {
			// Builds the offline rows through onErrorResponse, then computes and binds them once
			// more below.
			onErrorResponse(null);
			MBCRamadanApplication.getInstance().sendErrorToAnalytics("onResponse", "FragmentPrayTimes");
			OfflinePrayTimeUtil prayTimeUtil = new OfflinePrayTimeUtil();
			prayTimeUtil.setCalcMethod(MBCRamadanApplication.getInstance().getSchool() + 1);
			Calendar cal = Calendar.getInstance();
			cal.set(Calendar.DAY_OF_MONTH,selectedDay);
			cal.set(Calendar.MONTH,currentMonth-1);
			cal.set(Calendar.YEAR,currentYear);
			double dTimeZone = timeZone;
			if (MBCRamadanApplication.getInstance().sTimeZoneDifference == 1) {
				dTimeZone+=60;
			}
			else if (MBCRamadanApplication.getInstance().sTimeZoneDifference == 2)
			{
				dTimeZone -=60;
			}
			ArrayList<String> times = prayTimeUtil.getPrayerTimes(cal,MBCRamadanApplication.getInstance().getCurrentLocation().getLatitude(),MBCRamadanApplication.getInstance().getCurrentLocation().getLongitude(),(dTimeZone/60));
			prayTimeList = ServiceParser.parseOfflinePrayTimes(times,getActivity().getApplicationContext());
			bindData();
			progress.setVisibility(View.GONE);
			mHolder.dismissProgress();
			mHolder.showData();
		}

	}


	/**
	 * Also reached from onResponse with null. The reply is ignored and the times are computed on
	 * the device. Needs a current location, which is set before any request is sent, and an
	 * attached activity.
	 */
	@Override
	public void onErrorResponse(VolleyError error) {

		OfflinePrayTimeUtil prayTimeUtil = new OfflinePrayTimeUtil();
		prayTimeUtil.setCalcMethod(MBCRamadanApplication.getInstance().getSchool() + 1);
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.DAY_OF_MONTH,selectedDay);
		cal.set(Calendar.MONTH,currentMonth-1);
		cal.set(Calendar.YEAR,currentYear);
		double dTimeZone = timeZone;
		if (MBCRamadanApplication.getInstance().sTimeZoneDifference == 1) {
			dTimeZone+=60;
		}
		else if (MBCRamadanApplication.getInstance().sTimeZoneDifference == 2)
		{
			dTimeZone -=60;
		}
		ArrayList<String> times = prayTimeUtil.getPrayerTimes(cal,MBCRamadanApplication.getInstance().getCurrentLocation().getLatitude(),MBCRamadanApplication.getInstance().getCurrentLocation().getLongitude(),(dTimeZone/60));
		prayTimeList = ServiceParser.parseOfflinePrayTimes(times,getActivity().getApplicationContext());
		bindData();
		progress.setVisibility(View.GONE);
		mHolder.dismissProgress();
		mHolder.showData();
	}

	/**
	 * Rebuilds one row per prayer in list order, then passes at most one row to highlightRow when
	 * the shown day is today.
	 */
	private void bindData() {

		dismissLcationBox();

		LayoutInflater inflater = LayoutInflater.from(getActivity());
		lnrPrayTimesContainer.removeAllViews();
		boolean isRowhighLighted = false;
		for (PrayTime prayTime: prayTimeList){
			View row = inflater.inflate(R.layout.item_prayer_times, lnrPrayTimesContainer, false);
			bindDataRow(row, prayTime);
			lnrPrayTimesContainer.addView(row);
			// Only when today is shown is the first prayer still ahead of the current time
			// highlighted.
			if (DateUtils.isToday(calendar.getTimeInMillis()) && isShouldHighlight && !isRowhighLighted &&  ServiceParser.isAfterCurrent(currentHours, currentMinutes, prayTime.hours24, prayTime.minutesInt)) {
				highlightRow(row);
				isRowhighLighted = true;
			}
		}

		// If every prayer today is already past, the first row is chosen instead.
		if (DateUtils.isToday(calendar.getTimeInMillis()) && isShouldHighlight && !isRowhighLighted)
		{
			highlightRow(lnrPrayTimesContainer.getChildAt(0));
		}

		//after rendering prayer times share today's list
		saveTodayPrayer();




	}

	/**
	 * Formatting both dates as day/month/year ignores the time of day, so any moment of the same
	 * date counts as today.
	 */
	private void saveTodayPrayer() {

		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy",Locale.ENGLISH);

		Date selectedDate = selectedCalendar.getTime();

		Date todayDate = Calendar.getInstance().getTime();

		String reportDate1 = sdf.format(selectedDate);
		String reportDate2 = sdf.format(todayDate);

		if (reportDate1.equals(reportDate2)) {
			prayerTimeDateSharedViewModel.setPrayerList(prayTimeList);
		}

	}

	private void highlightRow(View row) {
	}

	/**
	 * Hours and minutes are shown as given, AM or PM is chosen from isAM, and the clock icon goes
	 * at the end of the name.
	 */
	private void bindDataRow(View row, PrayTime prayTime) {

		TextView txtPre = row.findViewById(R.id.txt_am);
		TextView txtHours = row.findViewById(R.id.txt_hours);
		TextView txtMins = row.findViewById(R.id.txt_mins);
		TextView txtPrayName = row.findViewById(R.id.txt_pray_name);
		txtPre.setText(prayTime.isAM?R.string.am:R.string.pm);
		txtHours.setText(""+prayTime.hours);
		txtMins.setText(""+prayTime.minutes);
		txtPrayName.setText(prayTime.prayName);

		txtPrayName.setCompoundDrawablesWithIntrinsicBounds(0, 0,prayTime.getClockDrawable(), 0);

	}


	/**
	 * Clears every row's background, whether or not it was marked.
	 */
	private void hideHighLight() {
		for (int i = 0; i< lnrPrayTimesContainer.getChildCount(); i++) {
			lnrPrayTimesContainer.getChildAt(i).setBackgroundColor(getResources().getColor(android.R.color.transparent));
		}
	}


	/**
	 * Stores the location in the application, where startLoadPrayTimes and the offline calculation
	 * read it, then reloads.
	 */
	@Override
	public void onLocationChanged(Location location) {
		MBCRamadanApplication.getInstance().setCurrentLocation(location);
		startLoadPrayTimes();
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	/**
	 * When given, day is a day of the year in the current year, so 32 is February 1. Resets
	 * selectedDay to the resulting day of month and records the current time for highlighting.
	 */
	private void loadCalendar(Integer day) {
		calendar = Calendar.getInstance();
		if (day!=null)
			calendar.set(Calendar.DAY_OF_YEAR, day);
		currentHours = calendar.get(Calendar.HOUR_OF_DAY);
		currentMinutes = calendar.get(Calendar.MINUTE);
		timeZone = calendar.get(Calendar.ZONE_OFFSET)/60000;
		currentDay = calendar.get(Calendar.DAY_OF_MONTH);
		currentMonth = calendar.get(Calendar.MONTH)+1;
		currentYear = calendar.get(Calendar.YEAR);
		selectedDay =  currentDay;
	}

	/**
	 * Unlike loadCalendar, this leaves currentDay and the current time alone.
	 */
	private void updatePrayerTimesParameters() {
		// Recomputes the request fields from the calendar field; call it after any change to that
		// field.
		timeZone = calendar.get(Calendar.ZONE_OFFSET)/60000;
		currentMonth = calendar.get(Calendar.MONTH)+1;
		currentYear = calendar.get(Calendar.YEAR);
		selectedDay = calendar.get(Calendar.DAY_OF_MONTH);
	}

	//show and hide hijri calendar

	private View.OnClickListener imgBtnExpandClickListener = new View.OnClickListener() {
		// Switches between the strip and the month view and tells the listener the state before
		// the switch, true when opening. setOpenAndCloseFullCalendar must have been called first.
		@Override
		public void onClick(View view) {
			if (openFullCalendar){
				imgBtnExpand.setImageResource(R.drawable.collapse);
				gridViewHijriDays.setVisibility(View.GONE);
				hijriCalendarView.setVisibility(View.VISIBLE);
			}
			else{
				imgBtnExpand.setImageResource(R.drawable.expand);
				gridViewHijriDays.setVisibility(View.VISIBLE);
				hijriCalendarView.setVisibility(View.GONE);
			}

			openAndCloseFullCalendar.onOpenClose (openFullCalendar);
			openFullCalendar = !openFullCalendar;

		}
	};

	/**
	 * Needs onActivityCreated to have run, because it uses the adapter and the calendar field.
	 * Rebuilds the strip for the shown date with the new difference, reloads the times and redraws
	 * the cells.
	 */
	public void updateAfterSettingsUpdate() {
		dayDifference = MBCRamadanApplication.getInstance().getHijriDateDifference();
		UpdateHijriDates(calendar);
		startLoadPrayTimes();
		hijriDateAdapter.notifyDataSetChanged();
	}


	/**
	 * Told when the month view opens (true) or closes (false).
	 */
	public interface OpenAndCloseFullCalendar {

		public void onOpenClose (boolean state);

	}


	/**
	 * Looks up the city name off the main thread and stores it in the application, so later loads
	 * skip the lookup; the label is updated on the main thread.
	 */
	class LoadGeocode extends AsyncTask<Location, Void, String> {

		@Override
		protected String doInBackground(Location... params) {

			String cityName = ServiceConnector.getCurrentCity(params[0], Locale.getDefault(), getActivity());
			MBCRamadanApplication.getInstance().setCurrentLocationName(cityName);

			return cityName;
		}


		@Override
		protected void onPostExecute(String cityName) {


			super.onPostExecute(cityName);

			txtCurrentLocation.setText(cityName);
			txtCurrentLocation.setVisibility(View.VISIBLE);

			// Shares the name with the parent's other fragments through the view model.
			prayerTimeDateSharedViewModel.setLocationName(cityName);


		}

	}


	/**
	 * Cancels the pending lookup and request so that neither reaches the views after destruction.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (request!=null)
			request.cancel(true);
		if (mCurrentPrayerRequest !=null)
			mCurrentPrayerRequest.cancel();
	}

	/**
	 * Must be set before the expand button is first clicked.
	 */
	public void setOpenAndCloseFullCalendar(FragmentPrayTimes.OpenAndCloseFullCalendar openAndCloseFullCalendar) {
		this.openAndCloseFullCalendar = openAndCloseFullCalendar;
	}

	private void startGettingLocation() {
	}


}
