/*
 * Shows and edits the prayer settings kept in the "Key_prefs" SharedPreferences: the time zone,
 * school and Hijri date offsets, and the azan notification flag. onViewCreated binds the views.
 * onActivityCreated then sets context and prefs, fills the labels, restores the switch and
 * attaches listeners, so every handler relies on those fields being set first. Each list choice
 * writes its index to prefs, copies some values into fields of the application singleton and
 * raises its isSettingsChanged flag. The notification switch also schedules or cancels azan alarms
 * and work requests through AzanUtils. The screen also opens the store page, a share sheet, the
 * privacy policy and two azan sub-screens, and can run a callback when it stops.
 */
package net.drasato.mbcramadan;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.BidiFormatter;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import net.drasato.mbcramadan.common.FragmentBase;
import net.drasato.mbcramadan.utils.AzanUtils;

public class FragmentSettings extends FragmentBase
{
	private TextView              txtSchool;
	private TextView              txtTimeZone;
	private TextView              txtTimeZoneValue;
	private TextView              txtHijriDate;
	private TextView              txtHijriDateValue;
	private TextView              txtSchoolValue;
	private TextView              txtReviewApp;
	private TextView              txtShareApp;
	private TextView              txtPrivacyPolicy;
	private SwitchCompat switchNotification;
	private RelativeLayout     rlAzanPrayerContainer;
	private TextView              txtAzanPrayer;
	private TextView              txtAzanSound;
	private RelativeLayout     rlAzanPrayerSoundContainer;
	public static final  String GOOGLE_PLAY      = "https://play.google.com/store/apps/details?id=";
	public static final  String INTENT_TYPE      = "text/plain";
	/**
	 * KEY_SCHOOL and KEY_TIME_ZONE equal the literal keys used below, while the Hijri offset is
	 * read and written under "key_date_difference".
	 */
	public static final  String KEY_SCHOOL       = "key_school";
	public static final  String KEY_TIME_ZONE    = "key_time_zone";
	public static final  String KEY_HIJRI_DATE   = "key_hijri_date";
	public static final  String PRIVACY_POLICY_URL = "http://www.broadcaster.example/ar/privacy.html";
	private Context context;
	private SharedPreferences prefs;
	private Toolbar        toolbar;
	/**
	 * Filled in setDataIntoViews and reused by the dialogs; stored indexes are used directly as
	 * positions in these resource arrays, so every stored value must stay within their length.
	 */
	private String[]       arrayTimeZones;
	private String[]       arraySchools;
	private String[]       arrayHijriDates;
	/**
	 * Null until setOnStopCallback is called, and onStop skips it while null.
	 */
	private SettingsStoppedCallback onStopCallback;
	/**
	 * Loaded in initAzanNotificationCheckStatus; the switch listener's parameter of the same name
	 * shadows this field, so toggling the switch does not update it.
	 */
	boolean shouldNotify;

	public static FragmentSettings newInstance()
	{
		return new FragmentSettings();
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.fragment_settings, container, false);
	}

	@Override
	public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		// Views must be bound before onActivityCreated reads or fills them.
		initializeViews(view);

		//To check more in menu bottom nav
		MenuItem menuItem = getNavView(requireActivity()).getMenu().findItem(R.id.moreFragment);
		// findItem returns null when the menu has no item with that id.
		if (menuItem!= null)
			menuItem.setChecked(true);
	}

	@Override
	public void onActivityCreated(@Nullable final Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		context = getActivity();
		// The handlers, dialogs and AzanUtils calls below all use this context and these prefs.
		prefs = context.getSharedPreferences("Key_prefs", Context.MODE_PRIVATE);

		setDataIntoViews();

		updateSwitchNotificationVisibility();
		// The switch is restored before setListeners attaches its listener, so loading the saved
		// state does not schedule or cancel any alarms.
		initAzanNotificationCheckStatus();
		setListeners();
		loadAd(R.id.publisherAdView_settings, "Settings");
		initToolbar();
	}

	@Override
	protected void initToolbar()
	{
		// Uses the toolbar bound in initializeViews, so it must run after that.
		setToolbar(toolbar, getString(R.string.settings), true, -1, true);
	}

	@Override
	protected void initializeViews(final View view)
	{
		txtSchool = view.findViewById(R.id.sp_school);
		txtTimeZone = view.findViewById(R.id.sp_timezone);
		txtTimeZoneValue = view.findViewById(R.id.sp_timezone_val);
		txtHijriDate = view.findViewById(R.id.sp_hijridate);
		txtHijriDateValue = view.findViewById(R.id.sp_hijridate_val);
		txtSchoolValue = view.findViewById(R.id.txt_school_val);
		txtReviewApp = view.findViewById(R.id.sp_review_app);
		txtShareApp = view.findViewById(R.id.sp_share_app);
		txtPrivacyPolicy = view.findViewById(R.id.txtPrivacyPolicy);
		switchNotification = view.findViewById(R.id.switch_notification);
		rlAzanPrayerContainer = view.findViewById(R.id.rlAzanPrayerContainer);
		txtAzanPrayer = view.findViewById(R.id.txtAzanPrayer);
		txtAzanSound = view.findViewById(R.id.txtAzanSound);
		rlAzanPrayerSoundContainer = view.findViewById(R.id.rlAzanPrayerSoundContainer);
		toolbar = view.findViewById(R.id.appToolbar);
	}

	@Override
	protected void setListeners()
	{
		txtPrivacyPolicy.setOnClickListener(txtPrivacyPolicyClickListener);
		switchNotification.setOnCheckedChangeListener(onNotificationsCheckedChangeListener);
		// The label and the value text open the same dialog; the school and Hijri rows below
		// follow the same pattern.
		txtTimeZone.setOnClickListener(this::onClickTimeZone);
		txtTimeZoneValue.setOnClickListener(this::onClickTimeZone);
		txtSchoolValue.setOnClickListener(this::onClickSchool);
		txtSchool.setOnClickListener(this::onClickSchool);

		// findViewById returns null if the layout has no such view, and then that row just gets no
		// listener.
		if (txtReviewApp != null)
		{
			txtReviewApp.setOnClickListener(view -> openAppOnStore());
		}
		if (txtShareApp != null)
		{
			txtShareApp.setOnClickListener(view -> shareApp());
		}

		txtHijriDate.setOnClickListener(this::onClickHijriDate);
		txtHijriDateValue.setOnClickListener(this::onClickHijriDate);
		txtAzanPrayer.setOnClickListener(txtAzanPrayerOnClickListener);
		txtAzanSound.setOnClickListener(txtAzanSoundOnClickListener);
	}

	private void setDataIntoViews()
	{
		// Defaults apply when nothing is stored, so on first launch the labels show the time zone
		// and Hijri entries at index 0 and the school entry at index 3; list_schools therefore
		// needs at least four entries.
		final int timeZone      = prefs.getInt("key_time_zone", 0);
		final int school        = prefs.getInt("key_school", 3);
		final int dateDiffrence = prefs.getInt("key_date_difference", 0);

		arrayTimeZones = getResources().getStringArray(R.array.list_zones);
		arrayHijriDates = getResources().getStringArray(R.array.list_hijri_days);
		arraySchools = getResources().getStringArray(R.array.list_schools);

		txtTimeZoneValue.setText(arrayTimeZones[timeZone]);
		txtSchoolValue.setText(arraySchools[school]);
		txtHijriDateValue.setText(arrayHijriDates[dateDiffrence]);
	}

	private View.OnClickListener txtPrivacyPolicyClickListener = view -> openPrivacyPolicy();

	private CompoundButton.OnCheckedChangeListener onNotificationsCheckedChangeListener = new CompoundButton.OnCheckedChangeListener()
	{
		@Override
		public void onCheckedChanged(CompoundButton compoundButton, boolean shouldNotify)
		{
			// When turned on, the alarm and one-time work request are scheduled and the sound row
			// is shown; when turned off, every alarm and the work request are cancelled and the
			// row is hidden.
			if (shouldNotify)
			{
				FragmentSettings.this.onAzanNotificationChecked();
				rlAzanPrayerSoundContainer.setVisibility(View.VISIBLE);
			}
			else
			{
				rlAzanPrayerSoundContainer.setVisibility(View.GONE);
				AzanUtils.cancelAllAlarms(context);
				AzanUtils.cancelAzanWorkManager();
			}
			MBCRamadanApplication.getInstance().sShouldNotifyAzan = shouldNotify;
			// initAzanNotificationCheckStatus reads this same key back the next time the screen
			// opens.
			prefs.edit().putBoolean("key_should_notifiy", shouldNotify).apply();
			MBCRamadanApplication.getInstance().isSettingsChanged = true;
		}
	};

	private void openPrivacyPolicy()
	{
		final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(PRIVACY_POLICY_URL));

		try
		{
			startActivity(intent);
		}
		catch (final ActivityNotFoundException ex)
		{
			Toast.makeText(context, getString(R.string.missing_browser), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * which is the position of the tapped item and is stored unchanged; for example, tapping the
	 * third entry stores 2, sets sHijriDateDifference to 2 and shows arrayHijriDates[2].
	 */
	private void onClickHijriDate(final View view)
	{
		final AlertDialog.Builder builder = new AlertDialog.Builder(context);

		builder.setItems(arrayHijriDates, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(final DialogInterface dialog, final int which)
			{
				dialog.dismiss();
				prefs.edit().putInt("key_date_difference", which).apply();
				MBCRamadanApplication.getInstance().sHijriDateDifference = which;
				txtHijriDateValue.setText(arrayHijriDates[which]);
				MBCRamadanApplication.getInstance().isSettingsChanged = true;
			}
		});
		builder.setCustomTitle(getDialogCustomTitleView(R.string.choose_hijri_date));
		builder.show();
	}

	/**
	 * Inflated with no parent; the title text is set only when the layout contains the expected
	 * TextView.
	 */
	private View getDialogCustomTitleView(Integer titleId)
	{
		View customTitleView = getLayoutInflater().inflate(R.layout.custom_title, null);

		TextView txtAlertDialogTitle = customTitleView.findViewById(R.id.txt_alert_dialog_title);
		if (txtAlertDialogTitle != null)
		{
			txtAlertDialogTitle.setText(titleId);
		}

		return customTitleView;
	}

	/**
	 * The stored time zone value is the list index itself, not an offset parsed from the label,
	 * and it is also copied into sTimeZoneDifference.
	 */
	public void onClickTimeZone(final View view)
	{
		final AlertDialog.Builder builder = new AlertDialog.Builder(context);

		builder.setItems(arrayTimeZones, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(final DialogInterface dialog, final int which)
			{
				dialog.dismiss();

				prefs.edit().putInt("key_time_zone", which).apply();

				MBCRamadanApplication.getInstance().sTimeZoneDifference = which;

				txtTimeZoneValue.setText(arrayTimeZones[which]);
				MBCRamadanApplication.getInstance().isSettingsChanged = true;
			}
		});
		builder.setCustomTitle(getDialogCustomTitleView(R.string.choose_time_zone));
		builder.show();
	}

	/**
	 * Unlike the other two dialogs, this one updates no singleton field; only prefs and the
	 * isSettingsChanged flag change.
	 */
	public void onClickSchool(final View view)
	{
		final AlertDialog.Builder builder = new AlertDialog.Builder(context);

		builder.setItems(arraySchools, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(final DialogInterface dialog, final int which)
			{
				dialog.dismiss();
				prefs.edit().putInt("key_school", which).apply();
				txtSchoolValue.setText(arraySchools[which]);
				MBCRamadanApplication.getInstance().isSettingsChanged = true;
			}
		});
		builder.setCustomTitle(getDialogCustomTitleView(R.string.choose_school));
		builder.show();
	}

	public void openAppOnStore()
	{
		// The market scheme opens the installed store app for this package, and the toast covers
		// devices where nothing handles it.
		final Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
		final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		try
		{
			startActivity(intent);
		}
		catch (final ActivityNotFoundException ex)
		{
			Toast.makeText(context, getString(R.string.missing_browser), Toast.LENGTH_SHORT).show();
		}
	}

	private void shareApp()
	{
		final BidiFormatter bidiFormatter = BidiFormatter.getInstance();
		// The app name is wrapped with Unicode direction marks so it keeps its direction when
		// placed inside right-to-left share text.
		final String        appName       = bidiFormatter.unicodeWrap("Broadcaster");
		final String        msg           = String.format(getString(R.string.shareVia), appName);

		final Intent shareIntent = new Intent();
		shareIntent.setAction(Intent.ACTION_SEND);
		shareIntent.setType(INTENT_TYPE);

		// The shared text is the formatted message, a newline, then the web store URL ending in
		// this package name.
		final StringBuilder strShareMessage = new StringBuilder(msg);
		strShareMessage.append("\n");
		strShareMessage.append(GOOGLE_PLAY);
		strShareMessage.append(context.getPackageName());
		shareIntent.putExtra(Intent.EXTRA_TEXT, strShareMessage.toString());

		// msg also serves as the chooser title.
		startActivity(Intent.createChooser(shareIntent, msg));
	}

	private View.OnClickListener txtAzanPrayerOnClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// This row and the sound row navigate with two distinct action ids that differ only in
			// the case of one letter.
			navigate(R.id.action_open_FragmentAzanPrayer, null);
		}
	};

	private View.OnClickListener txtAzanSoundOnClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			navigate(R.id.action_open_fragmentAzanPrayer, null);
		}
	};

	public interface SettingsStoppedCallback
	{
		/**
		 * Runs from onStop for the listener registered through setOnStopCallback.
		 */
		void onStopCallback();
	}

	public void setOnStopCallback(SettingsStoppedCallback onStopCallback)
	{
		this.onStopCallback = onStopCallback;
	}

	@Override
	public void onStop()
	{
		if (onStopCallback != null)
		{
			// Runs before super.onStop, while the fragment has not yet finished stopping.
			onStopCallback.onStopCallback();
		}
		super.onStop();
	}

	/**
	 * used to hide and show the switch Azan Prayer notification, where it is
	 * hidden outside the Ramadan Interval Period
	 */
	private void updateSwitchNotificationVisibility()
	{
		boolean isRamadan = AzanUtils.isValidRamadanInterval();
		rlAzanPrayerContainer.setVisibility(isRamadan ? View.VISIBLE : View.GONE);

	}

	private void initAzanNotificationCheckStatus()
	{
		// With no stored value, notifications count as on and the sound row is shown.
		shouldNotify = prefs.getBoolean("key_should_notifiy", true);
		switchNotification.setChecked(shouldNotify);
		rlAzanPrayerSoundContainer.setVisibility(shouldNotify ? View.VISIBLE : View.GONE);
	}

	/**
	 * Called only from the switch listener when the switch is turned on.
	 */
	private void onAzanNotificationChecked()
	{
		AzanUtils.scheduleAzanAlarm(context);
		AzanUtils.setAzanOneTimeWorkManagerRequest();
	}

}
