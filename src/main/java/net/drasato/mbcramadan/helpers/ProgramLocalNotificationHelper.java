package net.drasato.mbcramadan.helpers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.AlarmManagerCompat;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;

import net.drasato.mbcramadan.data.models.ProgramEntry;
import net.drasato.mbcramadan.data.models.SavedProgramsForSubscribe;
import net.drasato.mbcramadan.receivers.ProgramNotificationReceiver;

/**
 * Program reminders: keeps the subscribed programs as Gson JSON under
 * "SAVED_PROGRAMS_FOR_SUBSCRIBE" and schedules one ProgramNotificationReceiver broadcast per
 * reminder, REMINDER_MINUTES_BEFORE_START minutes before the program starts.
 * A DAILY (today only) subscription has one reminder, whose request code is requestCode. A
 * MONTHLY subscription has one reminder a day, at the same time, from the program's start day
 * to the last day of Ramadan, with the codes in monthlyRequestCodes. The request code is also
 * the PROGRAM_ID extra, so the receiver can drop the reminder that fired.
 */
public class ProgramLocalNotificationHelper {

    public static final String SAVED_PROGRAMS_FOR_SUBSCRIBE = "SAVED_PROGRAMS_FOR_SUBSCRIBE";
    /**
     * Today-only subscriptions need at least this much time left (ProgramsListViewModel).
     */
    public static final int REMINDER_MINUTES_BEFORE_START = 30;
    /**
     * Codes start here, away from the small ids that other notifications use.
     */
    private static final int MIN_REQUEST_CODE = 1000;

    /**
     * Saves the entry with its reminders and schedules them. A saved entry with the same id is
     * replaced and its reminders cancelled first.
     */
    public static void registerNotificationForAProgram(Context context, String channelName,
                                                       SavedProgramsForSubscribe savedProgramsForSubscribe,
                                                       ProgramEntry programEntry, int subscriptionInterval) {
        if (savedProgramsForSubscribe == null) {
            savedProgramsForSubscribe = new SavedProgramsForSubscribe(new ArrayList<ProgramEntry>());
        } else if (savedProgramsForSubscribe.getProgramEntryArrayList() == null) {
            savedProgramsForSubscribe.setProgramEntryArrayList(new ArrayList<ProgramEntry>());
        }
        ProgramEntry oldEntry = findById(savedProgramsForSubscribe, programEntry.getId());
        if (oldEntry != null) {
            cancelEntryAlarms(context, oldEntry);
            savedProgramsForSubscribe.getProgramEntryArrayList().remove(oldEntry);
        }

        programEntry.monthlyOrTodayOnly = subscriptionInterval;
        ArrayList<Integer> requestCodes = new ArrayList<>();
        if (programEntry.startDate != null) {
            Calendar lastDay = null;
            if (subscriptionInterval != ProgramEntry.DAILY) {
                lastDay = (Calendar) Utilities.ramadanEnd().clone();
                lastDay.set(Calendar.HOUR_OF_DAY, 23);
                lastDay.set(Calendar.MINUTE, 59);
                lastDay.set(Calendar.SECOND, 59);
                lastDay.set(Calendar.MILLISECOND, 999);
            }
            Calendar programDay = Calendar.getInstance();
            programDay.setTime(programEntry.startDate);
            for (int day = 0; day < subscriptionInterval; day++) {
                if (lastDay != null && programDay.after(lastDay)) {
                    break;
                }
                long triggerAt = programDay.getTimeInMillis() - REMINDER_MINUTES_BEFORE_START * 60 * 1000L;
                if (triggerAt > System.currentTimeMillis()) {
                    int requestCode = generateRequestCode(savedProgramsForSubscribe, requestCodes,
                            programEntry.getId() + "_" + day);
                    setAlarm(context, requestCode, programEntry.Title, channelName, triggerAt);
                    requestCodes.add(requestCode);
                }
                programDay.add(Calendar.DAY_OF_MONTH, 1);
            }
        }

        if (subscriptionInterval == ProgramEntry.DAILY) {
            programEntry.requestCode = requestCodes.isEmpty() ? 0 : requestCodes.get(0);
            programEntry.setMonthlyRequestCodes(null);
            programEntry.setDayOfDailySubscribe(programEntry.startDate);
        } else {
            programEntry.requestCode = 0;
            programEntry.setMonthlyRequestCodes(requestCodes);
        }
        savedProgramsForSubscribe.getProgramEntryArrayList().add(programEntry);
        save(context, savedProgramsForSubscribe);
    }

    /**
     * Cancels the reminders of the saved entry with the program's id and removes it. Returns false
     * when no such entry is saved.
     */
    public static boolean deleteProgram(Context context, SavedProgramsForSubscribe savedProgramsForSubscribe,
                                        ProgramEntry programEntry) {
        if (savedProgramsForSubscribe == null || savedProgramsForSubscribe.getProgramEntryArrayList() == null
                || programEntry == null) {
            return false;
        }
        ProgramEntry savedEntry = findById(savedProgramsForSubscribe, programEntry.getId());
        if (savedEntry == null) {
            return false;
        }
        cancelEntryAlarms(context, savedEntry);
        savedProgramsForSubscribe.getProgramEntryArrayList().remove(savedEntry);
        save(context, savedProgramsForSubscribe);
        return true;
    }

    /**
     * Called when the reminder with this code has fired. A today-only entry is removed; a daily
     * reminder of a MONTHLY entry is dropped from its codes, and the entry is removed with its
     * last one.
     */
    public static boolean deleteProgramByRequestCode(Context context, SavedProgramsForSubscribe savedProgramsForSubscribe,
                                                     int requestCode) {
        if (savedProgramsForSubscribe == null || savedProgramsForSubscribe.getProgramEntryArrayList() == null) {
            return false;
        }
        ArrayList<ProgramEntry> entries = savedProgramsForSubscribe.getProgramEntryArrayList();
        for (int i = 0; i < entries.size(); i++) {
            ProgramEntry entry = entries.get(i);
            if (entry.monthlyOrTodayOnly == ProgramEntry.DAILY && entry.requestCode == requestCode) {
                entries.remove(i);
            } else if (entry.monthlyOrTodayOnly != ProgramEntry.DAILY && entry.getMonthlyRequestCodes() != null
                    && entry.getMonthlyRequestCodes().remove(Integer.valueOf(requestCode))) {
                if (entry.getMonthlyRequestCodes().isEmpty()) {
                    entries.remove(i);
                }
            } else {
                continue;
            }
            cancelAlarm(context, requestCode);
            save(context, savedProgramsForSubscribe);
            return true;
        }
        return false;
    }

    private static ProgramEntry findById(SavedProgramsForSubscribe savedProgramsForSubscribe, String id) {
        for (ProgramEntry entry : savedProgramsForSubscribe.getProgramEntryArrayList()) {
            if (id == null ? entry.getId() == null : id.equals(entry.getId())) {
                return entry;
            }
        }
        return null;
    }

    private static void cancelEntryAlarms(Context context, ProgramEntry entry) {
        if (entry.requestCode != 0) {
            cancelAlarm(context, entry.requestCode);
        }
        if (entry.getMonthlyRequestCodes() != null) {
            for (Integer requestCode : entry.getMonthlyRequestCodes()) {
                cancelAlarm(context, requestCode);
            }
        }
    }

    /**
     * A code not used by any saved reminder nor by the ones made in this call.
     */
    private static int generateRequestCode(SavedProgramsForSubscribe savedProgramsForSubscribe,
                                           ArrayList<Integer> newCodes, String seed) {
        int requestCode = seed.hashCode() & 0x7fffffff;
        while (requestCode < MIN_REQUEST_CODE || newCodes.contains(requestCode)
                || isRequestCodeSaved(savedProgramsForSubscribe, requestCode)) {
            requestCode = (requestCode + 1) & 0x7fffffff;
        }
        return requestCode;
    }

    private static boolean isRequestCodeSaved(SavedProgramsForSubscribe savedProgramsForSubscribe, int requestCode) {
        for (ProgramEntry entry : savedProgramsForSubscribe.getProgramEntryArrayList()) {
            if (entry.requestCode == requestCode
                    || (entry.getMonthlyRequestCodes() != null && entry.getMonthlyRequestCodes().contains(requestCode))) {
                return true;
            }
        }
        return false;
    }

    private static void setAlarm(Context context, int requestCode, String programName, String channelName,
                                 long triggerAtMillis) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, ProgramNotificationReceiver.class);
        intent.putExtra(ProgramNotificationReceiver.PROGRAM_ID, requestCode);
        intent.putExtra(ProgramNotificationReceiver.PROGRAM_NAME, programName);
        intent.putExtra(ProgramNotificationReceiver.CHANNEL_NAME, channelName);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManagerCompat.setExact(alarmManager, AlarmManager.RTC_WAKEUP, triggerAtMillis, pendingIntent);
    }

    private static void cancelAlarm(Context context, int requestCode) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, ProgramNotificationReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.cancel(pendingIntent);
        pendingIntent.cancel();
    }

    private static void save(Context context, SavedProgramsForSubscribe savedProgramsForSubscribe) {
        SharedPrefernceHelper.putString(context, SAVED_PROGRAMS_FOR_SUBSCRIBE,
                new Gson().toJson(savedProgramsForSubscribe));
    }
}
