/*
 * Writes a date chosen in a date dialog into a validating text field, as text formatted by
 * DialogHelper.formatDate with the stored context.
 */
package de.renmeno.mobile.autoversicherung.custom.widget;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

final class DatePickerListener implements DatePickerDialog.OnDateSetListener {
    final DialogHelper formatter;
    final StringValidatorEditText editText;
    final Context context;

    DatePickerListener(DialogHelper formatter, StringValidatorEditText editText, Context context) {
        this.formatter = formatter;
        this.editText = editText;
        this.context = context;
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // The arguments are passed as day, month, year, which is the reverse of the callback's
        // order; monthOfYear comes zero-based from the date picker.
        editText.setText(DialogHelper.formatDate(context, dayOfMonth, monthOfYear, year));
    }
}
