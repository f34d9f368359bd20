package net.drasato.mbcramadan.helpers;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.Charset;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.time.LocalDate;
import java.time.chrono.HijrahDate;
import java.time.temporal.ChronoField;
import java.time.temporal.ChronoUnit;
import java.util.Calendar;
import java.util.Locale;
import java.util.regex.Pattern;

import net.drasato.mbcramadan.R;

/**
 * Static helpers shared by the features: connectivity, raw resources, Ramadan dates, number
 * formatting and the intents that leave the app (browser, map, e-mail).
 */
public class Utilities {

    private static final String TAG = "Utilities";

    private static final int RAMADAN = 9;

    private Utilities() {
    }

    /**
     * True when the device has a connected network.
     */
    public static boolean checkConnection(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * Reads the whole stream as UTF-8 text and closes it. A read error returns what was read
     * before it.
     */
    public static String inputStreamToString(InputStream inputStream) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[4096];
            int read;
            while ((read = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, read);
            }
        } catch (IOException e) {
            Log.e(TAG, "inputStreamToString", e);
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                Log.e(TAG, "inputStreamToString close", e);
            }
        }
        return new String(outputStream.toByteArray(), Charset.forName("UTF-8"));
    }

    /**
     * The id of the raw resource with this file name; an extension such as ".mp3" is ignored.
     * Returns 0 when there is no such resource.
     */
    public static int getResourceIdFromName(Context context, String fileName) {
        String name = fileName;
        int dot = name.lastIndexOf('.');
        if (dot > 0) {
            name = name.substring(0, dot);
        }
        return context.getResources().getIdentifier(name, "raw", context.getPackageName());
    }

    /**
     * Midnight of 1 Ramadan of the current Ramadan, or of the next one once this year's has
     * ended, in the Umm al-Qura calendar the app shows its Hijri dates in.
     */
    public static Calendar ramadanBegin() {
        return calendarOf(currentOrNextRamadan(), 0, 0, 0, 0);
    }

    /**
     * The last moment (23:59:59.999) of the last day of the Ramadan that ramadanBegin starts.
     */
    public static Calendar ramadanEnd() {
        return calendarOf(currentOrNextRamadan().plus(1, ChronoUnit.MONTHS).minus(1, ChronoUnit.DAYS), 23, 59, 59, 999);
    }

    public static boolean isTodayWithInRamadan() {
        Calendar now = Calendar.getInstance();
        return !now.before(ramadanBegin()) && !now.after(ramadanEnd());
    }

    /**
     * True from Lollipop on, where the prayer card drops its frame image.
     */
    public static boolean isLollipopOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * At most two decimals, Latin digits, '.' as the decimal sign and no grouping, so the text
     * always parses back with Double.valueOf. For example 1000.5 gives "1000.5" and 85.0 gives
     * "85".
     */
    public static String formatDecimalNumber(double number) {
        DecimalFormat decimalFormat = new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
        decimalFormat.setGroupingUsed(false);
        return decimalFormat.format(number);
    }

    /**
     * Rounds half up to the given number of decimal places.
     */
    public static double round(double value, int places) {
        return new BigDecimal(String.valueOf(value)).setScale(places, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * Opens the URL in a browser, or shows the general error when nothing can open it.
     */
    public static void openURL(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startExternalActivity(context, intent);
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static String getMBCAlAmalTitle(Context context) {
        return context.getString(R.string.mbcAlamalTitle);
    }

    /**
     * Opens a map app with a pin at the given coordinates.
     */
    public static void openMapLocation(Context context, double latitude, double longitude) {
        String coordinates = String.format(Locale.ENGLISH, "%f,%f", latitude, longitude);
        Uri uri = Uri.parse("geo:" + coordinates + "?q=" + coordinates);
        startExternalActivity(context, new Intent(Intent.ACTION_VIEW, uri));
    }

    /**
     * Opens an e-mail app with a report of the recitation by userName named recordingName.
     */
    public static void sendEmail(Context context, String userName, String recordingName) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.report_recording_subject, recordingName));
        intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.report_recording_body, recordingName, userName));
        startExternalActivity(context, intent);
    }

    /**
     * The number after the last separator, e.g. 12 for "00:12" with ":". Digits of any script
     * count, so Arabic-Indic digits read the same. Returns 0 when there is no digit.
     */
    public static Long splitString(String separator, String text) {
        String[] parts = text.split(Pattern.quote(separator));
        String last = parts.length > 0 ? parts[parts.length - 1] : "";
        long value = 0;
        for (int i = 0; i < last.length(); i++) {
            int digit = Character.digit(last.charAt(i), 10);
            if (digit >= 0) {
                value = value * 10 + digit;
            }
        }
        return value;
    }

    /**
     * An information dialog with a title, a message and one button that closes it.
     */
    public static void ShowAlertQiblaDialoge(Context context, String message, String title, String close) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(close, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    private static void startExternalActivity(Context context, Intent intent) {
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showToast(context, context.getString(R.string.errorGeneral));
        }
    }

    /**
     * 1 Ramadan of the Ramadan running today or coming next.
     */
    private static HijrahDate currentOrNextRamadan() {
        HijrahDate today = HijrahDate.now();
        HijrahDate ramadan = today.with(ChronoField.DAY_OF_MONTH, 1).with(ChronoField.MONTH_OF_YEAR, RAMADAN);
        return today.get(ChronoField.MONTH_OF_YEAR) > RAMADAN ? ramadan.plus(1, ChronoUnit.YEARS) : ramadan;
    }

    private static Calendar calendarOf(HijrahDate day, int hour, int minute, int second, int millisecond) {
        LocalDate date = LocalDate.from(day);
        Calendar calendar = Calendar.getInstance();
        calendar.set(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth(), hour, minute, second);
        calendar.set(Calendar.MILLISECOND, millisecond);
        return calendar;
    }
}
