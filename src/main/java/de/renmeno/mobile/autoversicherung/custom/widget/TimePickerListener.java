/*
 * Writes a time chosen in a time dialog into a validating text field, as text formatted by
 * DialogHelper.formatTime with the stored context.
 */
package de.renmeno.mobile.autoversicherung.custom.widget;

import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.TimePicker;

final class TimePickerListener implements TimePickerDialog.OnTimeSetListener {
    final DialogHelper formatter;
    final StringValidatorEditText editText;
    final Context context;

    TimePickerListener(DialogHelper formatter, StringValidatorEditText editText, Context context) {
        this.formatter = formatter;
        this.editText = editText;
        this.context = context;
    }

    @Override
    public final void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // hourOfDay comes in 24-hour form, 0 to 23, from the time picker.
        editText.setText(DialogHelper.formatTime(context, hourOfDay, minute));
    }
}
