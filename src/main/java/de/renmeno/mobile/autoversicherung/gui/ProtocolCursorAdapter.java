/*
 * Cursor adapter for the protocol screen's read-only rows. Each new row is inflated from the
 * no-image read layout and bound by the base PreferenceEntryAdapter holder logic. Two rows then
 * get a mandatory-field check: the row whose label equals the shared zip key is validated as a zip
 * code, the shared first-phone row as a phone number, and the result updates the holder's
 * mandatory marker.
 */
package de.renmeno.mobile.autoversicherung.gui;

import android.content.Context;
import android.database.Cursor;
import android.view.View;

import de.renmeno.mobile.autoversicherung.R;
import de.renmeno.mobile.autoversicherung.custom.adapter.PreferenceEntryAdapter;
import de.renmeno.mobile.autoversicherung.custom.adapter.PreferenceEntryHolder;
import de.renmeno.mobile.autoversicherung.custom.widget.DatabasedListActivity;
import de.renmeno.mobile.autoversicherung.util.Validator;

final class ProtocolCursorAdapter extends PreferenceEntryAdapter {
	final ProtocolActivity activity;

	public ProtocolCursorAdapter(ProtocolActivity activity, Context context,
			Cursor c) {
		super(context, c);
		this.activity = activity;
	}

	@Override
	public final void bindView(View view, Context context, Cursor cursor) {
		super.bindViewHolder(view, cursor);
		PreferenceEntryHolder holder = (PreferenceEntryHolder) view.getTag();
		String label = cursor.getString(cursor
				.getColumnIndex("label"));
		String value;
		// Labels are compared with string resource texts, so only an exact match triggers a check;
		// rows with any other label receive no mandatory update at all.
		if (label.equals(activity.getText(R.string.keySharedZip)
				.toString())) {
			value = cursor.getString(cursor
					.getColumnIndex("value"));

			boolean assertedCondition = Validator.isValidZipCode(value);
			DatabasedListActivity.updateMandatoryField(holder, assertedCondition);
		} else if (label.equals(activity.getText(
				R.string.keySharedPhone1).toString())) {
			value = cursor.getString(cursor
					.getColumnIndex("value"));

			boolean assertedCondition = Validator.isValidPhone(value);
			DatabasedListActivity.updateMandatoryField(holder, assertedCondition);
		}
	}

	@Override
	public final View newView(Context context, Cursor cursor,
			android.view.ViewGroup parent) {
		return super.inflateRow(
				cursor,
				R.layout.layout_row_read_no_image);
	}
}
