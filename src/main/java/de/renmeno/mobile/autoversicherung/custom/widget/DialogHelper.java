/*
 * Shared helpers for the input screens: formatting times and dates from localized patterns,
 * showing validation messages as toasts, and building time and date picker dialogs for a
 * validating text field. Validation result codes map to message string resources through a static
 * table that is filled lazily. showMessage keeps the last toast and its message id in static
 * fields, so a repeat of the same message is shown again rather than stacked. The picker dialogs
 * are instance methods on the lazily created singleton, which passes itself to the picker
 * listeners.
 */
package de.renmeno.mobile.autoversicherung.custom.widget;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import de.renmeno.mobile.autoversicherung.R;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public final class DialogHelper {
    static DialogHelper instance;
    
    protected static Toast toast;
    protected static int lastMessageId;
    
    private static Map messages;

    private DialogHelper() {
        initMessages();
    }

    /**
     * Creates the instance on the first call and returns the same one afterwards.
     */
    public static DialogHelper getInstance() {
        // we have a singleton instance
        instance = (instance == null ? new DialogHelper() : instance);
        return instance;
    }

    /**
     * Formats time using the localized time pattern.
     */
    public static String formatTime(Context context, int hourOfDay, int minute) {
        return String.format(context.getString(R.string.keySharedFormatPatternTime), hourOfDay, minute);
    }

    /**
     * Formats date using the localized date pattern. The month is changed here:
     * The date picker counts months from 0, the displayed date from 1.
     */
    public static String formatDate(Context context, int day, int month, int year) {
        return String.format(context.getString(R.string.keySharedFormatPatternDate), day, month + 1, year);
    }
    
    public static void showMessage(final int id, final Context context) {
        initMessages();
        // The code must be a key in the table, 0 to 11; any other value yields null and the
        // unboxing throws.
        final int messageId =  (Integer) messages.get(id);
        // this is to prevent showing the same message twice 
        if (toast != null) {
            // Same message as the last toast: it is shown again with a short duration instead of
            // being replaced, while a different message cancels the old toast first.
            if (lastMessageId == messageId) {
                // this will just probably expand the message duration
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.show();
                return;
            } else {
                toast.cancel();
            }
        }
        lastMessageId = messageId;
        toast = Toast.makeText(context, messageId, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.TOP, 0, 0);
        toast.show();
    }
    
    public static void cancelToast() {
        if (toast != null)
            toast.cancel();
    }

    // maps validation result codes to message resources
    private static void initMessages() {
        // Filled once; later calls from showMessage and the constructor leave an existing table as
        // it is.
        if (messages == null || messages.isEmpty()) {
            messages = new HashMap();

            messages.put(0,
                    R.string.keySettingsNoticeOnlyLetters);

            messages.put(1,
                    R.string.keySettingsNoticeStartWithZero);

            messages.put(2,
                    R.string.keySettingsNoticeFifteenCharacters);

            messages.put(3,
                    R.string.keySettingsNoticeFullNumberZipCode);

            messages.put(4,
                    R.string.keySettingsNoticeFiveCharacters);

            messages.put(5,
                    R.string.keySettingsNoticeOnlyLettersOrNumbers);

            messages.put(6,
                    R.string.keySettingsNoticeFullNumberMember);

            messages.put(7,
                    R.string.keySettingsNoticeEmailInvalid);

            messages.put(8,
                    R.string.keySettingsNoticeNineCharacters);

            messages.put(9,
                    R.string.keySettingsNoticeOnlyNumbers);

            messages.put(10,
                    R.string.keySettingsNoticeFullNumberTelephon);

            messages.put(11,
                    R.string.keySettingsNoticeDateNotValid);
        }
    }

    public final Dialog createTimePickerDialog(final Context context, final String time,
            final StringValidatorEditText editText) {
        int hour, minutes;
        final TimePickerListener listener = new TimePickerListener(this, editText, context);
        if (time != null && time.length() > 0) {
            // Reads the first five characters as "HH:mm", so "09:30:00" gives hour 9 and minute
            // 30; a string shorter than five characters throws.
            final String[] timeStringSeparated = time.toString().substring(0, 5).split("\\:");
            hour = Integer.valueOf(timeStringSeparated[0]);
            minutes = Integer.valueOf(timeStringSeparated[1]);
        } else {
            final Calendar c = Calendar.getInstance();
            hour = c.get(Calendar.HOUR_OF_DAY);
            minutes = c.get(Calendar.MINUTE);
        }

        // The final true selects the 24-hour view.
        final TimePickerDialog dialog = new TimePickerDialog(context, listener, hour, minutes,
                true);

        dialog.setTitle(R.string.keyAccidentDataTime);
        return dialog;
    }

    public final Dialog createDatePickerDialog(final Context context, final String date,
            final StringValidatorEditText et, final int title) {
        int year, month, day;
        final DatePickerListener listener = new DatePickerListener(this, et, context);
        if (date != null && date.length() > 0) {
            // Expects "d.m.yyyy": "31.12.2012" gives day 31, month 11 and year 2012, since the
            // picker counts months from 0.
            final String[] dateStringSeparated = date.split("\\.");
            day = Integer.valueOf(dateStringSeparated[0]);
            month = Integer.valueOf(dateStringSeparated[1]) - 1;
            year = Integer.valueOf(dateStringSeparated[2]);
        } else {
            // Without a stored date the picker falls back to the fixed default below, not the
            // current day, unlike the time picker, which uses the current time.
            day = 1;
            month = 0;
            year = 2000;
        }

        final DatePickerDialog dialog = new DatePickerDialog(context, listener, year, month,
                day);

        dialog.setTitle(title);
        return dialog;
    }
}
