/*
 * Editable-row cursor adapter for the settings screen that keeps EditRowAdapter's own binding and
 * inflation and adds the settings activity's edit focus and date click listeners to each row it
 * returns.
 */
package de.renmeno.mobile.autoversicherung.gui;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

import de.renmeno.mobile.autoversicherung.custom.adapter.EditRowAdapter;
import de.renmeno.mobile.autoversicherung.custom.widget.DatabasedListActivity;

public final class SettingsCursorAdapter extends EditRowAdapter {
	final SettingsActivity activity;

	public SettingsCursorAdapter(SettingsActivity activity, Context context,
			Cursor c) {
		super(context, c);
		this.activity = activity;
	}

	@Override
	public final void bindView(View view, Context context, Cursor cursor) {
		super.bindView(view, context, cursor);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// Listeners are attached in getView rather than newView, so recycled rows returned by the
		// base getView also pass through addListenersToViewAsNeeded each time a row is displayed.
		View view = super.getView(position, convertView, parent);
		DatabasedListActivity.addListenersToViewAsNeeded(view,
				activity.mEditFocusListener,
				activity.mDateClickListener);

		return view;

	}

	@Override
	public final View newView(Context context, Cursor cursor, ViewGroup parent) {
		return super.newView(context, cursor, parent);
	}
}
